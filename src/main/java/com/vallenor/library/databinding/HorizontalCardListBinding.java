/*
 * Gives typed access to the griditem_horizontal_cards_list layout, whose one bound child is the
 * RecyclerView exposed as horizontalViewPager. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout, and both bind overloads end in
 * ViewDataBinding.bind. Each uses the caller's component or else DataBindingUtil's default one.
 * The concrete subclass fills the field through the protected constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

/**
 * Binding for R.layout.griditem_horizontal_cards_list: one horizontal list of cards.
 */
public abstract class HorizontalCardListBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView horizontalViewPager;

  protected HorizontalCardListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView horizontalViewPager) {
    // The count of observed local fields goes to the base class; HorizontalCardListBindingImpl
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalViewPager = horizontalViewPager;
  }

  @NonNull
  public static HorizontalCardListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the two-argument overload, so the view is inflated with no parent and is not
    // attached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorizontalCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorizontalCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorizontalCardListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_horizontal_cards_list, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HorizontalCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflater returns the new root detached and
    // applies no parent's layout params to it.
    return (HorizontalCardListBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_horizontal_cards_list, null, false, component);
  }

  public static HorizontalCardListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorizontalCardListBinding bind(@NonNull View view, @Nullable Object component) {
    // Only the root of a griditem_horizontal_cards_list layout binds here.
    return (HorizontalCardListBinding)ViewDataBinding.bind(component, view, R.layout.griditem_horizontal_cards_list);
  }
}
