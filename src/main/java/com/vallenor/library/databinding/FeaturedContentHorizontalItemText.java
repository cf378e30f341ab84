/*
 * Gives typed access to the single title TextView of the
 * griditem_featuredcontent_horizontal_text_layout layout. The public inflate and bind overloads
 * fill in DataBindingUtil.getDefaultComponent() and forward to deprecated overloads that take an
 * explicit component. Only those deprecated overloads call ViewDataBinding with this layout id.
 * Each path returns an instance of this type whose title field holds the located view.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class FeaturedContentHorizontalItemText extends ViewDataBinding {
  @NonNull
  public final TextView title;

  /**
   * Stores the TextView the subclass located in the final title field. _localFieldCount sizes the
   * base class's observer slots.
   */
  protected FeaturedContentHorizontalItemText(Object _bindingComponent, View _root,
      int _localFieldCount, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
  }

  @NonNull
  public static FeaturedContentHorizontalItemText inflate(@NonNull LayoutInflater inflater) {
    // Ends in an inflate with a null parent and attachToRoot false, so the returned root is not
    // added to any container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeaturedContentHorizontalItemText inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // A non-null root with attachToRoot false supplies layout params only. With true, the new tree
    // is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeaturedContentHorizontalItemText inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on the layout id belonging to this binding class, since that id decides
    // which class the library builds.
    return (FeaturedContentHorizontalItemText)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_horizontal_text_layout, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FeaturedContentHorizontalItemText inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (FeaturedContentHorizontalItemText)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_horizontal_text_layout, null, false, component);
  }

  public static FeaturedContentHorizontalItemText bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeaturedContentHorizontalItemText bind(@NonNull View view,
      @Nullable Object component) {
    // Used when the view tree already exists. The layout id tells the library which binding class
    // to create for it.
    return (FeaturedContentHorizontalItemText)ViewDataBinding.bind(component, view, R.layout.griditem_featuredcontent_horizontal_text_layout);
  }
}
