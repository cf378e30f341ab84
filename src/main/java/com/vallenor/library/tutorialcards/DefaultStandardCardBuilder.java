/*
 * Builds the default set of Standard tutorial cards from the church's areas: one card per
 * recognised area type, unless an area's show-menu-card flag says otherwise. A static table maps
 * each of nine area type keys to its button text, description and image resources. The constructor
 * selects area ids once. getFragment later looks each area up again by id and fills a
 * StandardCardFragment's arguments through setStandardArgs, which CustomCardBuilder also calls.
 */
package com.vallenor.library.tutorialcards;

import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultStandardCardBuilder implements TutorialPagerAdapter.CardBuilder {
    @SuppressWarnings( { "PointlessBooleanExpression", "ConstantConditions" })
    private static final boolean DEBUG = false;

    private static final String TAG = DefaultStandardCardBuilder.class.getSimpleName();

    private ChurchActivity activity;
    private Church church;

    /**
     * Keyed by AbstractArea.getType(). An area whose type is absent here never gets a default card
     * or default texts.
     */
    private static final Map<String, StandardCardInfo> standardCardsTypes = new HashMap<>();
    static {
        standardCardsTypes.put("photoalbum", new StandardCardInfo("photoalbum", R.string.tutorial_card_photos_button, R.string.tutorial_card_photos_description, R.drawable.cyvaro_card_photos));
        standardCardsTypes.put("give", new StandardCardInfo("give", R.string.tutorial_card_give_button, R.string.tutorial_card_give_description, R.drawable.cyvaro_card_give));
        standardCardsTypes.put("notedoc", new StandardCardInfo("notedoc", R.string.tutorial_card_notes_button, R.string.tutorial_card_notes_description, R.drawable.cyvaro_card_notes));
        standardCardsTypes.put("event", new StandardCardInfo("event", R.string.tutorial_card_events_button, R.string.tutorial_card_events_description, R.drawable.cyvaro_card_events));
        standardCardsTypes.put("blog", new StandardCardInfo("blog", R.string.tutorial_card_blogs_button, R.string.tutorial_card_blogs_description, R.drawable.cyvaro_card_blog));
        standardCardsTypes.put("podcast", new StandardCardInfo("podcast", R.string.tutorial_card_podcasts_button, R.string.tutorial_card_podcasts_description, R.drawable.cyvaro_card_sermons));
        standardCardsTypes.put("video", new StandardCardInfo("video", R.string.tutorial_card_videos_button, R.string.tutorial_card_videos_description, R.drawable.cyvaro_card_videos));
        standardCardsTypes.put("home", new StandardCardInfo("home", R.string.tutorial_card_home_button, R.string.tutorial_card_home_description, R.drawable.cyvaro_card_newsfeed));
        standardCardsTypes.put("prayerwall", new StandardCardInfo("prayerwall", R.string.tutorial_card_prayerwall_button, R.string.tutorial_card_prayerwall_description, R.drawable.cyvaro_card_prayer_wall));
    }

    /**
     * Ids of the selected areas, in the church's area order; its size is the card count.
     */
    private final List<String> cards = new ArrayList<>();

    public DefaultStandardCardBuilder(ChurchActivity activity) {
        this.activity = activity;
        this.church = activity.getChurch();

        final Set<String> areaTypesFound = new HashSet<>();
        final List<AbstractArea> areas = church.getAreas();
        for(AbstractArea area : areas) {
            final String areaType = area.getType();
            if (isValidCardType(areaType)) {
                // An explicit flag wins; with no flag, only the first area of each type is shown.
                // For blog areas A (no flag), B (no flag) and C (true), A and C are shown. An
                // explicit false does not mark the type as found, so event X (false) followed by
                // event Y (no flag) shows Y.
                final boolean showCard = area.isShowMenuCard() != null ? area.isShowMenuCard() : !areaTypesFound.contains(areaType);
                if (showCard) {
                    cards.add(area.getId());
                    // Recording each shown type, explicitly flagged ones included, is what hides
                    // later unflagged areas of that type.
                    areaTypesFound.add(areaType);
                }
            }
        }
    }

    private static boolean isValidCardType(String areaType) {
        return standardCardsTypes.containsKey(areaType);
    }

    /**
     * Writes into the bundle it was given and returns that same bundle. A null area yields goto
     * type None with only the index set. An area of an unrecognised type gets its goto type and
     * id, but no title, description, image or button text.
     */
    public static Bundle setStandardArgs(Resources res, Bundle bundle, AbstractArea area, int position) {
        bundle.putInt("CARD_INDEX", position);

        if(area != null) {
            bundle.putInt("ARG_CARD_GOTO_TYPE", ClickTarget.GOTOITEMTYPE.Area.ordinal());
            bundle.putString("ARG_CARD_AREA_ID", area.getId());

            StandardCardInfo standardCardInfo = standardCardsTypes.get(area.getType());
            if (standardCardInfo != null) {
                bundle.putString("ARG_CARD_TITLE", area.getShortTitle());
                bundle.putString("ARG_CARD_DESCRIPTION", res.getString(standardCardInfo.descriptionResId));
                // Stores a drawable resource id rather than an image URL, so default cards use a
                // bundled image.
                bundle.putInt("ARG_CARD_IMAGE_RES_ID", standardCardInfo.imageResId);
                bundle.putString("ARG_CARD_BUTTON_TEXT", res.getString(standardCardInfo.buttonTextResId));
            }
        } else {
            bundle.putInt("ARG_CARD_GOTO_TYPE", ClickTarget.GOTOITEMTYPE.None.ordinal());
        }

        return bundle;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Fragment getFragment(int index) {
        Fragment fragment = new StandardCardFragment();
        Bundle bundle = new Bundle();
        final String areaId = cards.get(index);
        // Looked up again by id on this church object. If the lookup yields null, setStandardArgs
        // produces a None card.
        final AbstractArea area = church.getAreaById(areaId);
        setStandardArgs(activity.getResources(), bundle, area, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resource ids for one standard card type, with the type key kept alongside them.
     */
    public static class StandardCardInfo {
        final String cardType;
        final @StringRes int buttonTextResId;
        final @StringRes int descriptionResId;
        final @DrawableRes int imageResId;

        public StandardCardInfo(final String cardType, @StringRes final int buttonTextResId, @StringRes final int descriptionResId, @DrawableRes final int imageResId) {
            this.cardType = cardType;
            this.buttonTextResId = buttonTextResId;
            this.descriptionResId = descriptionResId;
            this.imageResId = imageResId;
        }
    }
}
