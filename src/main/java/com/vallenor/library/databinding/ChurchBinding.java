/*
 * Holds typed references to the five views of the listitem_search layout, an ImageView and four
 * TextViews, and offers static factories that inflate that layout or wrap a view already inflated
 * from it. Each inflate overload reaches ViewDataBinding.inflateInternal with
 * R.layout.listitem_search, and each bind overload reaches ViewDataBinding.bind with that id, so
 * the data binding library chooses the concrete subclass.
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

@SuppressWarnings("unchecked")
public abstract class ChurchBinding extends ViewDataBinding {
  @NonNull
  public final TextView churchAddress;

  @NonNull
  public final TextView churchDenomination;

  @NonNull
  public final TextView churchDistance;

  @NonNull
  public final ImageView churchLogo;

  @NonNull
  public final TextView churchName;

  /**
   * The subclass supplies each view already cast to its type; the fields are stored once here and
   * never reassigned.
   */
  protected ChurchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView churchAddress, TextView churchDenomination, TextView churchDistance,
      ImageView churchLogo, TextView churchName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.churchAddress = churchAddress;
    this.churchDenomination = churchDenomination;
    this.churchDistance = churchDistance;
    this.churchLogo = churchLogo;
    this.churchName = churchName;
  }

  @NonNull
  public static ChurchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component, so callers that use no custom component need only the
    // inflater, the container and the attach choice.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChurchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // The parent supplies layout params; with attachToParent true the inflated root is also added
    // to it.
    return ViewDataBinding.<ChurchBinding>inflateInternal(inflater, R.layout.listitem_search, parent, attachToParent, component);
  }

  @NonNull
  public static ChurchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ChurchBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // No container: layout params from a parent are not applied and the inflated view stays
    // detached.
    return ViewDataBinding.<ChurchBinding>inflateInternal(inflater, R.layout.listitem_search, null, false, component);
  }

  public static ChurchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ChurchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a listitem_search layout.
    return (ChurchBinding)ViewDataBinding.bind(component, view, R.layout.listitem_search);
  }
}
