/*
 * Exposes the views of the listitem_generic_grid layout as final, non-null fields and offers
 * static methods that inflate the layout or wrap an existing view from it, all resolving to
 * R.layout.listitem_generic_grid. The root view is not one of the fields and is reached through
 * getRoot(). The fields form two parallel sets, a plain one and one whose names end in Image, plus
 * the RelativeLayout cardViewImageContainer. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
* DataBinding for grid list items with an image and a title
**/
public abstract class StylableGridItemBinding extends ViewDataBinding {
  /**
   * Each plain field has a counterpart ending in Image: cardContent and cardContentImage, cardView
   * and cardViewImage, image and imageImage, title and titleImage. In StylableGridItemBindingImpl
   * the plain set takes slots 1 to 4, cardViewImageContainer slot 5 and the suffixed set slots 6
   * to 9.
   */
  @NonNull
  public final ConstraintLayout cardContent;

  @NonNull
  public final ConstraintLayout cardContentImage;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardViewImage;

  @NonNull
  public final RelativeLayout cardViewImageContainer;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView imageImage;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleImage;

  /**
   * Arguments are taken in field order, and each set repeats the same view types, so exchanging a
   * plain view with its Image counterpart compiles and runs but crosses the two sets.
   */
  protected StylableGridItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout cardContent, ConstraintLayout cardContentImage, CardView cardView,
      CardView cardViewImage, RelativeLayout cardViewImageContainer, ImageView image,
      ImageView imageImage, TextView title, TextView titleImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContent = cardContent;
    this.cardContentImage = cardContentImage;
    this.cardView = cardView;
    this.cardViewImage = cardViewImage;
    this.cardViewImageContainer = cardViewImageContainer;
    this.image = image;
    this.imageImage = imageImage;
    this.title = title;
    this.titleImage = titleImage;
  }

  @NonNull
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the new hierarchy is added to root; otherwise root only supplies
    // layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_grid, root, attachToRoot, component);
  }

  @NonNull
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StylableGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must place the returned root view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_grid, null, false, component);
  }

  /**
   * Wraps a view already inflated from listitem_generic_grid instead of inflating a new one.
   */
  public static StylableGridItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StylableGridItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the library returning the binding created for listitem_generic_grid,
    // which extends this class.
    return (StylableGridItemBinding) ViewDataBinding.bind(component, view, R.layout.listitem_generic_grid);
  }
}
