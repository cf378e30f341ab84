/*
 * Turns the bounds-only BitmapFactory.Options made by a decoder into an android.util.Size holding
 * the image's width and height.
 */
package com.vallenor.library.glide;

import android.graphics.BitmapFactory;
import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class OptionsSizeResourceTranscoder implements ResourceTranscoder<BitmapFactory.Options, Size> {
    private static final String TAG = OptionsSizeResourceTranscoder.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Nullable
    @Override
    public Resource<Size> transcode(@NonNull Resource<BitmapFactory.Options> toTranscode, @NonNull Options options) {
        final BitmapFactory.Options obj = toTranscode.get();
        // Uses the out fields set by the bounds decode, so a 640x480 JPEG gives Size(640, 480); if
        // the decode failed, Android sets these fields to -1.
        final Size size = new Size(obj.outWidth, obj.outHeight);
        return new SimpleResource<>(size);
    }
}
