/*
 * Gives typed access to the nine views of the listitem_generic_image layout. Among them are two
 * ImageViews, a Button, three TextViews, a ConstraintLayout root, a LinearLayout and a plain View.
 * The inflate and bind overloads without a component add DataBindingUtil.getDefaultComponent() and
 * forward to deprecated overloads. Only those deprecated overloads call ViewDataBinding with this
 * layout id. Each returns this type, with final fields pointing at the located views.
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

public abstract class ItemImageBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final TextView itemDescription2;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final Button itemRegistrationButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * Takes the views in alphabetical parameter order. arrow and itemImage are both ImageViews and
   * three parameters are TextViews, so a swapped argument compiles yet points a field at the wrong
   * view. _localFieldCount sizes the base class's observer slots.
   */
  protected ItemImageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ConstraintLayout cardContent, View divider, TextView itemDescription1,
      TextView itemDescription2, ImageView itemImage, Button itemRegistrationButton,
      TextView itemTitle, LinearLayout textContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.cardContent = cardContent;
    this.divider = divider;
    this.itemDescription1 = itemDescription1;
    this.itemDescription2 = itemDescription2;
    this.itemImage = itemImage;
    this.itemRegistrationButton = itemRegistrationButton;
    this.itemTitle = itemTitle;
    this.textContainer = textContainer;
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to an inflate with a null parent and attachToRoot false, so the root comes back
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only provides layout params. With true, the tree is
    // also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on listitem_generic_image being the layout tied to this binding class.
    return (ItemImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_image, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemImageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_image, null, false, component);
  }

  public static ItemImageBinding bind(@NonNull View view) {
    // Adds the default component for a tree that was inflated without this binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemImageBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick which binding class to build for this view, and the
    // result is cast to this type.
    return (ItemImageBinding)ViewDataBinding.bind(component, view, R.layout.listitem_generic_image);
  }
}
