package com.vallenor.library.util;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageViewTarget extends CustomTarget<Drawable> {
    private final ImageView button;
    private final int placeholderTint;
    private boolean usingDefault = false;

    public ImageViewTarget(ImageView button) {
        super();
        this.button = button;
        placeholderTint = 0;
    }

    public ImageViewTarget(ImageView button, int placeholderTint) {
        super();
        this.button = button;
        this.placeholderTint = placeholderTint;
    }

    public boolean isUsingDefault() {
        return usingDefault;
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        if (placeholder != null && placeholderTint != 0) {
            placeholder.setTint(placeholderTint);
        }
        button.setImageDrawable(placeholder);
        usingDefault = true;
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        this.onLoadCleared(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
        button.setImageDrawable(resource);
        usingDefault = false;
    }
}
