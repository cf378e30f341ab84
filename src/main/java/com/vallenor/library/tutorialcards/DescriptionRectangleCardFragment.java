/*
 * Builds a tutorial card that shows a title, a description and a Glide-loaded image on a coloured
 * container. The text colour is chosen from the background so the text contrasts with it. The
 * whole container forwards taps to the shared onClick handler, and the click target is rebuilt
 * from the arguments on each church update.
 */
package com.vallenor.library.tutorialcards;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.util.ColorUtil;

public class DescriptionRectangleCardFragment extends AbstractCardFragment {
    @SuppressWarnings( { "PointlessBooleanExpression", "ConstantConditions" })
    private static final boolean DEBUG = false;
    private static final String TAG = DescriptionRectangleCardFragment.class.getSimpleName();

    public DescriptionRectangleCardFragment() {
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle arguments = getArguments();

        // Requires the bundle set by a card builder. Title and description are put there only when
        // the card has them.
        final int cardIndex = arguments.getInt("CARD_INDEX");
        final String title = arguments.getString("ARG_CARD_TITLE");
        final String description = arguments.getString("ARG_CARD_DESCRIPTION");
        final String imageURL = arguments.getString("ARG_CARD_IMAGE_URL");
        final String backgroundColorString = arguments.getString("ARG_CARD_BACKGROUND_COLOR");


        final View v = inflater.inflate(R.layout.fragment_tutorial_card_descriptionrectangle, container, false);
        final View containerView = v.findViewById(R.id.container);
        final TextView titleTextView = containerView.findViewById(R.id.title);
        final TextView descriptionTextView = containerView.findViewById(R.id.description);
        final ImageView imageView = containerView.findViewById(R.id.image);
        // Falls back to white when the card has no background colour, since the builder then leaves
        // this argument out.
        final int backgroundColor = backgroundColorString != null ? Color.parseColor(backgroundColorString) : Color.WHITE;
        // White text when ColorUtil judges the background dark, black otherwise; the same colour
        // is applied to both text views.
        final int textColor = ColorUtil.isDarkColor(backgroundColor) ? Color.WHITE : Color.BLACK;
        containerView.setBackgroundColor(backgroundColor);
        titleTextView.setText(title);
        titleTextView.setTextColor(textColor);
        descriptionTextView.setText(description);
        descriptionTextView.setTextColor(textColor);

        Glide.with(this).load(imageURL).centerCrop().into(imageView);

        containerView.setClickable(true);
        containerView.setOnClickListener(this);

        // One-based position tag, so card index 2 gets tag 3.
        v.setTag(cardIndex + 1);

        final ChurchActivity activity = (ChurchActivity)getActivity();
        // Bound to the view lifecycle, so the observer stops with the view and is added again if
        // the view is recreated.
        activity.getChurchLiveData().observe(getViewLifecycleOwner(), church -> loadClickTarget(arguments, church));

        return v;
    }
}
