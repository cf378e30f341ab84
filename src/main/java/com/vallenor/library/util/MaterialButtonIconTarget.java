/*
 * Glide target that shows a loaded drawable as a MaterialButton's icon. A loaded image is shown
 * untinted, while a cleared or failed load shows the placeholder or error drawable, tinted when a
 * tint resource was given.
 */
package com.vallenor.library.util;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.button.MaterialButton;

public class MaterialButtonIconTarget extends CustomTarget<Drawable> {
    private static final String TAG = MaterialButtonIconTarget.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final MaterialButton button;
    /**
     * A color resource id, or 0 for no tint; the one-argument constructor sets 0.
     */
    private final int placeholderTint;

    public MaterialButtonIconTarget(MaterialButton button) {
        super();
        this.button = button;
        placeholderTint = 0;
    }

    public MaterialButtonIconTarget(MaterialButton button, int placeholderTint) {
        super();
        this.button = button;
        this.placeholderTint = placeholderTint;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        button.setIcon(placeholder);
        if (placeholderTint != 0) {
            // Takes a resource id, so placeholderTint must name a color resource, not a color int.
            button.setIconTintResource(placeholderTint);
        } else {
            button.setIconTint(null);
        }
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // Failure reuses the cleared path, so error drawables get the same tint as placeholders.
        this.onLoadCleared(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        button.setIcon(resource);
        // Drops any placeholder tint left from earlier, so the loaded image keeps its own colors.
        button.setIconTint(null);
    }
}
