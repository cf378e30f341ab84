package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Holds the eleven views of listitem_newsfeed; the Impl subclass fills them from mapped slots.
 */
public abstract class NewsFeedItemBinding extends ViewDataBinding {

    protected NewsFeedItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,Button action
        ,TextView area
        ,ImageView banner
        ,ConstraintLayout bannerContainer
        ,CardView cardView
        ,TextView content
        ,TextView date
        ,ImageView icon
        ,ImageView playAction
        ,TextView title
        ,View verticalLine
        ) {
        // Every final field is assigned here from the subclass arguments, in parameter order.
        super(_bindingComponent, _root, _localFieldCount);
        this.action = action;
        this.area = area;
        this.banner = banner;
        this.bannerContainer = bannerContainer;
        this.cardView = cardView;
        this.content = content;
        this.date = date;
        this.icon = icon;
        this.playAction = playAction;
        this.title = title;
        this.verticalLine = verticalLine;
    }

    @NonNull
    public final Button action;

    @NonNull
    public final TextView area;

    @NonNull
    public final ImageView banner;

    @NonNull
    public final ConstraintLayout bannerContainer;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView date;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final ImageView playAction;

    @NonNull
    public final TextView title;

    @NonNull
    public final View verticalLine;

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @return The NewsFeedItemBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes the default component, which may be null if none was installed.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param bindingComponent Binding Component
     * @return The NewsFeedItemBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // No parent is given, so the root view gets no LayoutParams from a parent and stays
        // detached.
        return (NewsFeedItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.listitem_newsfeed, null, false, bindingComponent);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param root The parent view to attach these views to.
     * @param attachToRoot If true, root is the parent that these views will be attached to; otherwise, root is just
     *                     used to generate the LayoutParams for the root View.
     * @return The NewsFeedItemBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and otherwise behaves as the four-argument form.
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
     * @return The NewsFeedItemBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static NewsFeedItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, root must be a parent that can take the inflated view.
        return (NewsFeedItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.listitem_newsfeed, root, attachToRoot, bindingComponent);
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param view The view to inflate into a binding
     * @return The NewsFeedItemBinding for the inflated view.
     */
    public static NewsFeedItemBinding bind(@NonNull View view) {
        // For views already inflated from listitem_newsfeed, e.g. inside a recycled list row.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param bindingComponent Binding Component
     * @return The NewsFeedItemBinding for the inflated view.
     */
    @Deprecated
    public static NewsFeedItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Only views inflated from listitem_newsfeed yield this class; the cast depends on that
        // layout id.
        return (NewsFeedItemBinding) bind(bindingComponent, view, R.layout.listitem_newsfeed);
    }
}
