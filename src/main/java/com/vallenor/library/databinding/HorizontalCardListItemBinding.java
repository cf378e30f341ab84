/*
 * Exposes the four views of the griditem_horizontal_cards_list_item card layout as final fields:
 * the CardView, the LinearLayout holding its content, the image and the title. The static inflate
 * overloads all end in ViewDataBinding.inflateInternal with this layout, and the bind overloads
 * end in ViewDataBinding.bind. Each uses DataBindingUtil's default component unless one is passed.
 * The subclass supplies the views through the protected constructor.
 */
package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Binding for R.layout.griditem_horizontal_cards_list_item: a card with an image above a
 * one-line title.
 */
public abstract class HorizontalCardListItemBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout cardContent;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  /**
   * Parameters are taken in name order, not layout order. The subclass casts each slot of its
   * mapped array into the matching parameter, so a new view id needs both a parameter here and a
   * cast there.
   */
  protected HorizontalCardListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout cardContent, CardView cardView, ImageView image,
      TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardContent = cardContent;
    this.cardView = cardView;
    this.image = image;
    this.title = title;
  }

  @NonNull
  public static HorizontalCardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorizontalCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Resolves the default component and forwards to the four-argument overload, which inflates
    // into root and attaches only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorizontalCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorizontalCardListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_horizontal_cards_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static HorizontalCardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the card root is returned detached and carries no parent layout
    // params.
    return (HorizontalCardListItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.griditem_horizontal_cards_list_item, null, false, component);
  }

  public static HorizontalCardListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorizontalCardListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Only the root of a griditem_horizontal_cards_list_item layout binds here.
    return (HorizontalCardListItemBinding)ViewDataBinding.bind(component, view, R.layout.griditem_horizontal_cards_list_item);
  }
}
