package com.vallenor.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.R;

/**
 * Holds the views of listitem_generic_image_title; the Impl subclass supplies them from the mapped
 * slots.
 */
public abstract class ItemImageTitleBinding extends ViewDataBinding {

    protected ItemImageTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,ImageView arrow
        ,ConstraintLayout cardContent
        ,View divider
        ,TextView itemDescription
        ,ImageView itemImage
        ,TextView itemTitle
        ) {
        // Fields are final, so they must all be set here, after the super call and before any
        // other use.
        super(_bindingComponent, _root, _localFieldCount);
        this.arrow = arrow;
        this.cardContent = cardContent;
        this.divider = divider;
        this.itemDescription = itemDescription;
        this.itemImage = itemImage;
        this.itemTitle = itemTitle;
    }

    @NonNull
    public final ConstraintLayout cardContent;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView itemDescription;

    @NonNull
    public final TextView itemTitle;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final ImageView arrow;

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @return The ItemImageTitleBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static ItemImageTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default component, which may be null when none has been set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param bindingComponent Binding Component
     * @return The ItemImageTitleBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static ItemImageTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null parent with attachToRoot false returns a detached view whose root carries no
        // parent LayoutParams.
        return (ItemImageTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_image_title, null, false, bindingComponent);
    }

    /**
     * Inflates the views in the layout.
     *
     * @param inflater The LayoutInflater used to inflate the views.
     * @param root The parent view to attach these views to.
     * @param attachToRoot If true, root is the parent that these views will be attached to; otherwise, root is just
     *                     used to generate the LayoutParams for the root View.
     * @return The ItemImageTitleBinding for the inflated view.
     */
    @SuppressWarnings("unused")
    @NonNull
    public static ItemImageTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, with the default component filled in.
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
     * @return The ItemImageTitleBinding for the inflated view.
     */
    @Deprecated
    @SuppressWarnings("unused")
    @NonNull
    public static ItemImageTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The caller chooses the parent and whether to attach; the layout id fixes which binding
        // class comes back.
        return (ItemImageTitleBinding) ViewDataBinding.inflateInternal(inflater, R.layout.listitem_generic_image_title, root, attachToRoot, bindingComponent);
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param view The view to inflate into a binding
     * @return The ItemImageTitleBinding for the inflated view.
     */
    public static ItemImageTitleBinding bind(@NonNull View view) {
        // Binds to a view already inflated from listitem_generic_image_title.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives the specified view, inflates it into a binding for further manipulation.
     *
     * @param bindingComponent Binding Component
     * @return The ItemImageTitleBinding for the inflated view.
     */
    @Deprecated
    public static ItemImageTitleBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The cast holds only if the view came from this layout id; a view from another layout
        // does not map to this class.
        return (ItemImageTitleBinding) bind(bindingComponent, view, R.layout.listitem_generic_image_title);
    }
}
