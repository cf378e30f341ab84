/*
 * Supplies the tutorial pager's pages. A list-menu card always sits at position 0, and each later
 * position is handed to a card builder with its index shifted down by one. The builder is chosen
 * once in the constructor: custom cards when the activity's church has tutorial cards, default
 * cards otherwise. Page count and page content therefore both come from the same builder.
 */
package com.vallenor.library.tutorialcards;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.navigation.TutorialDrawerHelper;

/**
 * The {@link FragmentStatePagerAdapter} that will provide
 * fragments for each of the header sections of the app.
 */
public class TutorialPagerAdapter extends FragmentStatePagerAdapter {

    private static final String TAG = "TutorialPagerAdapter";
    private static final boolean DEBUG = false;

    private final CardBuilder cardBuilder;
    private TutorialDrawerHelper tutorialDrawerHelper;

    public TutorialPagerAdapter(ChurchActivity activity, FragmentManager fm, TutorialDrawerHelper tutorialDrawerHelper) {
        // With this behavior only the visible page's fragment is resumed; off-screen pages stay at
        // the started state.
        super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.tutorialDrawerHelper = tutorialDrawerHelper;
        // Only null is tested, so a non-null but empty card collection still selects
        // CustomCardBuilder.
        this.cardBuilder = activity.getChurch().getTutorialCards() != null ? new CustomCardBuilder(activity) : new DefaultStandardCardBuilder(activity);
    }

    @Override
    public int getCount() {
        int cardCount = cardBuilder.getCount() + 1;  // + 1 since we add a list card
        return cardCount;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        if (position == 0) {
            // For example, position 1 becomes builder index 0.
            return new ListMenuCardFragment();
        }
        // position - 1 since we add a list card to the beginning
        return cardBuilder.getFragment(position - 1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are one-based, so position 0 yields "OBJECT 1".
        return "OBJECT " + (position + 1);
    }

    /**
     * getFragment receives zero-based indices from 0 to getCount() minus one, and implementations
     * inherit the ARG_ key strings.
     */
    public interface CardBuilder {
        String ARG_CARD_INDEX = "CARD_INDEX";
        String ARG_CARD_TITLE = "ARG_CARD_TITLE";
        String ARG_CARD_DESCRIPTION = "ARG_CARD_DESCRIPTION";
        String ARG_CARD_IMAGE_URL = "ARG_CARD_IMAGE_URL";
        String ARG_CARD_IMAGE_RES_ID = "ARG_CARD_IMAGE_RES_ID";
        String ARG_CARD_BUTTON_TEXT = "ARG_CARD_BUTTON_TEXT";
        String ARG_CARD_AREA_TYPE = "ARG_CARD_AREA_TYPE";
        String ARG_CARD_AREA_ID = "ARG_CARD_AREA_ID";
        String ARG_CARD_AREA_ITEM_ID = "ARG_CARD_AREA_ITEM_ID";
        String ARG_CARD_GOTO_TYPE = "ARG_CARD_GOTO_TYPE";
        String ARG_CARD_GOTO_URL = "ARG_CARD_GOTO_URL";
        String ARG_CARD_USE_EXTERNAL_BROWSER = "ARG_CARD_USE_EXTERNAL_BROWSER";
        String ARG_CARD_BACKGROUND_COLOR = "ARG_CARD_BACKGROUND_COLOR";

        int getCount();

        Fragment getFragment(int index);
    }
}
