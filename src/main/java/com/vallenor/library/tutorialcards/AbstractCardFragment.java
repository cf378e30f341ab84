/*
 * Base class for the tutorial card fragments. It turns a card's argument bundle and the current
 * church into the click target that a tap hands to the hosting ChurchActivity. Subclasses build
 * their own views and register this class as the click listener. They also call loadClickTarget
 * from a church observer, so the target is rebuilt on every church change and onClick uses the
 * latest one.
 */
package com.vallenor.library.tutorialcards;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;

public abstract class AbstractCardFragment extends Fragment implements View.OnClickListener {
    @SuppressWarnings( { "PointlessBooleanExpression", "ConstantConditions" })
    private static final boolean DEBUG = false;
    private static final String TAG = AbstractCardFragment.class.getSimpleName();

    /**
     * Set only by loadClickTarget. It stays null until a church update first runs it.
     */
    private BasicClickTarget clickTarget;

    protected void loadClickTarget(final Bundle arguments, final Church church) {
        final String title = arguments.getString("ARG_CARD_TITLE");

        // Without a church no area can be resolved, so the card gets a target of type None.
        if (church == null) {
            clickTarget = new BasicClickTarget(ClickTarget.GOTOITEMTYPE.None);
            return;
        }

        // The goto type arrives as an enum ordinal. A missing key reads as 0, which is the first
        // constant, and an ordinal outside values() throws.
        final ClickTarget.GOTOITEMTYPE gotoItemType = ClickTarget.GOTOITEMTYPE.values()[arguments.getInt("ARG_CARD_GOTO_TYPE")];
        if (ClickTarget.GOTOITEMTYPE.Area == gotoItemType) {
            final String areaId = arguments.getString("ARG_CARD_AREA_ID");
            final AbstractArea area = church.getAreaById(areaId);
            clickTarget = new BasicClickTarget(area, title);
        } else if (ClickTarget.GOTOITEMTYPE.AreaItem == gotoItemType) {
            final String areaId = arguments.getString("ARG_CARD_AREA_ID");
            final String itemId = arguments.getString("ARG_CARD_AREA_ITEM_ID");
            final AbstractArea area = church.getAreaById(areaId);
            clickTarget = new BasicClickTarget(area, itemId, title);
        } else if (ClickTarget.GOTOITEMTYPE.WebUrl == gotoItemType) {
            final String url = arguments.getString("ARG_CARD_GOTO_URL");
            final boolean useExternalBrowser = arguments.getBoolean("ARG_CARD_USE_EXTERNAL_BROWSER");
            clickTarget = new BasicClickTarget(url, title, useExternalBrowser);
        } else {
            // Any other goto type, None included when a church exists, leaves the previous target
            // in place.
            return;
        }
    }


    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Only the button, image and container ids route to the activity; taps on any other view
        // are ignored.
        if (id == R.id.button_goto_tutorial_area || id == R.id.image || id == R.id.container) {
            ChurchActivity churchActivity = (ChurchActivity)getActivity();
            churchActivity.handleClick(clickTarget);
        }
    }
}
