/*
 * Exposes the eight views of the listitem_sermonserieslist_lastplayed layout as final, non-null
 * fields and offers static entry points that inflate the layout or wrap an existing view from it.
 * Each inflate and bind path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.listitem_sermonserieslist_lastplayed. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

public abstract class SermonSeriesListLastPlayedBinding extends ViewDataBinding {
  @NonNull
  public final TextView date;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView label;

  /**
   * Root of the layout; SermonSeriesListLastPlayedBindingImpl fills it from mapping slot 0.
   */
  @NonNull
  public final ConstraintLayout lastPlayerContainer;

  /**
   * In this layout the field is a TextView, while the field of the same name in
   * SermonSerieItemBinding is an ImageButton.
   */
  @NonNull
  public final TextView playAudio;

  @NonNull
  public final ProgressBar playProgress;

  @NonNull
  public final TextView playRemaining;

  @NonNull
  public final TextView title;

  /**
   * The view arguments must arrive in field order. Several of them are TextViews, so a misplaced
   * argument is not caught by a cast and silently binds the wrong view.
   */
  protected SermonSeriesListLastPlayedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView date, View divider, TextView label,
      ConstraintLayout lastPlayerContainer, TextView playAudio, ProgressBar playProgress,
      TextView playRemaining, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.divider = divider;
    this.label = label;
    this.lastPlayerContainer = lastPlayerContainer;
    this.playAudio = playAudio;
    this.playProgress = playProgress;
    this.playRemaining = playRemaining;
    this.title = title;
  }

  @NonNull
  public static SermonSeriesListLastPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is passed along; root, when given, supplies layout parameters and
    // receives the view only if attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SermonSeriesListLastPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.listitem_sermonserieslist_lastplayed, root, attachToRoot, component);
  }

  @NonNull
  public static SermonSeriesListLastPlayedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SermonSeriesListLastPlayedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns a detached view that the caller must attach
    // itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.listitem_sermonserieslist_lastplayed, null, false, component);
  }

  /**
   * Wraps a view already inflated from listitem_sermonserieslist_lastplayed rather than creating a
   * new one.
   */
  public static SermonSeriesListLastPlayedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SermonSeriesListLastPlayedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (SermonSeriesListLastPlayedBinding) ViewDataBinding.bind(component, view, R.layout.listitem_sermonserieslist_lastplayed);
  }
}
