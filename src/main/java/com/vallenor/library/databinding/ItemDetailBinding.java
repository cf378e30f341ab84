/*
 * Gives typed access to the eleven views of the listitem_generic_date layout. They range from the
 * ConstraintLayout root through LinearLayouts to a Button, an ImageView, a plain View and five
 * TextViews. The inflate and bind overloads without a component fill in
 * DataBindingUtil.getDefaultComponent() and forward to deprecated overloads. Only those deprecated
 * overloads call ViewDataBinding with this layout id. Each path returns this type, whose final
 * fields point at the located views.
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

public abstract class ItemDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final TextView day;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemDateBox;

  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final TextView itemDescription2;

  @NonNull
  public final Button itemRegistrationButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView month;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * Takes the views in alphabetical parameter order. Five parameters are TextViews and two are
   * LinearLayouts, so an argument swapped in the subclass would still compile but silently point a
   * field at the wrong view. _localFieldCount sizes the base class's observer slots.
   */
  protected ItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ConstraintLayout cardContent, TextView day, View divider,
      LinearLayout itemDateBox, TextView itemDescription1, TextView itemDescription2,
      Button itemRegistrationButton, TextView itemTitle, TextView month,
      LinearLayout textContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.cardContent = cardContent;
    this.day = day;
    this.divider = divider;
    this.itemDateBox = itemDateBox;
    this.itemDescription1 = itemDescription1;
    this.itemDescription2 = itemDescription2;
    this.itemRegistrationButton = itemRegistrationButton;
    this.itemTitle = itemTitle;
    this.month = month;
    this.textContainer = textContainer;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Resolves to an inflate with a null parent and attachToRoot false, which returns a detached
    // root.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false only provides layout params. With true, the tree is
    // also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on listitem_generic_date being the layout tied to this binding class.
    return (ItemDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_date, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_date, null, false, component);
  }

  public static ItemDetailBinding bind(@NonNull View view) {
    // Adds the default component for a tree that was inflated without this binding.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library choose which binding class to build for the view.
    return (ItemDetailBinding)ViewDataBinding.bind(component, view, R.layout.listitem_generic_date);
  }
}
