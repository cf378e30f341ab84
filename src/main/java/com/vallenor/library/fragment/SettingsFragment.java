/*
 * Shows the settings screen: a push-notification switch, buttons for notification settings, store
 * rating, church email, support and a manual refresh, plus the about text and the app version.
 * onCreateView wires the controls that need no church and subscribes to the activity-scoped
 * ChurchViewModel. The first church it delivers fills the church-dependent views through
 * bindChurch, and later deliveries only stop the refresh animation. Clicks come back through
 * onClick, where a refresh runs a sync animation and then a done animation while the activity
 * reloads the church. The notification switch stores the setting at once and marks a change that
 * onStop reports.
 */
package com.vallenor.library.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.viewmodel.ChurchViewModel;
import com.google.android.material.button.MaterialButton;

public class SettingsFragment extends AbstractFragment<SettingsArea, ChurchActivity> implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    @SuppressWarnings("unused")
    private static final String TAG = SettingsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    private static final Icon rateIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF0_05);
    private static final Icon sendChurchEmailIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF0_03);
    public static final Icon notificationsIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF1_D8);
    /**
     * Set by the first bindChurch call; onClick reads its email and website URL.
     */
    protected Church boundChurch;
    protected TextView developedText;
    protected Button emailButton;
    protected Button supportButton;
    private MaterialButton refreshButton;
    private AnimatedVectorDrawableCompat syncAnimation;
    private AnimatedVectorDrawableCompat syncToDoneAnimation;
    /**
     * Flipped on every switch change, so it is true only when the setting differs from its value
     * at view creation: on, off, on leaves it false and onStop reports nothing.
     */
    private boolean changedNotificationsEnabled;
    /**
     * Makes bindChurch fill the church views once per view; onCreateView resets it because a new
     * view must be bound again.
     */
    private boolean churchViewBound;

    protected String getVersionInfo() {
        return getString(R.string.info_version, DeviceUtil.getAppVersion(application));
    }

    /**
     * Called by the ChurchViewModel observer for every emitted church. Only the first call after
     * view creation fills views. A later emission, such as one after a refresh, stops the sync
     * animation, whose end callback set up in onClick then shows the done animation.
     */
    protected void bindChurch(Church church) {
        if (!churchViewBound) {
            boundChurch = church;
            churchViewBound = true;

            // A blank email hides the button, so no button sends to an empty address.
            if (StringUtils.isBlank(church.getEmail()))
                emailButton.setVisibility(View.GONE);
            else {
                emailButton.setOnClickListener(this);
                setButtonIcon(emailButton, sendChurchEmailIcon);
            }

            // The support button is also shown only when the church has an email.
            if (StringUtils.isBlank(boundChurch.getEmail()))
                supportButton.setVisibility(View.GONE);
            else {
                supportButton.setOnClickListener(activity.contactSupportOnCLickListener);
                setButtonIcon(supportButton, SettingsArea.contactSupportIcon);
            }

            developedText.setText(boundChurch.getAboutAppDescription());
            developedText.setTextColor(boundChurch.getThemeColor());

            // getView() is not null here, because the observer is tied to the view lifecycle
            // owner.
            final TextView version = (TextView) getView().findViewById(R.id.version);
            version.setText(getVersionInfo());

            // The about text and the version become links only when there is a website URL;
            // onClick opens it for either view.
            if (StringUtils.isNotBlank(boundChurch.getAppWebsiteUrl())) {
                developedText.setOnClickListener(this);
                version.setOnClickListener(this);
            }
        } else if (syncAnimation != null) {
            syncAnimation.stop();
        }
    }

    /**
     * Puts the icon on the left of the button at floating-action-button size, then applies the
     * church button theme.
     */
    protected void setButtonIcon(Button button, Icon icon) {
        button.setCompoundDrawablesWithIntrinsicBounds(icon.getDrawable(Icon.SIZE.FLOAT_ACTION_BUTTON), null, null, null);
        activity.getThemeHelper().setChurchButtonTheme(button);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the push-notifications switch is handled; the setting is stored on every change,
        // without waiting for onStop.
        if (buttonView.getId() == R.id.settings_push_notifications) {
            application.getSettingsUtils().setPushNotificationsEnabled(isChecked);
            changedNotificationsEnabled ^= true;
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.email_button) {
            activity.sendEmail(boundChurch.getEmail(), "EmailUs", null);
        } else if (id == R.id.developed || id == R.id.version) {
            activity.goUrl(boundChurch.getAppWebsiteUrl(), "VisitChurchLinkWebsite", getArea());
        } else if (id == R.id.refresh_button) {
            // Both animations are built on the first refresh click and then reused. The sync
            // animation's callbacks lock the button while it runs and chain into the done
            // animation when it ends.
            if (syncAnimation == null) {
                syncAnimation = AnimatedVectorDrawableCompat.create(activity, R.drawable.avd_sync);
                syncToDoneAnimation = AnimatedVectorDrawableCompat.create(activity, R.drawable.avd_sync_to_done);

                syncAnimation.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        super.onAnimationEnd(drawable);

                        refreshButton.setIcon(syncToDoneAnimation);
                        syncToDoneAnimation.start();
                    }

                    @Override
                    public void onAnimationStart(Drawable drawable) {
                        super.onAnimationStart(drawable);

                        refreshButton.setText(R.string.settings_refreshing);
                        // Disabling clicks keeps a second refresh from starting while one is
                        // running.
                        refreshButton.setClickable(false);
                    }
                });
            }
            // When the done animation ends, the button goes back to its idle text, its blank icon
            // and a clickable state.
            syncToDoneAnimation.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);

                    refreshButton.setText(R.string.settings_refresh);
                    refreshButton.setIconResource(R.drawable.empty);
                    refreshButton.setClickable(true);
                }
            });

            refreshButton.setIcon(syncAnimation);
            syncAnimation.start();

            activity.refreshChurch();
        } else if (id == R.id.settings_group_notifications) {
            // Opens the bound church's area with id notification-settings, passing this fragment's
            // arguments on.
            final AbstractArea notificationSettings = boundChurch.getAreaById("notification-settings");
            activity.selectArea(notificationSettings, getArguments());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_settings, parent, false);

        // Both flags start over with each new view, since one fragment instance can create its
        // view more than once.
        changedNotificationsEnabled = false;
        churchViewBound = false;

        final SwitchCompat pushNotifications = view.findViewById(R.id.settings_push_notifications);
        // The saved state is applied before the listener is attached, so this setChecked does not
        // reach onCheckedChanged and flip the change flag.
        pushNotifications.setChecked(application.getSettingsUtils().isPushNotificationsEnabled());
        pushNotifications.setOnCheckedChangeListener(this);

        final Button notificationButton = (Button) view.findViewById(R.id.settings_group_notifications);
        notificationButton.setVisibility(View.VISIBLE);
        setButtonIcon(notificationButton, notificationsIcon);
        notificationButton.setOnClickListener(this);

        final Button rateOnStoreButton = (Button) view.findViewById(R.id.rate_app_store_button);
        rateOnStoreButton.setOnClickListener(activity.rateAppOnStoreOnClickListener);
        setButtonIcon(rateOnStoreButton, rateIcon);

        emailButton = (Button) view.findViewById(R.id.email_button);
        supportButton = (Button) view.findViewById(R.id.support_button);
        developedText = (TextView) view.findViewById(R.id.developed);
        refreshButton = (MaterialButton) view.findViewById(R.id.refresh_button);
        refreshButton.setIconResource(R.drawable.empty);
        refreshButton.setOnClickListener(this);

        // The view lifecycle owner ends delivery when the view is destroyed; LiveData hands over
        // the current church once the view is started, if one is already selected.
        new ViewModelProvider(activity).get(ChurchViewModel.class).getSelectedChurch().observe(getViewLifecycleOwner(), this::bindChurch);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Stats.logArea(boundChurch, area);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports only when the switch ended in a different state from where it started.
        if (changedNotificationsEnabled)
            application.reportHomeOrFavoritesChanges();
    }
}
