/*
 * Exposes the ten views of listitem_event_date as final fields: the root ConstraintLayout
 * cardContent, two LinearLayouts, month, day, title and description text views, a registration
 * button, an arrow image and a divider View. Static inflate overloads reach
 * ViewDataBinding.inflateInternal with R.layout.listitem_event_date, and bind overloads reach
 * ViewDataBinding.bind with the same id, leaving the choice of concrete subclass to the data
 * binding library.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

@SuppressWarnings("unchecked")
public abstract class EventDetailItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView arrow;

  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final TextView day;

  /**
   * Typed as plain View, so any view class may carry this id without a failing cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemDateBox;

  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final Button itemRegistrationButton;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView month;

  @NonNull
  public final LinearLayout textContainer;

  /**
   * The subclass passes its array slots in this order; a change here must be mirrored in its super
   * call.
   */
  protected EventDetailItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView arrow, ConstraintLayout cardContent, TextView day, View divider,
      LinearLayout itemDateBox, TextView itemDescription1, Button itemRegistrationButton,
      TextView itemTitle, TextView month, LinearLayout textContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.arrow = arrow;
    this.cardContent = cardContent;
    this.day = day;
    this.divider = divider;
    this.itemDateBox = itemDateBox;
    this.itemDescription1 = itemDescription1;
    this.itemRegistrationButton = itemRegistrationButton;
    this.itemTitle = itemTitle;
    this.month = month;
    this.textContainer = textContainer;
  }

  @NonNull
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component, so callers need only the inflater, the parent and the attach
    // choice.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The parent provides layout params; attachToParent decides whether the root is added to it.
    return ViewDataBinding.<EventDetailItemBinding>inflateInternal(inflater, R.layout.listitem_event_date, parent, attachToParent, component);
  }

  @NonNull
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root is detached and has no container layout params.
    return ViewDataBinding.<EventDetailItemBinding>inflateInternal(inflater, R.layout.listitem_event_date, null, false, component);
  }

  public static EventDetailItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventDetailItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a listitem_event_date layout.
    return (EventDetailItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_event_date);
  }
}
