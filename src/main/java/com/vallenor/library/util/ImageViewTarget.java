/*
 * Glide target that shows a loaded drawable in a given ImageView, or the placeholder or error
 * drawable when a load is cleared or fails. Fallback drawables are optionally tinted. The
 * `usingDefault` flag records whether the view currently shows a fallback rather than a loaded
 * image.
 */
package com.vallenor.library.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageViewTarget extends CustomTarget<Drawable> {
    private final ImageView imageView;
    private final int placeholderTint;
    private boolean usingDefault = false;

    public ImageViewTarget(ImageView imageView) {
        super();
        this.imageView = imageView;
        placeholderTint = 0;
    }

    public ImageViewTarget(ImageView imageView, int placeholderTint) {
        super();
        this.imageView = imageView;
        this.placeholderTint = placeholderTint;
    }

    public boolean isUsingDefault() {
        return usingDefault;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        // A tint of 0 means "no tint", so a fully transparent tint cannot be requested. A null
        // placeholder still clears the view's image.
        if (placeholder != null && placeholderTint != 0) {
            placeholder.setTint(placeholderTint);
        }
        imageView.setImageDrawable(placeholder);
        usingDefault = true;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // A failure takes the same path as a clear, so the error drawable gets the same tint and
        // usingDefault becomes true.
        this.onLoadCleared(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        imageView.setImageDrawable(resource);
        usingDefault = false;
    }
}
