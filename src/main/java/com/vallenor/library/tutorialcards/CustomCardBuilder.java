/*
 * Gives the pager one fragment per tutorial card defined on the church, picking the fragment class
 * from the card's type. Each fragment receives its content and goto data in an argument bundle.
 * For Standard cards that point at an existing area, DefaultStandardCardBuilder writes default
 * arguments first, and the card's own fields are then laid over them. The church is read once in
 * the constructor, so the count and the cards stay tied to that object.
 */
package com.vallenor.library.tutorialcards;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.TutorialCard;

public class CustomCardBuilder implements TutorialPagerAdapter.CardBuilder {
    @SuppressWarnings( { "PointlessBooleanExpression", "ConstantConditions" })
    private static final boolean DEBUG = false;

    private static final String TAG = CustomCardBuilder.class.getSimpleName();

    private final ChurchActivity activity;
    /**
     * Assigned once at construction, so church updates made after that are not seen by this
     * builder.
     */
    private final Church church;

    public CustomCardBuilder(final ChurchActivity activity) {
        this.activity = activity;
        this.church = activity.getChurch();
    }

    @Override
    public int getCount() {
        return church.getTutorialCards().size();
    }

    @Override
    public Fragment getFragment(int index) {
        // The index must lie inside the tutorial card list, or List.get throws.
        final TutorialCard tutorialCard = church.getTutorialCards().get(index);
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        final ClickTarget.GOTOITEMTYPE gotoItemType = tutorialCard.getGotoItemType();
        switch(tutorialCard.getCardType()){
            case FullRectangle:
                fragment = new FullRectangleCardFragment();
                break;

            case BorderedRectangle:
                fragment = new BorderedRectangleCardFragment();
                break;

            case DescriptionRectangle:
                fragment = new DescriptionRectangleCardFragment();
                break;

            case Standard:
                {
                    // Only Area and AreaItem cards name an area whose default texts and image can
                    // be borrowed. Every branch here still yields a StandardCardFragment.
                    if (gotoItemType == ClickTarget.GOTOITEMTYPE.Area || gotoItemType == ClickTarget.GOTOITEMTYPE.AreaItem) {
                        String areaId = tutorialCard.getAreaId();
                        AbstractArea area = church.getAreaById(areaId);
                        if (area != null) {
                            fragment = new StandardCardFragment();
                            // Fills in title, description, image resource id and button text from
                            // the area's type. The puts below then replace the index, goto type
                            // and area id with the card's own values. A default text survives
                            // unless the card supplies a non-null one.
                            bundle = DefaultStandardCardBuilder.setStandardArgs(activity.getResources(), bundle, area, index);
                        } else {
                            fragment = new StandardCardFragment();
                        }
                    }
                    else {
                        fragment = new StandardCardFragment();
                    }
                }
                break;
        }

        // A card type the switch does not handle leaves fragment null. The warning is then logged
        // and null is returned to the pager.
        if(fragment != null){
            bundle.putInt("CARD_INDEX", index);
            bundle.putInt("ARG_CARD_GOTO_TYPE", tutorialCard.getGotoItemType().ordinal());
            bundle.putString("ARG_CARD_AREA_ID", tutorialCard.getAreaId());
            bundle.putString("ARG_CARD_AREA_ITEM_ID", tutorialCard.getGotoItemId());
            bundle.putString("ARG_CARD_GOTO_URL", tutorialCard.getGotoUrl());
            bundle.putBoolean("ARG_CARD_USE_EXTERNAL_BROWSER", tutorialCard.isUseExternalBrowser());

            // Optional fields are put only when present. Keys absent from the bundle therefore
            // read as null in the fragments, and area defaults written above are not blanked.
            if(tutorialCard.getTitle() != null){
                bundle.putString("ARG_CARD_TITLE", tutorialCard.getTitle());
            }
            if(tutorialCard.getDescription() != null){
                bundle.putString("ARG_CARD_DESCRIPTION", tutorialCard.getDescription());
            }
            if(tutorialCard.getImageURL() != null){
                bundle.putString("ARG_CARD_IMAGE_URL", tutorialCard.getImageURL());
            }
            if(tutorialCard.getButtonTitle() != null){
                bundle.putString("ARG_CARD_BUTTON_TEXT", tutorialCard.getButtonTitle());
            }
            if(tutorialCard.getBackgroundColor() != null){
                bundle.putString("ARG_CARD_BACKGROUND_COLOR", tutorialCard.getBackgroundColor());
            }

            fragment.setArguments(bundle);
        }
        else {
            Log.w(TAG, "getFragment() FRAGMENT IS NULL! index: " + index + ", cardType: " + tutorialCard.getCardType() + ", title: " + tutorialCard.getTitle());
        }

        return fragment;
    }

}
