/*
 * Base RecyclerView holder that may wrap a data binding. The binding constructor makes the holder
 * the item root's click listener, and onClick does nothing unless a subclass overrides it.
 * loadImage loads a URL into an ImageView through Glide with a placeholder, center crop, small
 * rounded corners and a cross-fade.
 */
package com.vallenor.library.fragment.common;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.R;
import com.vallenor.library.util.ThemeHelper;

public abstract class AbstractViewHolder<VDB extends ViewDataBinding>
        extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    private static final boolean DEBUG = false;
    private static final String TAG = AbstractViewHolder.class.getSimpleName();

    /**
     * Null for holders built from a plain view.
     */
    public final VDB binding;

    // Basic view holder without data binding or click handling
    public AbstractViewHolder(View root) {
        super(root);
        this.binding = null;
        // Clears any click listener, so a holder built this way gets no click from this class.
        itemView.setOnClickListener(null);
    }

    public AbstractViewHolder(VDB binding) {
        super(binding.getRoot());
        this.binding = binding;
        itemView.setOnClickListener(this);
    }

    protected void loadImage(Fragment fragment, final String url, ImageView imageView) {
        Glide.with(fragment)
                .load(url)
                .placeholder(R.drawable.image_small_rounder_placeholder)
                .transform(ThemeHelper.getCenterCropTransformation(),
                        ThemeHelper.getSmallRoundedCornersTransformation())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    @Override
    public void onClick(View v) {

    }
}
