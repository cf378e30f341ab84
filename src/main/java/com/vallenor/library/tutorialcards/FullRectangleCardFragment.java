/*
 * Builds the simplest tutorial card: one image loaded by Glide with centre cropping, and no text
 * or background colour. The image itself is the tap area. The click target is rebuilt from the
 * arguments whenever the activity's church changes.
 */
package com.vallenor.library.tutorialcards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;

public class FullRectangleCardFragment extends AbstractCardFragment {
    @SuppressWarnings( { "PointlessBooleanExpression", "ConstantConditions" })
    private static final boolean DEBUG = false;
    private static final String TAG = FullRectangleCardFragment.class.getSimpleName();

    public FullRectangleCardFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();

        final int cardIndex = arguments.getInt("CARD_INDEX");
        final String imageURL = arguments.getString("ARG_CARD_IMAGE_URL");


        final View view = inflater.inflate(R.layout.fragment_tutorial_card_fullrectangle, container, false);
        final ImageView imageView = view.findViewById(R.id.image);

        Glide.with(this).load(imageURL).centerCrop().into(imageView);

        // Only the image, whose id onClick accepts, takes taps on this card.
        imageView.setClickable(true);
        imageView.setOnClickListener(this);

        // One-based position tag, so index 0 gets tag 1.
        view.setTag(cardIndex + 1);

        final ChurchActivity activity = (ChurchActivity)getActivity();
        activity.getChurchLiveData().observe(getViewLifecycleOwner(), church -> loadClickTarget(arguments, church));

        return view;
    }
}
