package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;
import com.vallenor.library.fragment.pagelayout.WrapHeightLinearLayout;

/**
 * Holds the title, horizontal scroller and card row of griditem_featuredcontent_cards_page_layout.
 */
public abstract class PageLayoutFeaturedContentCardsBinding extends ViewDataBinding {

    protected PageLayoutFeaturedContentCardsBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,HorizontalScrollView cardsScroll
        ,WrapHeightLinearLayout cardsViewPager
        ,TextView title
        ) {
        // Finals are assigned straight from the subclass arguments.
        super(_bindingComponent, _root, _localFieldCount);
        this.cardsScroll = cardsScroll;
        this.cardsViewPager = cardsViewPager;
        this.title = title;
    }

    @NonNull
    public final HorizontalScrollView cardsScroll;

    @NonNull
    public final WrapHeightLinearLayout cardsViewPager;

    @NonNull
    public final TextView title;

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @return The PageLayoutFeaturedContentCardsBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default component, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param bindingComponent Binding Component
     * @return The PageLayoutFeaturedContentCardsBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A detached root with no parent LayoutParams.
        return (PageLayoutFeaturedContentCardsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_cards_page_layout, null, false, bindingComponent);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param root The parent view to attach these views to.
     * @param attachToRoot If true, root is the parent that these views will be attached to; otherwise, root is just
     *                     used to generate the LayoutParams for the root View.
     * @return The PageLayoutFeaturedContentCardsBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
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
     * @return The PageLayoutFeaturedContentCardsBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static PageLayoutFeaturedContentCardsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Passing a parent with attachToRoot false still lets it supply LayoutParams for the root.
        return (PageLayoutFeaturedContentCardsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.griditem_featuredcontent_cards_page_layout, root, attachToRoot, bindingComponent);
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param view The view to inflate into a binding
     * @return The PageLayoutFeaturedContentCardsBinding for the inflated view.
     */
    public static PageLayoutFeaturedContentCardsBinding bind(@NonNull View view) {
        // Binds to a view already inflated from this layout.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param bindingComponent Binding Component
     * @return The PageLayoutFeaturedContentCardsBinding for the inflated view.
     */
    @Deprecated
    public static PageLayoutFeaturedContentCardsBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast relies on the view coming from griditem_featuredcontent_cards_page_layout.
        return (PageLayoutFeaturedContentCardsBinding) bind(bindingComponent, view, R.layout.griditem_featuredcontent_cards_page_layout);
    }
}
