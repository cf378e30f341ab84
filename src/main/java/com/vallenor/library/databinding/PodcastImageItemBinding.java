/*
 * Declares the typed view handles of the podcast image row and the static ways to get a binding
 * for it. Every inflate overload ends in ViewDataBinding.inflateInternal with this layout's id,
 * and both bind overloads end in ViewDataBinding.bind. The subclass passes the four found views to
 * the protected constructor, which stores them as final fields once the base class has recorded
 * the root.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding for R.layout.listitem_podcast_image: a podcast row with an image, texts and play
 * progress.
 */
public abstract class PodcastImageItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDescription1;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final ProgressBar playProgress;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the shown subclass
   * passes 0.
   */
  protected PodcastImageItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView itemDescription1, ImageView itemImage, TextView itemTitle,
      ProgressBar playProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDescription1 = itemDescription1;
    this.itemImage = itemImage;
    this.itemTitle = itemTitle;
    this.playProgress = playProgress;
  }

  @NonNull
  public static PodcastImageItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component set through DataBindingUtil. The overload it calls passes a null
    // parent and attachToRoot false, so the row comes back detached and gets no layout parameters
    // from a container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PodcastImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodcastImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because inflateInternal creates the binding that belongs to the layout id
    // passed here.
    return (PodcastImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_podcast_image, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PodcastImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (PodcastImageItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.listitem_podcast_image, null, false, component);
  }

  public static PodcastImageItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PodcastImageItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Only the root of a listitem_podcast_image layout binds here.
    return (PodcastImageItemBinding)ViewDataBinding.bind(component, view, R.layout.listitem_podcast_image);
  }
}
