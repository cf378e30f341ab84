/*
 * Declares typed handles for four views of the vertical featured-content page layout, namely the
 * title bar, title, view-all button and list, along with the static factories that create a
 * binding for it. The inflate overloads all reach ViewDataBinding.inflateInternal with the same
 * layout resource, and the bind overloads reach ViewDataBinding.bind. The versions without a
 * component supply DataBindingUtil's default component. A subclass resolves the views and passes
 * them positionally to the protected constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class PageLayoutFeaturedContentVerticalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout list;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final Button viewAllButton;

  protected PageLayoutFeaturedContentVerticalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout list, TextView title, ConstraintLayout titleBar,
      Button viewAllButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.title = title;
    this.titleBar = titleBar;
    this.viewAllButton = viewAllButton;
  }

  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the deprecated overload with the default component, so both paths inflate the
    // same resource.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_vertical_page_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageLayoutFeaturedContentVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false yields a detached view that the caller must add.
    return ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_vertical_page_layout, null, false, component);
  }

  public static PageLayoutFeaturedContentVerticalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutFeaturedContentVerticalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind selects the binding from this layout id, so the view must come from the
    // vertical page layout for the cast to hold.
    return (PageLayoutFeaturedContentVerticalBinding)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_vertical_page_layout);
  }
}
