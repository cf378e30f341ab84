/*
 * Keeps the icon, image and title views of the stacked page layout and exposes static factories
 * that inflate griditem_stacked_page_layout or wrap a view already inflated from it. Overloads
 * without a component supply DataBindingUtil's default component and delegate to the ones that
 * take it. ViewDataBinding then creates the concrete binding from the layout id.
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

public abstract class PageLayoutStackedBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  /**
   * Only stores the views. icon comes first here even though the subclass finds it in slot 2.
   */
  protected PageLayoutStackedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, ImageView itemImage, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
  }

  public static PageLayoutStackedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutStackedBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on ViewDataBinding building a stacked binding for
    // griditem_stacked_page_layout, so the view must come from that layout.
    return (PageLayoutStackedBinding)ViewDataBinding.bind(component, view, R.layout.griditem_stacked_page_layout);
  }

  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PageLayoutStackedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_stacked_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutStackedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the root is created detached and gets no parent
    // layout params.
    return (PageLayoutStackedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_stacked_page_layout, null, false, component);
  }
}
