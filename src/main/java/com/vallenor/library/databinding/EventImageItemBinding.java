/*
 * Gives typed access to the views of the listitem_event_image layout. The inflate overloads create
 * the view tree, and the bind overloads attach to a tree that is already inflated. Each returns an
 * instance whose final fields point at the located views. The overloads without a component
 * argument fill in DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads,
 * and only those call ViewDataBinding with the layout id. The constructor is protected, so
 * instances come from these factories and from the concrete subclass that maps views to fields.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class EventImageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final Button itemRegistrationButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * Stores the views the subclass has already located, unchanged. Because the fields are final,
   * each reference stays fixed for the binding's lifetime. _localFieldCount tells the base class
   * how many observable fields to track.
   */
  protected EventImageItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ConstraintLayout cardContent, View divider, TextView itemDescription1,
      ImageView itemImage, Button itemRegistrationButton, TextView itemTitle,
      LinearLayout textContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.cardContent = cardContent;
    this.divider = divider;
    this.itemDescription1 = itemDescription1;
    this.itemImage = itemImage;
    this.itemRegistrationButton = itemRegistrationButton;
    this.itemTitle = itemTitle;
    this.textContainer = textContainer;
  }

  @NonNull
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the component overload, which inflates with a null parent and attachToRoot
    // false, so the returned root is not added to any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only supplies layout params to the new tree. With
    // true, the inflated tree is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which binding class the library builds, so the cast to this type
    // depends on that id belonging to this class.
    return (EventImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_event_image, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static EventImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (EventImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_event_image, null, false, component);
  }

  public static EventImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view inflated from listitem_event_image without this binding. The layout id tells
    // the library which binding class to build for it.
    return (EventImageItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_event_image);
  }
}
