/*
 * Holds references to the seven views of the list-row page layout and offers static factories that
 * either inflate griditem_listview_page_layout or wrap a view already inflated from it. The bind
 * and inflate overloads without a component fetch DataBindingUtil's default component and forward
 * it to the overloads that take one. Those overloads hand the layout id to ViewDataBinding, which
 * builds the concrete binding for that layout. The constructor only stores the views it is given;
 * finding them in the view tree is left to the subclass.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class PageLayoutListViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout iconContainer;

  @NonNull
  public final TextView itemSubTitle1;

  @NonNull
  public final TextView itemSubTitle2;

  @NonNull
  public final TextView itemTitle;

  /**
   * Subclasses pass in views they have already looked up in the inflated tree, and
   * _localFieldCount tells the base class how many observable fields it must track.
   */
  protected PageLayoutListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, View divider, ImageView icon, RelativeLayout iconContainer,
      TextView itemSubTitle1, TextView itemSubTitle2, TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.divider = divider;
    this.icon = icon;
    this.iconContainer = iconContainer;
    this.itemSubTitle1 = itemSubTitle1;
    this.itemSubTitle2 = itemSubTitle2;
    this.itemTitle = itemTitle;
  }

  public static PageLayoutListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding class ViewDataBinding builds, so this cast holds only
    // when the view was inflated from griditem_listview_page_layout.
    return (PageLayoutListViewBinding)ViewDataBinding.bind(component, view, R.layout.griditem_listview_page_layout);
  }

  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller chooses the parent; with attachToRoot false, LayoutInflater uses the parent only
    // to supply layout params for the new root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PageLayoutListViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_listview_page_layout, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PageLayoutListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and attachToRoot false, so the new root is not attached to
    // anything and gets no layout params from a parent.
    return (PageLayoutListViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_listview_page_layout, null, false, component);
  }
}
