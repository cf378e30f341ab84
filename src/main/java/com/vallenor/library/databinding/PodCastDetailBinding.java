/*
 * Gives typed access to the fragment_podcast_detail layout. It exposes the media container, the
 * series title, title, author and date texts, and the summary. It also exposes the play, notes,
 * download, image download and share controls, with the download progress bar. Every inflate
 * overload resolves to ViewDataBinding.inflateInternal with this layout, and each bind overload
 * resolves to ViewDataBinding.bind. Each uses DataBindingUtil's default component unless the
 * caller passes one. The subclass hands the twelve views to the protected constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import com.google.android.material.button.MaterialButton;
import com.vallenor.library.R;

/**
 * Binding for R.layout.fragment_podcast_detail: the podcast's media, texts and action buttons.
 */
public abstract class PodCastDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorName;

  @NonNull
  public final TextView date;

  @NonNull
  public final Button downloadButton;

  @NonNull
  public final ProgressBar downloadButtonProgressBar;

  @NonNull
  public final ImageButton imageDownloadButton;

  /**
   * A FragmentContainerView, so the media shown here is a fragment hosted in this container rather
   * than a plain view.
   */
  @NonNull
  public final FragmentContainerView mediaContainer;

  @NonNull
  public final Button notesButton;

  @NonNull
  public final Button playButton;

  @NonNull
  public final TextView seriesTitle;

  /**
   * Typed as MaterialButton while the other actions are plain Button or ImageButton, so Material
   * button methods are available on it without a cast.
   */
  @NonNull
  public final MaterialButton shareButton;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView title;

  /**
   * Parameters run in alphabetical field order. PodCastDetailBindingImpl matches each one to its
   * slot, for example authorName from slot 4 and title from slot 3.
   */
  protected PodCastDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView authorName, TextView date, Button downloadButton,
      ProgressBar downloadButtonProgressBar, ImageButton imageDownloadButton,
      FragmentContainerView mediaContainer, Button notesButton, Button playButton,
      TextView seriesTitle, MaterialButton shareButton, TextView summary, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorName = authorName;
    this.date = date;
    this.downloadButton = downloadButton;
    this.downloadButtonProgressBar = downloadButtonProgressBar;
    this.imageDownloadButton = imageDownloadButton;
    this.mediaContainer = mediaContainer;
    this.notesButton = notesButton;
    this.playButton = playButton;
    this.seriesTitle = seriesTitle;
    this.shareButton = shareButton;
    this.summary = summary;
    this.title = title;
  }

  @NonNull
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component and forwards, so the layout inflates into root and is
    // attached only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PodCastDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_podcast_detail, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static PodCastDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflater returns the root detached and ignores layout params that
    // would need a parent.
    return (PodCastDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_podcast_detail, null, false, component);
  }

  public static PodCastDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PodCastDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // Only the root of a fragment_podcast_detail layout binds here.
    return (PodCastDetailBinding)ViewDataBinding.bind(component, view, R.layout.fragment_podcast_detail);
  }
}
