/*
 * Declares the typed view handles of the prayer wall post detail layout and the static ways to get
 * a binding for it. The inflate overloads chain down to ViewDataBinding.inflateInternal with this
 * layout's id, and the bind overloads to ViewDataBinding.bind. The subclass passes the ten found
 * views to the protected constructor, which stores them once as final fields after the base class
 * records the root. Callers reach the screen's views only through these fields; the binding holds
 * no data of its own.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallenor.library.R;

/**
 * Binding for R.layout.fragment_prayerwall_post_detail: a prayer request, its comments and the
 * comment sheet.
 */
public abstract class PrayerWallPostDetailBinding extends ViewDataBinding {
  @NonNull
  public final Button buttonCommitToPray;

  @NonNull
  public final LinearLayout commentsList;

  @NonNull
  public final FloatingActionButton newCommentButton;

  @NonNull
  public final TextView prayerwallAuthor;

  @NonNull
  public final TextView prayerwallAuthorLetter;

  @NonNull
  public final TextView prayerwallDate;

  @NonNull
  public final TextView prayerwallPrayCount;

  @NonNull
  public final TextView prayerwallRequest;

  @NonNull
  public final TextView prayerwallTitle;

  @NonNull
  public final LinearLayout sheet;

  /**
   * The view parameters come in alphabetical field order. A subclass must pass each view in its
   * matching position: six of them are TextViews, so swapping two of those still compiles and
   * runs, but puts text in the wrong place.
   */
  protected PrayerWallPostDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buttonCommitToPray, LinearLayout commentsList,
      FloatingActionButton newCommentButton, TextView prayerwallAuthor,
      TextView prayerwallAuthorLetter, TextView prayerwallDate, TextView prayerwallPrayCount,
      TextView prayerwallRequest, TextView prayerwallTitle, LinearLayout sheet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonCommitToPray = buttonCommitToPray;
    this.commentsList = commentsList;
    this.newCommentButton = newCommentButton;
    this.prayerwallAuthor = prayerwallAuthor;
    this.prayerwallAuthorLetter = prayerwallAuthorLetter;
    this.prayerwallDate = prayerwallDate;
    this.prayerwallPrayCount = prayerwallPrayCount;
    this.prayerwallRequest = prayerwallRequest;
    this.prayerwallTitle = prayerwallTitle;
    this.sheet = sheet;
  }

  @NonNull
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil and returns a detached view, because the
    // overload it calls passes a null parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the screen is added to root; with false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal creates the binding that belongs to the layout id
    // passed here.
    return (PrayerWallPostDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayerwall_post_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PrayerWallPostDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the inflated root gets no layout parameters from a container.
    return (PrayerWallPostDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_prayerwall_post_detail, null, false, component);
  }

  public static PrayerWallPostDetailBinding bind(@NonNull View view) {
    // The view must already have been inflated from this layout; the call uses the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PrayerWallPostDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Only the root of a fragment_prayerwall_post_detail layout binds here.
    return (PrayerWallPostDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_prayerwall_post_detail);
  }
}
