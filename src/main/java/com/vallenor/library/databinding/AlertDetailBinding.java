/*
 * Gives typed access to the views of the fragment_alert_detail layout. These are the content
 * scroll view, the title, date and description texts, the link button and the wait spinner. The
 * inflate overloads inflate that layout, and bind wraps a view that is already inflated. Overloads
 * without a component argument supply DataBindingUtil's default component and pass the work on to
 * the deprecated overloads.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class AlertDetailBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button link;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * The fields are set once here from views that the subclass maps out of the layout.
   * _localFieldCount goes straight to ViewDataBinding.
   */
  protected AlertDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView content, TextView date, TextView description, Button link, TextView title,
      ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.date = date;
    this.description = description;
    this.link = link;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads use the same layout id; only root and attachToRoot differ.
    return ViewDataBinding.<AlertDetailBinding>inflateInternal(inflater, R.layout.fragment_alert_detail, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AlertDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AlertDetailBinding>inflateInternal(inflater, R.layout.fragment_alert_detail, null, false, component);
  }

  public static AlertDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind for the alert detail layout id is cast to
    // AlertDetailBinding.
    return (AlertDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_alert_detail);
  }
}
