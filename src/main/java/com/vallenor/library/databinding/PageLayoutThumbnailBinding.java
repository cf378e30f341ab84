/*
 * Exposes the eight views of the thumbnail page layout, including the ConstraintLayout root as
 * cardContent and the LinearLayout textContainer. Static factories inflate
 * griditem_thumbnail_page_layout or bind a view already inflated from it. Overloads without a
 * component fetch DataBindingUtil's default component and forward it, so ViewDataBinding receives
 * the layout id and returns the concrete binding. The constructor stores the views its subclass
 * has found.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class PageLayoutThumbnailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemSubTitle1;

  @NonNull
  public final TextView itemSubTitle2;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * cardContent is the layout's root, so the subclass takes it from slot 0 of its lookup rather
   * than from the id map like the other seven views.
   */
  protected PageLayoutThumbnailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ConstraintLayout cardContent, View divider, ImageView itemImage,
      TextView itemSubTitle1, TextView itemSubTitle2, TextView itemTitle,
      LinearLayout textContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.cardContent = cardContent;
    this.divider = divider;
    this.itemImage = itemImage;
    this.itemSubTitle1 = itemSubTitle1;
    this.itemSubTitle2 = itemSubTitle2;
    this.itemTitle = itemTitle;
    this.textContainer = textContainer;
  }

  public static PageLayoutThumbnailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutThumbnailBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding ViewDataBinding builds for the layout id, which holds only for a view
    // inflated from griditem_thumbnail_page_layout.
    return (PageLayoutThumbnailBinding)ViewDataBinding.bind(component, view, R.layout.griditem_thumbnail_page_layout);
  }

  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, LayoutInflater uses the given parent only for layout params and
    // does not attach the new view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PageLayoutThumbnailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_thumbnail_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent and attachToRoot false, so no parent layout params apply.
    return (PageLayoutThumbnailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_thumbnail_page_layout, null, false, component);
  }
}
