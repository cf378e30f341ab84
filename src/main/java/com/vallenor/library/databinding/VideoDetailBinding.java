/*
 * Exposes the views of the fragment_video_detail layout as final, non-null fields and offers
 * static methods that inflate that layout or wrap a view already inflated from it. Each path ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.fragment_video_detail.
 * The overloads without a component argument pass DataBindingUtil.getDefaultComponent(). The
 * fields are set once in the protected constructor, in declaration order.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

public abstract class VideoDetailBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView content;

  /**
   * A TextSwitcher holds two child TextViews, so setText on it places the text in the hidden child
   * and switches to that child.
   */
  @NonNull
  public final TextSwitcher date;

  @NonNull
  public final View divider;

  /**
   * Declared as a RecyclerView despite its name, so it is driven through a RecyclerView adapter
   * and layout manager.
   */
  @NonNull
  public final RecyclerView horizontalViewPager;

  /**
   * A FragmentContainerView is a container for a fragment, which the caller adds to it through a
   * FragmentManager.
   */
  @NonNull
  public final FragmentContainerView mediaContainer;

  @NonNull
  public final TextSwitcher summary;

  @NonNull
  public final TextSwitcher title;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * The view arguments must be passed in field order. date, summary and title share the
   * TextSwitcher type, so mixing them up is not caught by a cast.
   */
  protected VideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView content, TextSwitcher date, View divider, RecyclerView horizontalViewPager,
      FragmentContainerView mediaContainer, TextSwitcher summary, TextSwitcher title,
      ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.date = date;
    this.divider = divider;
    this.horizontalViewPager = horizontalViewPager;
    this.mediaContainer = mediaContainer;
    this.summary = summary;
    this.title = title;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root, when given, supplies layout parameters and receives the view only if attachToRoot is
    // true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_detail, root, attachToRoot, component);
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned view to a
    // container.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_video_detail, null, false, component);
  }

  /**
   * Wraps a view already inflated from fragment_video_detail instead of inflating a new one.
   */
  public static VideoDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding created for fragment_video_detail,
    // which extends this class.
    return (VideoDetailBinding) ViewDataBinding.bind(component, view, R.layout.fragment_video_detail);
  }
}
