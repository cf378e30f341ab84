/*
 * Exposes the ten views of fragment_event_detail as final fields (two buttons, four text views, an
 * icon, a progress bar, a scroll view and a NoChildEventsLinearLayout) and supplies static
 * factories that inflate that layout or bind an existing view from it. Each inflate overload ends
 * in ViewDataBinding.inflateInternal with R.layout.fragment_event_detail and each bind overload in
 * ViewDataBinding.bind, so the library chooses the concrete subclass for that layout. The fields
 * never change after construction.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.view.NoChildEventsLinearLayout;

@SuppressWarnings("unchecked")
public abstract class EventDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button addToCalendarButton;

  @NonNull
  public final ScrollView content;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView direction;

  @NonNull
  public final TextView eventDescription;

  /**
   * Typed as the app's own layout class, so the element with this id in the layout must be that
   * class or the cast in the subclass fails.
   */
  @NonNull
  public final NoChildEventsLinearLayout eventMapBorder;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button registerButton;

  @NonNull
  public final TextView title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * The subclass passes its array slots in exactly this parameter order, so reordering here means
   * reordering there.
   */
  protected EventDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button addToCalendarButton, ScrollView content, TextView date, TextView direction,
      TextView eventDescription, NoChildEventsLinearLayout eventMapBorder, ImageView icon,
      Button registerButton, TextView title, ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCalendarButton = addToCalendarButton;
    this.content = content;
    this.date = date;
    this.direction = direction;
    this.eventDescription = eventDescription;
    this.eventMapBorder = eventMapBorder;
    this.icon = icon;
    this.registerButton = registerButton;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the default component so simple call sites need only three arguments.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // The parent supplies layout params and, when attachToParent is true, receives the inflated
    // root as a child.
    return ViewDataBinding.<EventDetailBinding>inflateInternal(inflater, R.layout.fragment_event_detail, parent, attachToParent, component);
  }

  @NonNull
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null parent and no attachment, so the root is detached.
    return ViewDataBinding.<EventDetailBinding>inflateInternal(inflater, R.layout.fragment_event_detail, null, false, component);
  }

  public static EventDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EventDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a fragment_event_detail layout for the cast to hold.
    return (EventDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_event_detail);
  }
}
