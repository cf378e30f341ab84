/*
 * Holds typed, non-null references to the views of the fragment_bible layout and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_bible, and every bind
 * overload ends in ViewDataBinding.bind with the same id, so the data binding library picks the
 * concrete subclass for that layout. The fields are final and set once in the constructor, so
 * callers read views straight off the binding instead of searching the tree with findViewById.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

@SuppressWarnings("unchecked")
public abstract class BibleBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout bibleIndex;

  @NonNull
  public final TextView content;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FloatingActionButton next;

  @NonNull
  public final FloatingActionButton prev;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final RelativeLayout topView;

  @NonNull
  public final ViewPager viewpager;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * The subclass passes each view already found in the inflated tree and cast to its type;
   * _localFieldCount tells the base class how many observable fields it must track for this
   * layout.
   */
  protected BibleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout bibleIndex, TextView content, CoordinatorLayout coordinatorLayout,
      FloatingActionButton next, FloatingActionButton prev, NestedScrollView scroll,
      TabLayout tabs, RelativeLayout topView, ViewPager viewpager,
      ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bibleIndex = bibleIndex;
    this.content = content;
    this.coordinatorLayout = coordinatorLayout;
    this.next = next;
    this.prev = prev;
    this.scroll = scroll;
    this.tabs = tabs;
    this.topView = topView;
    this.viewpager = viewpager;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  @NonNull
  public static BibleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplies the app-wide default component, so this gives the same result as the four-argument
    // form called with that component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent, @Nullable Object component) {
    // The parent is used for layout params; when attachToParent is true the inflated root is also
    // added to it.
    return ViewDataBinding.<BibleBinding>inflateInternal(inflater, R.layout.fragment_bible, parent, attachToParent, component);
  }

  @NonNull
  public static BibleBinding inflate(@NonNull LayoutInflater inflater) {
    // Routes through the two-argument form with the default component, which inflates with no
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BibleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent and attachToParent false, the returned root is detached and gets no
    // layout params from a container until it is added to one.
    return ViewDataBinding.<BibleBinding>inflateInternal(inflater, R.layout.fragment_bible, null, false, component);
  }

  public static BibleBinding bind(@NonNull View view) {
    // Same as the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BibleBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view is the root of a fragment_bible layout.
    return (BibleBinding)ViewDataBinding.bind(component, view, R.layout.fragment_bible);
  }
}
