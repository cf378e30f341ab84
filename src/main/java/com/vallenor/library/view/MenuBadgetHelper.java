/*
 * Binds a menu item's custom action view to an icon, a text badge and a click handler, and works
 * out the hosting fragment or activity from a plain object reference. The static factory builds a
 * MenuItemBadget and applies the title straight away. Callers keep the returned object and call
 * update to change or hide the badge text. The action view must already be inflated; its icon and
 * text views are filled only when the layout contains them.
 */
package com.vallenor.library.view;

import android.graphics.ColorFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Icon;

public class MenuBadgetHelper {
    private static final String TAG = "MenuBadgetHelper";
    private static final boolean DEBUG = false;

    /**
     * Construction resolves the host, the colours and the listener, then update(title) shows the
     * text, or hides it when title is null, so passing null gives an icon-only badge.
     */
    public static MenuItemBadget setupMenuTextBadget(@NonNull Object reference, final MenuItem item, Icon icon, String title){
        final MenuItemBadget badge = new MenuItemBadget(reference, item, icon);
        badge.update(title);
        return badge;
    }

    /**
     * Keeps the action view and its text view so that update can change only the text without
     * looking the views up again.
     */
    public static class MenuItemBadget{

        final TextView itemText;
        final FrameLayout container;

        /**
         * reference may be an AbstractFragment or a ChurchActivity; any other object leaves both
         * null, so no colour filter or click listener is applied and only the icon and text are
         * set.
         */
        public MenuItemBadget(@NonNull Object reference, final @NonNull MenuItem item, Icon icon){
            final AbstractFragment fragment;
            final ChurchActivity activity;
            if(reference instanceof AbstractFragment){
                fragment = (AbstractFragment) reference;
            }else{
                fragment = null;
            }
            if(reference instanceof ChurchActivity){
                activity = (ChurchActivity) reference;
            }else if(fragment != null && fragment.getActivity() instanceof ChurchActivity){
                activity = (ChurchActivity) fragment.getActivity();
            }else{
                activity = null;
            }

            ColorFilter colorFilter = null;
            if(fragment != null){
                // Requires the fragment to be attached to a LibAbstractActivity; a detached
                // fragment or a different host class fails this cast.
                int colorIndex = ((LibAbstractActivity)fragment.getActivity()).getMenuItemColor();
                colorFilter = ((LibAbstractActivity)fragment.getActivity()).getMenuItemColorFilter(colorIndex);
            }else if(activity != null){
                int colorIndex = activity.getMenuItemColor();
                colorFilter = activity.getMenuItemColorFilter(colorIndex);
            }

            // The item needs a FrameLayout action view; without one, the cast or the lookups below
            // throw.
            this.container = (FrameLayout) item.getActionView();

            final ImageView itemImage = (ImageView) this.container.findViewById(R.id.menu_badge_icon);
            this.itemText = (TextView) this.container.findViewById(R.id.menu_badge);


            // icon must be non-null whenever the layout has the icon view. The church's
            // complementary nav-bar filter is applied last, so it is the filter left on the icon
            // whenever a fragment or activity was found.
            if(itemImage != null){
                itemImage.setImageDrawable(icon.getDrawable(Icon.SIZE.ACTION_MENU));
                itemImage.setColorFilter(colorFilter);
                if(fragment != null){
                    itemImage.setColorFilter(fragment.getChurch().getNavBarComplementaryColorFilter());
                }else if(activity != null){
                    itemImage.setColorFilter(activity.getChurch().getNavBarComplementaryColorFilter());
                }
            }

            // Clicks on the action view are passed to the host's onOptionsItemSelected with the
            // same item, so the host handles them like an ordinary menu selection.
            if(fragment != null){
                this.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.onOptionsItemSelected(item);
                    }
                });
            }else if(activity != null){
                this.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.onOptionsItemSelected(item);
                    }
                });
            }
        }

        /**
         * Does nothing when the layout has no badge text view. Otherwise null hides the text with
         * GONE so it takes no space, and any non-null string, even an empty one, makes it visible
         * with that text.
         */
        public void update(String title){
            if(itemText != null) {
                if (title == null) {
                    itemText.setVisibility(View.GONE);
                } else {
                    itemText.setVisibility(View.VISIBLE);
                    itemText.setText(title);
                }
            }
        }
    }
}
