/*
 * Holds the RecyclerView and progress bar of fragment_photos_grid and offers static factories to
 * inflate that layout or bind a view already inflated from it. Each overload without a component
 * supplies DataBindingUtil's default component and forwards it. Every path reaches ViewDataBinding
 * with the same layout id, and ViewDataBinding builds the concrete binding.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;

public abstract class PhotosDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView content;

  @NonNull
  public final ProgressBar waitSpinnerProgressBar;

  /**
   * Only stores the two views that the subclass has looked up in the inflated tree.
   */
  protected PhotosDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView content, ProgressBar waitSpinnerProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.waitSpinnerProgressBar = waitSpinnerProgressBar;
  }

  public static PhotosDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PhotosDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is valid only for a view inflated from fragment_photos_grid, since that layout id
    // selects the binding class.
    return (PhotosDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_photos_grid);
  }

  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The caller picks the parent; with attachToRoot false, LayoutInflater takes only layout
    // params from the parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PhotosDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photos_grid, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static PhotosDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and attachToRoot false, so the grid root comes back detached with no
    // parent layout params.
    return (PhotosDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_photos_grid, null, false, component);
  }
}
