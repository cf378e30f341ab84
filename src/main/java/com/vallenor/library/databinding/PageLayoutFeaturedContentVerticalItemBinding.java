/*
 * Declares typed handles for the six views of one vertical featured-content item (card, card
 * content, image, text container, title and description) and the static factories that inflate or
 * bind its layout. Each inflate overload ends in ViewDataBinding.inflateInternal with the same
 * item layout resource, and each bind overload ends in ViewDataBinding.bind. Overloads without a
 * component argument pass DataBindingUtil's default component. A concrete subclass finds the views
 * and hands them to the protected constructor, which stores each in a final field.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class PageLayoutFeaturedContentVerticalItemBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout cardContent;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * Arguments must arrive in this order, since the subclass passes its bindings array entries by
   * position.
   */
  protected PageLayoutFeaturedContentVerticalItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RelativeLayout cardContent, CardView cardView,
      TextView itemDescription, ImageView itemImage, TextView itemTitle, LinearLayout textContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContent = cardContent;
    this.cardView = cardView;
    this.itemDescription = itemDescription;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.textContainer = textContainer;
  }

  @NonNull
  public static PageLayoutFeaturedContentVerticalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with false, root only lends its
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageLayoutFeaturedContentVerticalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_vertical_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PageLayoutFeaturedContentVerticalItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, through the overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageLayoutFeaturedContentVerticalItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_vertical_item_layout, null, false, component);
  }

  public static PageLayoutFeaturedContentVerticalItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutFeaturedContentVerticalItemBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for views inflated from the vertical item layout named here.
    return (PageLayoutFeaturedContentVerticalItemBinding)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_vertical_item_layout);
  }
}
