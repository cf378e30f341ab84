/*
 * Reads only the header of an image file so Glide can learn its pixel size without building a
 * bitmap. The filled BitmapFactory.Options it returns has the same type that
 * OptionsSizeResourceTranscoder takes as input.
 */
package com.vallenor.library.glide;

import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;

public class BitmapSizeDecoder implements ResourceDecoder<File, BitmapFactory.Options> {
    private static final String TAG = BitmapSizeDecoder.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Nullable
    @Override
    public Resource<BitmapFactory.Options> decode(@NonNull File source, int width, int height, @NonNull Options options) {
        BitmapFactory.Options origOptions = new BitmapFactory.Options();
        // In bounds-only mode decodeFile fills outWidth and outHeight but returns no bitmap, so
        // its return value is not needed; the requested width and height are not used.
        origOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), origOptions);
        return new SimpleResource<>(origOptions);
    }

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        // Accepts every File, whatever its format.
        return true;
    }
}
