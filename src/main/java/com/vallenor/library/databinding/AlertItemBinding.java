/*
 * Gives typed access to the views of the listitem_alert layout. These are the title, date and
 * description texts and the readStatus and next images. The inflate overloads inflate that layout,
 * and bind wraps a view that is already inflated. Overloads without a component argument add
 * DataBindingUtil's default component and pass the work on to the deprecated ones.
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

public abstract class AlertItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView next;

  @NonNull
  public final ImageView readStatus;

  @NonNull
  public final TextView title;

  /**
   * The fields are assigned once here from views that the subclass maps out of the layout.
   */
  protected AlertItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView date, TextView description, ImageView next, ImageView readStatus, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.description = description;
    this.next = next;
    this.readStatus = readStatus;
    this.title = title;
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and attachToRoot false, through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads use the listitem_alert id; only root and attachToRoot
    // differ.
    return ViewDataBinding.<AlertItemBinding>inflateInternal(inflater, R.layout.listitem_alert, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static AlertItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<AlertItemBinding>inflateInternal(inflater, R.layout.listitem_alert, null, false, component);
  }

  public static AlertItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AlertItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of ViewDataBinding.bind for listitem_alert is cast to AlertItemBinding.
    return (AlertItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_alert);
  }
}
