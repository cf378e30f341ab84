/*
 * Shows one image from a URL, loaded by Glide, at the full width and 16:9 height that
 * Media.setPreviewSize gives. getInstance stores the URL, the fade flag and the scale type's enum
 * name in the arguments bundle, and onCreateView reads all three back, so the fragment can be
 * rebuilt from its arguments alone.
 */
package com.vallenor.library.media;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Shows an item's image in place of its video, at the size of a video.
 */
public class ImageFragment extends Fragment {
    private static final boolean DEBUG = false;
    private static final String TAG = ImageFragment.class.getSimpleName();

    private static final String ARG_URL = "com.vallenor.library.media.ARG_URL";
    private static final String ARG_CROSS_FADE = "com.vallenor.library.media.ARG_CROSS_FADE";
    private static final String ARG_SCALE_TYPE = "com.vallenor.library.media.ARG_SCALE_TYPE";

    /**
     * @param crossFade whether the image fades in when it arrives; callers that fade the fragment
     *                  in already pass false
     */
    public static ImageFragment getInstance(String imageUrl, boolean crossFade, ImageView.ScaleType scaleType) {
        final ImageFragment fragment = new ImageFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_URL, imageUrl);
        args.putBoolean(ARG_CROSS_FADE, crossFade);
        // Stored by enum name because a Bundle holds no ScaleType. onCreateView turns it back with
        // valueOf, which throws on an unknown name. A null scaleType throws here, in name().
        args.putString(ARG_SCALE_TYPE, scaleType.name());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = requireArguments();
        final ImageView image = Media.setPreviewSize(new ImageView(requireContext()));
        image.setScaleType(ImageView.ScaleType.valueOf(args.getString(ARG_SCALE_TYPE)));
        // Glide.with(this) ties the request to this fragment's lifecycle.
        RequestBuilder<Drawable> request = Glide.with(this).load(args.getString(ARG_URL));
        if (args.getBoolean(ARG_CROSS_FADE)) {
            // Without the flag, no transition is set on the request here.
            request = request.transition(DrawableTransitionOptions.withCrossFade());
        }
        request.into(image);
        return image;
    }
}
