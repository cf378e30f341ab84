package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.fragment.pagelayout.AdaptableCardView;

/**
 * Holds the views of griditem_featuredcontent_card_item_layout; topCardView may be absent.
 */
public abstract class PageLayoutFeaturedContentCardsItemBinding extends ViewDataBinding {

    protected PageLayoutFeaturedContentCardsItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,ImageView banner
        ,LinearLayout cardContent
        ,AdaptableCardView cardView
        ,TextView description
        ,TextView title
        ,RelativeLayout topCardView
        ) {
        // Final fields are set once here; topCardView may receive null.
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.cardContent = cardContent;
        this.cardView = cardView;
        this.description = description;
        this.title = title;
        this.topCardView = topCardView;
    }

    @NonNull
    public final ImageView banner;

    @NonNull
    public final LinearLayout cardContent;

    @NonNull
    public final AdaptableCardView cardView;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView title;

    /**
     * Nullable, unlike the rest, since this view is not present in every configuration of the
     * layout.
     */
    @Nullable
    public final RelativeLayout topCardView;

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @return The PageLayoutFeaturedContentCardsItemBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param bindingComponent Binding Component
     * @return The PageLayoutFeaturedContentCardsItemBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent, so the root is detached and gets no parent LayoutParams.
        return (PageLayoutFeaturedContentCardsItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_card_item_layout, null, false, bindingComponent);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param root The parent view to attach these views to.
     * @param attachToRoot If true, root is the parent that these views will be attached to; otherwise, root is just
     *                     used to generate the LayoutParams for the root View.
     * @return The PageLayoutFeaturedContentCardsItemBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component for the four-argument form.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param root The parent view to attach these views to.
     * @param attachToRoot If true, root is the parent that these views will be attached to; otherwise, root is just
     *                     used to generate the LayoutParams for the root View.
     * @param bindingComponent Binding Component
     * @return The PageLayoutFeaturedContentCardsItemBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The caller chooses the parent and whether to attach.
        return (PageLayoutFeaturedContentCardsItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_card_item_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param view The view to inflate into a binding
     * @return The PageLayoutFeaturedContentCardsItemBinding for the inflated view.
     */
    public static PageLayoutFeaturedContentCardsItemBinding bind(@NonNull View view) {
        // Binds to a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param bindingComponent Binding Component
     * @return The PageLayoutFeaturedContentCardsItemBinding for the inflated view.
     */
    @Deprecated
    public static PageLayoutFeaturedContentCardsItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only for views from griditem_featuredcontent_card_item_layout; check
        // topCardView for null before use.
        return (PageLayoutFeaturedContentCardsItemBinding) bind(bindingComponent, view, R.layout.griditem_featuredcontent_card_item_layout);
    }
}
