/*
 * Declares the typed view handles for the horizontal featured-content page layout and the static
 * entry points that create a binding for it. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with the same layout resource, and every bind overload ends in
 * ViewDataBinding.bind. The overloads without a component argument fill in DataBindingUtil's
 * default component. A concrete subclass looks up the six views and passes them to the protected
 * constructor, which stores them in final fields.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

public abstract class PageLayoutFeaturedContentHorizontalBinding extends ViewDataBinding {
  @NonNull
  public final ImageView banner;

  @NonNull
  public final ConstraintLayout bannerContainer;

  @NonNull
  public final RecyclerView horizontalViewPager;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final Button viewAllButton;

  protected PageLayoutFeaturedContentHorizontalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView banner, ConstraintLayout bannerContainer,
      RecyclerView horizontalViewPager, TextView title, ConstraintLayout titleBar,
      Button viewAllButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.banner = banner;
    this.bannerContainer = bannerContainer;
    this.horizontalViewPager = horizontalViewPager;
    this.title = title;
    this.titleBar = titleBar;
    this.viewAllButton = viewAllButton;
  }

  /**
   * Inflates against root; with attachToRoot false, root only supplies layout parameters and the
   * caller must add the view itself.
   */
  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_horizontal_page_layout, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the view gets parent layout parameters only
   * once the caller adds it somewhere.
   */
  @NonNull
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageLayoutFeaturedContentHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_horizontal_page_layout, null, false, component);
  }

  public static PageLayoutFeaturedContentHorizontalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageLayoutFeaturedContentHorizontalBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind picks the binding from the layout id given here, so the cast holds only
    // for a view inflated from the horizontal page layout.
    return (PageLayoutFeaturedContentHorizontalBinding)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_horizontal_page_layout);
  }
}
