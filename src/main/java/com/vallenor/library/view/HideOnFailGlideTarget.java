package com.vallenor.library.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * Shows a Glide image in the ImageView, and hides the view when the image cannot be loaded. The
 * caller makes the view visible before each load.
 */
public class HideOnFailGlideTarget extends DrawableImageViewTarget {

    public HideOnFailGlideTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // super first sets the error drawable, if there is one, before the view is hidden. Nothing
        // here shows the view again.
        super.onLoadFailed(errorDrawable);
        getView().setVisibility(View.GONE);
    }
}
