/*
 * Builds the app's drawer menu as a tutorial card, filling it from the first Church value
 * delivered by the hosting ChurchActivity. onCreateView inflates the layout, caches its views and
 * registers churchObserver. On that first value the observer fills the top ListView from
 * getDrawerTopListItems and the bottom LinearLayout from the application's bottom items, then
 * unregisters itself. If the church has a "user-profile" area, refreshProfile swaps the profile
 * button and the login, sign-up and logout rows as the observed user signs in or out. Clicks on
 * top rows go through DrawerItemClickListener to each item's own listener.
 */
package com.vallenor.library.tutorialcards;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.area.UserProfileArea;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.User;
import com.vallenor.library.navigation.TutorialDrawerHelper;
import com.vallenor.library.thub.THubUtils;
import com.vallenor.library.util.MaterialButtonIconTarget;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.viewmodel.UserViewModel;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment to show the menu as a card during the tutorial of the church app.
 */
public class ListMenuCardFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = ListMenuCardFragment.class.getSimpleName();
    private final static boolean DEBUG = false;

    /**
     * Set by churchObserver; until then refreshProfile returns without doing anything.
     */
    private Church church;

    private MaterialButton profileButton;
    private ListView mDrawerList;
    private LinearLayout mDrawerBottomList;
    private List<BasicClickTarget> drawerListItems;
    private List<BasicClickTarget> bottomListItems;
    /**
     * Built in onCreateView and applied to every icon in both lists, so all icons share the drawer
     * text colour.
     */
    private ColorFilter iconsColorFilter;

    /**
     * Runs once: it removes itself after the first delivery, so later Church changes do not
     * rebuild the menu. It calls getView() and uses the inflater field, so it depends on LiveData
     * dispatching only after onCreateView has returned the view and stored the inflater.
     */
    private Observer<Church> churchObserver = new Observer<Church>() {
        @Override
        public void onChanged(Church church) {

            ListMenuCardFragment.this.church = church;

            final ChurchActivity activity = (ChurchActivity) getActivity();
            // The profile button and the login, sign-up and logout rows exist only when the church
            // has an area with id "user-profile"; with a null area, refreshProfile returns
            // immediately.
            userProfileArea = (UserProfileArea) church.getAreaById("user-profile");

            if (userProfileArea != null) {
                getView().findViewById(R.id.user_profile).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.user_profile).setOnClickListener(ListMenuCardFragment.this);
            } else {
                getView().findViewById(R.id.user_profile).setVisibility(View.GONE);
            }

            activity.getChurchLiveData().removeObserver(churchObserver);

            // Clears the bottom list before it is rebuilt from bottomListItems.
            mDrawerBottomList.removeAllViews();

            mDrawerList.setOnItemClickListener(new DrawerItemClickListener(activity));

            // The adapter is backed by this same list, so a clicked position in
            // DrawerItemClickListener indexes the list the row was drawn from.
            drawerListItems = getDrawerTopListItems(activity);
            DrawerListAdapter drawerListAdapter = new DrawerListAdapter(activity, R.layout.listitem_church_drawermenu, drawerListItems);
            mDrawerList.setAdapter(drawerListAdapter);

            final LibApplication application = LibApplication.getInstance();
            bottomListItems = application.getDrawerBottomListItems(activity);

            // A null result from the application means no extra bottom items, not a failure.
            if (bottomListItems == null) {
                bottomListItems = new ArrayList<>();
            }
            // Puts the signed-out state in place first, inserting login at index 0 and sign-up at
            // index 1, so both rows sit above the bottom items appended below.
            refreshProfile(null);

            // Each user update re-runs refreshProfile, which moves the rows between the signed-in
            // and signed-out layouts.
            if(userProfileArea != null) {
                userViewModel = LibApplication.getInstance().getUserViewModel();
                userViewModel.getUser().observe(getViewLifecycleOwner(), user -> refreshProfile(user));
            }

            TutorialDrawerHelper tutorialDrawerHelper = activity.getTutorialDrawerHelper();

            // The tutorial's close-menu row is added only when there are no other bottom items, so
            // the card always offers a bottom row whenever the helper provides that target.
            if (bottomListItems.isEmpty() && tutorialDrawerHelper != null && tutorialDrawerHelper.getCloseMenuClickTarget() != null) {
                bottomListItems.add(tutorialDrawerHelper.getCloseMenuClickTarget());
            }

            for (BasicClickTarget btt : bottomListItems) {
                mDrawerBottomList.addView(buildListItemView(church, inflater, mDrawerBottomList, btt));
            }

        }
    };

    private View loginItem;
    private View signupItem;
    private UserViewModel userViewModel;
    private UserProfileArea userProfileArea;
    private View logoutItem;

    /**
     * Resolves the label through church.getTutorialLabel with the target's area type and title,
     * and uses the activity-icon size of its icon, or null when there is no icon.
     */
    private View buildListItemView(Church church, LayoutInflater inflater, ViewGroup root, BasicClickTarget btt) {
        return buildListItemView(church, inflater, root, church.getTutorialLabel(btt.getAreaType(), btt.getTitle()), btt.getIcon() !=null ? btt.getIcon().getDrawable(Icon.SIZE.ACTIVITY_ICON) : null, btt.getOnClickListener());
    }

    private View buildListItemView(Church church, LayoutInflater inflater, ViewGroup root, String title, Drawable logoDrawable, View.OnClickListener onClickListener) {
        View view = inflater.inflate(R.layout.listitem_church_drawermenu, root, false);

        // A target without an icon gets the empty drawable, so the title column keeps the same
        // alignment as rows that have icons.
        if(logoDrawable == null) {
            logoDrawable = getResources().getDrawable(R.drawable.empty);
        }

        ImageView logoView = (ImageView) view.findViewById(R.id.logo);
        TextView badgeView = (TextView) view.findViewById(R.id.badget);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        logoView.setColorFilter(iconsColorFilter);
        logoView.setImageDrawable(logoDrawable);
        // The badge is always hidden on this card.
        badgeView.setVisibility(View.GONE);
        titleView.setText(title);
        view.setOnClickListener(onClickListener);

        return view;
    }

    /**
     * Builds the top rows in a fixed order: inbox, settings, give, share, contact. Each row is
     * added only when its area exists, or for contact when the church has an email address. Reads
     * the church from the activity rather than from the observer's argument.
     */
    private List<BasicClickTarget> getDrawerTopListItems(final ChurchActivity churchActivity) {
        List<BasicClickTarget> menuList = new ArrayList<>();
        Church church = churchActivity.getChurch();

        // With no church yet, the menu is empty rather than null.
        if (church == null) {
            return menuList;
        }
        AbstractArea inboxArea = church.getAreaByType("alert");

        if (inboxArea != null) {
            menuList.add(new BasicClickTarget.AreaClickTarget(churchActivity, inboxArea, church.getTutorialLabel("inbox",getString(R.string.menu_inbox)), new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf1d8)) {
                @Override
                public void onClick(View v) {
                    churchActivity.selectRightSubArea(inboxArea, null);
                }
            });
        }

        AbstractArea settingsArea = church.getAreaByType("settings");

        if (settingsArea != null) {
            menuList.add(new BasicClickTarget.AreaClickTarget(churchActivity, settingsArea, church.getTutorialLabel("settings",getString(R.string.menu_settings)), new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf013)) {
                @Override
                public void onClick(View v) {
                    churchActivity.selectRightSubArea(settingsArea, null);
                }
            });
        }

        AbstractArea giveArea;

        // A configured give-area id takes priority over looking up an area of type "give". If the
        // id matches no area, giveArea is null and no give row is shown.
        if(StringUtils.isNotBlank(church.getGiveAreaId())) {
            giveArea = church.getAreaById(church.getGiveAreaId());
        }
        else {
            giveArea = church.getAreaByType("give");
        }

        if (giveArea != null) {
            menuList.add(new BasicClickTarget.AreaClickTarget(churchActivity, giveArea, church.getTutorialLabel("giving", getString(R.string.menu_give)), new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf004)) {
                @Override
                public void onClick(View v) {
                    churchActivity.selectRightSubArea(giveArea, null);
                }
            });
        }

        AbstractArea shareThisAppArea = church.getAreaByType("share");

        if (shareThisAppArea != null) {
            // Unlike the three rows above, share keeps the default AreaClickTarget click behaviour
            // rather than selectRightSubArea.
            menuList.add(new BasicClickTarget.AreaClickTarget(churchActivity, shareThisAppArea, church.getTutorialLabel("share",getString(R.string.menu_share_this_app)), new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf064)));
        }

        if (StringUtils.isNotBlank(church.getEmail())) {
            menuList.add(new BasicClickTarget(church.getTutorialLabel("contact", getString(R.string.settings_contact_support)), SettingsArea.contactSupportIcon, churchActivity.contactSupportOnCLickListener));
        }

        return menuList;
    }

    /**
     * Shows the signed-in or signed-out state on the profile button and the bottom list, with user
     * null meaning signed out. Rows are created once per view, lazily, then only moved in or out
     * of mDrawerBottomList. Checking getParent() before each add or remove means repeated calls
     * never add a row twice or remove one that is absent.
     */
    private void refreshProfile(final User user) {
        if(userProfileArea == null || church == null) {
            return;
        }

        final THubUtils hubUtils = LibApplication.getInstance().getTHubUtils();
        if(user != null) {
            String profileUrl = user.getProfileImageUrl();
            // A signed-in user gets a white button showing the profile photo cropped to a circle,
            // or a tinted person icon when there is no photo URL, plus the user's full name as
            // text.
            profileButton.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
            profileButton.setIconTint(null);

            if(profileUrl != null) {
                Glide.with(this)
                        .load(profileUrl)
                        .placeholder(R.drawable.ic_person_24)
                        .circleCrop()
                        .into(new MaterialButtonIconTarget(profileButton, R.color.drawermenu_item_text_color));
            } else {
                profileButton.setIconResource(R.drawable.ic_person_24);
                profileButton.setIconTintResource(R.color.drawermenu_item_text_color);
            }

            profileButton.setText(user.getFullName());
        }
        else {
            // Signed-out state: a tinted button with the sign-in icon and sign-in text.
            profileButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#C4F3F3F3")));
            profileButton.setIconResource(R.drawable.cyvaro_thub);
            profileButton.setIconTintResource(R.color.cyvaroTHubPrimary);
            profileButton.setText(R.string.activity_thub_sign_in_with_tithly);
        }

        if (mDrawerBottomList != null) {

            if (user != null) {
                // The logout row logs out of the church through the THub helper and confirms with
                // a snackbar. Signing out then reaches this method through the user observer, if
                // the view model reports it.
                if(logoutItem == null) {
                    logoutItem = buildListItemView(church, inflater, mDrawerBottomList, getString(R.string.activity_thub_log_out), getResources().getDrawable(R.drawable.ic_exit), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hubUtils.logout(church);
                            Snackbar.make(((ChurchActivity) getActivity()).getRootLayout(), getString(R.string.activity_thub_logged_out_message), Snackbar.LENGTH_LONG).show();
                        }
                    });
                }

                if(loginItem != null && loginItem.getParent() != null) {
                    mDrawerBottomList.removeView(loginItem);
                }

                if(signupItem != null && signupItem.getParent() != null) {
                    mDrawerBottomList.removeView(signupItem);
                }

                // The logout row goes to the top of the bottom list, in the place login and
                // sign-up held.
                if(logoutItem != null && logoutItem.getParent() == null) {
                    mDrawerBottomList.addView(logoutItem, 0);
                }
            } else {

                // Login and sign-up both open the user-profile area, with the login or sign-up
                // arguments it supplies.
                if(loginItem == null) {
                    loginItem = buildListItemView(church, inflater, mDrawerBottomList, getString(R.string.activity_thub_login), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ChurchActivity)getActivity()).selectArea(userProfileArea, userProfileArea.getArgumentsForLoginIn());
                        }
                    });
                }

                if(signupItem == null) {
                    signupItem = buildListItemView(church, inflater, mDrawerBottomList, getString(R.string.activity_thub_sign_up), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ChurchActivity)getActivity()).selectArea(userProfileArea, userProfileArea.getArgumentsForSignUp());
                        }
                    });
                }

                if(loginItem != null && loginItem.getParent() == null) {
                    mDrawerBottomList.addView(loginItem, 0);
                }

                if(signupItem != null && signupItem.getParent() == null) {
                    // Index 1 puts sign-up just below login, which was inserted at index 0 on the
                    // line before.
                    mDrawerBottomList.addView(signupItem, 1);
                }

                if(logoutItem != null && logoutItem.getParent() != null) {
                    mDrawerBottomList.removeView(logoutItem);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the profile button is registered with this listener, and only when a user-profile
        // area exists.
        if (v.getId() == R.id.user_profile) {
            ((ChurchActivity)getActivity()).selectArea(userProfileArea, null);
        }
    }

    /**
     * Kept from onCreateView for building bottom rows later, in the observer and in
     * refreshProfile.
     */
    private LayoutInflater inflater;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.inflater = inflater;
        // Rows built for an earlier view would belong to the old layout, so they are dropped and
        // rebuilt lazily for the new one.
        loginItem = signupItem = logoutItem = null;

        // SRC_IN keeps each icon's alpha and replaces its colours with the drawer text colour.
        iconsColorFilter = new PorterDuffColorFilter(getResources().getColor(R.color.drawermenu_item_text_color), PorterDuff.Mode.SRC_IN);

        View fragment = inflater.inflate(R.layout.pager_drawer_menu_list, container, false);
        profileButton = (MaterialButton) fragment.findViewById(R.id.user_profile);
        mDrawerList = (ListView) fragment.findViewById(R.id.left_drawer_list);
        mDrawerBottomList = (LinearLayout) fragment.findViewById(R.id.left_drawer_bottom_list);
        fragment.setTag(0);
        // Observe Church
        ((ChurchActivity) getActivity()).getChurchLiveData().observe(this.getViewLifecycleOwner(), churchObserver);

        return fragment;
    }

    /**
     * Draws the top rows using a view holder. The colour filter is set only when a row view is
     * first inflated, because recycled views already have it.
     */
    private class DrawerListAdapter extends ArrayAdapter<BasicClickTarget> {
        private final LayoutInflater inflater;
        private final ChurchActivity activity;

        DrawerListAdapter(ChurchActivity activity, int textViewResourceId, List<BasicClickTarget> objects) {
            super(activity, textViewResourceId, objects);
            this.activity = activity;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        @NonNull
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            MyHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listitem_church_drawermenu, parent, false);
                holder = new MyHolder();
                holder.logoView = (ImageView) convertView.findViewById(R.id.logo);
                holder.badgeView = (TextView) convertView.findViewById(R.id.badget);
                holder.titleView = (TextView) convertView.findViewById(R.id.title);
                holder.logoView.setColorFilter(iconsColorFilter);
                convertView.setTag(holder);
            } else {
                holder = (MyHolder) convertView.getTag();
            }

            BasicClickTarget item = getItem(position);

            // Takes the icon and title straight from the item; the tutorial labels were already
            // applied when getDrawerTopListItems built the items.
            holder.logoView.setImageDrawable(item.getIcon().getDrawable(Icon.SIZE.ACTIVITY_ICON));
            holder.badgeView.setVisibility(View.GONE);
            holder.titleView.setText(item.getTitle());
            return convertView;
        }
    }

    /**
     * Forwards a row click to the listener of the item at that position, passing the clicked row
     * view.
     */
    private final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        final ChurchActivity activity;

        public DrawerItemClickListener(ChurchActivity activity) {
            super();

            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            drawerListItems.get(position).getOnClickListener().onClick(view);
        }
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    static class MyHolder {
        ImageView logoView = null;
        TextView badgeView = null;
        TextView titleView = null;
    }

}
