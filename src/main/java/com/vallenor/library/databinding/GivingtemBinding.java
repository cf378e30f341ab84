/*
 * Gives typed access to the six views of the listitem_giving layout: five TextViews and a
 * Guideline. The inflate and bind overloads without a component argument add
 * DataBindingUtil.getDefaultComponent() and forward to deprecated overloads. Only those deprecated
 * overloads call ViewDataBinding with this layout id. The returned instance exposes each located
 * view through a final field set in the protected constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class GivingtemBinding extends ViewDataBinding {
  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView currency;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView fund;

  @NonNull
  public final Guideline horizGuideline;

  @NonNull
  public final TextView sourceAndStatus;

  /**
   * Stores the views located by the subclass, and they stay fixed for the binding's lifetime. Five
   * parameters share the TextView type, so a swapped argument would compile but point a field at
   * the wrong view.
   */
  protected GivingtemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView amount, TextView currency, TextView date, TextView fund, Guideline horizGuideline,
      TextView sourceAndStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.amount = amount;
    this.currency = currency;
    this.date = date;
    this.fund = fund;
    this.horizGuideline = horizGuideline;
    this.sourceAndStatus = sourceAndStatus;
  }

  @NonNull
  public static GivingtemBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in an inflate with a null parent and attachToRoot false, so the root is returned
    // detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GivingtemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, a non-null root only supplies layout params. With true, the tree is
    // also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GivingtemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast depends on listitem_giving being the layout whose binding class is this type.
    return (GivingtemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_giving, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GivingtemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (GivingtemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_giving, null, false, component);
  }

  public static GivingtemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GivingtemBinding bind(@NonNull View view, @Nullable Object component) {
    // For a listitem_giving tree inflated elsewhere. The layout id selects which binding class to
    // build.
    return (GivingtemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_giving);
  }
}
