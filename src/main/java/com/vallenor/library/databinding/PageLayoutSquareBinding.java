/*
 * Holds the image, title and shadow views of the square page layout and offers static factories
 * that inflate griditem_square_page_layout or bind a view already inflated from it. Each overload
 * without a component fetches DataBindingUtil's default component and forwards it. Every path
 * therefore ends in ViewDataBinding.bind or inflateInternal with this layout id, and
 * ViewDataBinding creates the concrete binding.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class PageLayoutSquareBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final View shadow;

  /**
   * The subclass finds the views and passes them in, and this constructor only stores them.
   */
  protected PageLayoutSquareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView itemImage, TextView itemTitle, View shadow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.shadow = shadow;
  }

  public static PageLayoutSquareBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutSquareBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding that ViewDataBinding builds for this layout id. The cast assumes the
    // view was inflated from griditem_square_page_layout.
    return (PageLayoutSquareBinding)ViewDataBinding.bind(component, view, R.layout.griditem_square_page_layout);
  }

  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PageLayoutSquareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_square_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false for attachToRoot, so the inflated root is left unattached and
    // gets no parent layout params.
    return (PageLayoutSquareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_square_page_layout, null, false, component);
  }
}
