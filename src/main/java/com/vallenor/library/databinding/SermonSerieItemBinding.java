/*
 * Exposes each view of the listitem_sermon_serie layout as a final, non-null field and offers
 * static entry points that either inflate that layout or wrap a view already inflated from it.
 * Every inflate and bind overload ends in the androidx ViewDataBinding helpers with
 * R.layout.listitem_sermon_serie, so the caller gets back the concrete binding created for that
 * layout. The overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 * The fields are assigned once in the protected constructor and are final, so a binding always
 * points at the same views.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
* DataBinding class for the list item of a sermon serie
**/
public abstract class SermonSerieItemBinding extends ViewDataBinding {
  /**
   * Root ConstraintLayout of the item; SermonSerieItemBindingImpl fills it from mapping slot 0 and
   * then clears its tag.
   */
  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final TextView date;

  @NonNull
  public final View divider;

  @NonNull
  public final Button download;

  @NonNull
  public final RelativeLayout downloadPlaceholder;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView iconAudio;

  @NonNull
  public final TextView iconNotes;

  @NonNull
  public final TextView iconVideo;

  /**
   * A ConstraintLayout Barrier is a layout helper that draws nothing; its position follows the
   * views it references.
   */
  @NonNull
  public final Barrier iconsBarrier;

  @NonNull
  public final ImageButton playAudio;

  @NonNull
  public final TextView playComplete;

  @NonNull
  public final ProgressBar playProgress;

  @NonNull
  public final TextView playRemaining;

  @NonNull
  public final TextView title;

  /**
   * The parameters after _localFieldCount follow the field order, so a subclass must pass each
   * looked-up view in exactly this position. Swapping two TextView arguments would still compile
   * and run, but the fields would then point at the wrong views.
   */
  protected SermonSerieItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardContent, TextView date, View divider, Button download,
      RelativeLayout downloadPlaceholder, ProgressBar downloadProgressBar, TextView iconAudio,
      TextView iconNotes, TextView iconVideo, Barrier iconsBarrier, ImageButton playAudio,
      TextView playComplete, ProgressBar playProgress, TextView playRemaining, TextView title) {
    // _localFieldCount is the number of observable fields the binding listens to;
    // SermonSerieItemBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContent = cardContent;
    this.date = date;
    this.divider = divider;
    this.download = download;
    this.downloadPlaceholder = downloadPlaceholder;
    this.downloadProgressBar = downloadProgressBar;
    this.iconAudio = iconAudio;
    this.iconNotes = iconNotes;
    this.iconVideo = iconVideo;
    this.iconsBarrier = iconsBarrier;
    this.playAudio = playAudio;
    this.playComplete = playComplete;
    this.playProgress = playProgress;
    this.playRemaining = playRemaining;
    this.title = title;
  }

  /**
   * With attachToRoot true, the new hierarchy is added to root. Otherwise root only supplies
   * layout parameters and the view is returned unattached.
   */
  @NonNull
  public static SermonSerieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SermonSerieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.listitem_sermon_serie, root, attachToRoot, component);
  }

  /**
   * Inflates with a null parent and attachToRoot false, so the caller must add the returned root
   * view to a container itself.
   */
  @NonNull
  public static SermonSerieItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SermonSerieItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.listitem_sermon_serie, null, false, component);
  }

  /**
   * Wraps an existing view inflated from listitem_sermon_serie instead of inflating a new one,
   * using the default component.
   */
  public static SermonSerieItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SermonSerieItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding created for listitem_sermon_serie,
    // which extends this class.
    return (SermonSerieItemBinding) ViewDataBinding.bind(component, view, R.layout.listitem_sermon_serie);
  }
}
