/*
 * Builds one standard tutorial card from its arguments bundle: title, description, image, button
 * text and an optional background colour. CARD_INDEX cycles through six preset backgrounds and
 * four wave shapes, so neighbouring cards look different. The card colour comes from the preset or
 * from the given colour, and tints the title and button text. The button's clicks go to this
 * fragment. After each Church value, loadClickTarget is called with the same bundle.
 */
package com.vallenor.library.tutorialcards;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;

public class StandardCardFragment extends AbstractCardFragment {
    private final static String TAG = StandardCardFragment.class.getSimpleName();
    private final static boolean DEBUG = false;

    /**
     * Pairs each background drawable with the text colour that matches it; they are chosen
     * together by index.
     */
    private static final StandardCardBackground[] backgrounds = {
            new StandardCardBackground(R.drawable.tutorial_cards_bg1_blpp, R.color.tutorial_background_color_1),
            new StandardCardBackground(R.drawable.tutorial_cards_bg2_pppi, R.color.tutorial_background_color_2),
            new StandardCardBackground(R.drawable.tutorial_cards_bg3_pird, R.color.tutorial_background_color_3),
            new StandardCardBackground(R.drawable.tutorial_cards_bg4_rdor, R.color.tutorial_background_color_4),
            new StandardCardBackground(R.drawable.tutorial_cards_bg5_orgr, R.color.tutorial_background_color_5),
            new StandardCardBackground(R.drawable.tutorial_cards_bg6_grbl, R.color.tutorial_background_color_6)
    };

    /**
     * Each wave sets how far, in dp, the text box is pushed down below it.
     */
    private static final StandardCardWave[] waves = {
            new StandardCardWave(40, R.drawable.tutorial_cards_wave1),
            new StandardCardWave(0, R.drawable.tutorial_cards_wave2),
            new StandardCardWave(20, R.drawable.tutorial_cards_wave3),
            new StandardCardWave(20, R.drawable.tutorial_cards_wave4)
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final Bundle options = getArguments();
        // getInt returns 0 when the key is missing, so such a card uses the first background and
        // the first wave.
        final int index = options.getInt("CARD_INDEX");

        final String title = options.getString("ARG_CARD_TITLE");
        final String description = options.getString("ARG_CARD_DESCRIPTION");
        final String imageUrl = options.getString("ARG_CARD_IMAGE_URL");
        final int imageResId = options.getInt("ARG_CARD_IMAGE_RES_ID");
        final String buttonText = options.getString("ARG_CARD_BUTTON_TEXT");
        final String color = options.getString("ARG_CARD_BACKGROUND_COLOR");

        final View fragment = inflater.inflate(R.layout.fragment_tutorial_card_standard, container, false);

        // The two arrays have different lengths, so the pairs repeat only every 12 cards. For
        // index 7: backgrounds[7 % 6 = 1] gives the second background, and waves[7 % 4 = 3] gives
        // the fourth wave with 20dp padding.
        final StandardCardBackground background = backgrounds[index % backgrounds.length];
        final StandardCardWave wave = waves[index % waves.length];

        final View centerCard = fragment.findViewById(R.id.center_content);
        final ImageView imageView = fragment.findViewById(R.id.image);
        final ImageView waveView = fragment.findViewById(R.id.wave);
        final View textBox = fragment.findViewById(R.id.textBox);

        // Only the top padding comes from the wave; the other sides are taken from the existing
        // left padding.
        textBox.setPadding(textBox.getPaddingLeft(), wave.topPadding, textBox.getPaddingLeft(), textBox.getPaddingLeft());

        final TextView titleView = textBox.findViewById(R.id.title);
        final TextView descriptionView = textBox.findViewById(R.id.description);

        final Button button = fragment.findViewById(R.id.button_goto_tutorial_area);
        int colorFinal = 0;

        // With no colour given, the preset drawable and its colour are used. Otherwise the
        // drawable is cleared and the parsed colour fills the card and tints the text; it must be
        // in a form Color.parseColor accepts, such as #RRGGBB.
        if (StringUtils.isBlank(color)) {
            centerCard.setBackgroundResource(background.backgroundResId);
            colorFinal = getResources().getColor(background.colorResId);
        } else {
            centerCard.setBackgroundResource(0);
            colorFinal = Color.parseColor(color);
            centerCard.setBackgroundColor(colorFinal);
        }

        // An image URL takes priority over a resource id. If neither is given (resource id 0), the
        // image view is hidden.
        if (StringUtils.isNotBlank(imageUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(imageUrl).into(imageView);
        } else if (imageResId != 0) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(imageResId);
        } else {
            imageView.setVisibility(View.GONE);
        }

        Glide.with(this).load(wave.waveResId).centerCrop().into(waveView);


        titleView.setText(title);
        titleView.setTextColor(colorFinal);
        descriptionView.setText(description);
        button.setText(buttonText);
        button.setTextColor(colorFinal);
        button.setOnClickListener(this);

        // Prepare for next card
        fragment.setTag(index + 1);

        // Load the card's click target once the church is available
        ((ChurchActivity) getActivity()).getChurchLiveData().observe(getViewLifecycleOwner(), new Observer<Church>() {
            @Override
            public void onChanged(Church church) {
                // Called on every Church change, not only the first, so the click target is
                // reloaded whenever the church changes.
                loadClickTarget(options, church);
            }
        });

        return fragment;
    }

    private static class StandardCardWave {
        final int topPadding;
        final int waveResId;

        public StandardCardWave(int topPadding, @DrawableRes int waveResId) {
            // Converted from dp to pixels once, when the static wave array is built.
            this.topPadding = (int) ThemeHelper.dipToPixels(topPadding);
            this.waveResId = waveResId;
        }
    }

    private static class StandardCardBackground {
        final int colorResId;
        final int backgroundResId;

        /**
         * Takes the drawable first and the colour second; the backgrounds array passes them in
         * that order.
         */
        public StandardCardBackground(@DrawableRes int backgroundResId, @ColorRes int colorResId) {
            this.colorResId = colorResId;
            this.backgroundResId = backgroundResId;
        }
    }
}
