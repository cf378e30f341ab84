/*
 * Gives typed access to the views of the fragment_about_us layout. The static inflate methods
 * inflate that layout, and bind wraps a view that is already inflated. Both return an
 * AboutUsBinding whose final fields point at the call, services and website buttons, the name,
 * address and description texts, and the map container. Each overload without a component argument
 * fills in DataBindingUtil's default component and passes the work on to a deprecated overload.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.view.NoChildEventsLinearLayout;

public abstract class AboutUsBinding extends ViewDataBinding {
  @NonNull
  public final Button callButton;

  @NonNull
  public final TextView churchAddress;

  @NonNull
  public final TextView churchDescription;

  @NonNull
  public final TextView churchName;

  @NonNull
  public final NoChildEventsLinearLayout mapContainer;

  @NonNull
  public final Button servicesButton;

  @NonNull
  public final Button websiteButton;

  /**
   * Each field is assigned once here from views that the subclass maps out of the layout.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected AboutUsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button callButton, TextView churchAddress, TextView churchDescription, TextView churchName,
      NoChildEventsLinearLayout mapContainer, Button servicesButton, Button websiteButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.callButton = callButton;
    this.churchAddress = churchAddress;
    this.churchDescription = churchDescription;
    this.churchName = churchName;
    this.mapContainer = mapContainer;
    this.servicesButton = servicesButton;
    this.websiteButton = websiteButton;
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads use the same layout id; only root and attachToRoot differ.
    return ViewDataBinding.<AboutUsBinding>inflateInternal(inflater, R.layout.fragment_about_us, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AboutUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AboutUsBinding>inflateInternal(inflater, R.layout.fragment_about_us, null, false, component);
  }

  public static AboutUsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutUsBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind is given the about-us layout id, and its result is cast to
    // AboutUsBinding.
    return (AboutUsBinding)ViewDataBinding.bind(component, view, R.layout.fragment_about_us);
  }
}
