/*
 * Builds a tutorial card that shows a remote image, centre-cropped by Glide, on a container tinted
 * with the card's background colour. The whole container is the tap area and forwards clicks to
 * the shared onClick handler. The card's click target is rebuilt from the arguments each time the
 * activity's church LiveData emits.
 */
package com.vallenor.library.tutorialcards;

import android.graphics.Color;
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

public class BorderedRectangleCardFragment extends AbstractCardFragment {
    @SuppressWarnings( { "PointlessBooleanExpression", "ConstantConditions" })
    private static final boolean DEBUG = false;
    private static final String TAG = BorderedRectangleCardFragment.class.getSimpleName();

    public BorderedRectangleCardFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Requires the argument bundle that a card builder sets with setArguments; the reads below
        // depend on it.
        final Bundle arguments = getArguments();

        final int cardIndex = arguments.getInt("CARD_INDEX");
        final String areaId = arguments.getString("ARG_CARD_AREA_ID");
        final String imageURL = arguments.getString("ARG_CARD_IMAGE_URL");
        final String backgroundColorString = arguments.getString("ARG_CARD_BACKGROUND_COLOR");

        final View view = inflater.inflate(R.layout.fragment_tutorial_card_borderedrectangle, container, false);
        final View containerView = view.findViewById(R.id.container);
        final ImageView imageView = containerView.findViewById(R.id.image);
        // Falls back to white when the card has no background colour, since the builder then leaves
        // this argument out; Color.parseColor throws on a malformed string.
        final int backgroundColor = backgroundColorString != null ? Color.parseColor(backgroundColorString) : Color.WHITE;
        containerView.setBackgroundColor(backgroundColor);

        final String resultingImageUrl = imageURL;
        //noinspection ConstantConditions
        Glide.with(this).load(resultingImageUrl).centerCrop().into(imageView);

        containerView.setClickable(true);
        containerView.setOnClickListener(this);

        // Tags the root view with the one-based card position, so card index 0 gets tag 1.
        view.setTag(cardIndex + 1);

        final ChurchActivity activity = (ChurchActivity)getActivity();
        // Observing with the view lifecycle owner ties the subscription to this view. LiveData
        // delivers the current church on subscribe, so the click target is built as soon as a
        // church is present and rebuilt on each later change.
        activity.getChurchLiveData().observe(getViewLifecycleOwner(), church -> loadClickTarget(arguments, church));

        return view;
    }
}
