/*
 * Shows one of three dialogs for a church's notification groups. showDialog first checks
 * system-level notification state, then the app's push setting and the church switch, and opens
 * the group picker only when all of them are on. In the picker, each switch toggle updates the
 * in-memory groupsEnabled map through onCheckedChanged. The positive button saves the whole map in
 * one call, while cancel saves nothing and calls reportHomeOrFavoritesChanges. mChurch and
 * mApplication are set in showDialog, which must run before the other methods use them.
 */
package com.vallenor.library.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.alerts.AlertsNotificationUtils;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.NotificationGroup;
import com.vallenor.library.settings.SettingsUtils;
import com.vallenor.library.util.ThemeHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class NotificationsGroupDialog implements CompoundButton.OnCheckedChangeListener {
    @SuppressWarnings("unused")
    private static final String TAG = NotificationsGroupDialog.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Picker switches keyed by group id, which is also each switch's tag.
     */
    private final Map<String, SwitchCompat> groupsCheckboxes = new HashMap<>();
    /**
     * Pending choice per group id: addCheckBox seeds it with the saved value and onCheckedChanged
     * overwrites it, so groups the user never touched are saved unchanged.
     */
    private final Map<String, Boolean> groupsEnabled = new HashMap<>();
    private Church mChurch;
    private LibApplication mApplication;

    private void addCheckBox(@NonNull LayoutInflater inflater, ViewGroup container, int checkboxId, String label, String tag, boolean enabled, boolean isSwitchChecked, Map<String, SwitchCompat> checkboxMap) {
        SwitchCompat theSwitch = (SwitchCompat) inflater.inflate(R.layout.settings_member_checkbox, container, false);
        theSwitch.setId(checkboxId);
        theSwitch.setText(label);
        // Unlike the settings screen, nothing is gated here; showDialog reaches the picker only
        // when everything is already enabled.
        theSwitch.setChecked(isSwitchChecked);
        theSwitch.setEnabled(enabled);
        theSwitch.setOnCheckedChangeListener(this);
        theSwitch.setTag(tag);
        container.addView(theSwitch);
        final int padding = (int) ThemeHelper.dipToPixels(18f);
        theSwitch.setPadding(padding, 0, padding, 0);

        checkboxMap.put(tag, theSwitch);
        groupsEnabled.put(tag, isSwitchChecked); // Default the preference.
    }

    /**
     * Tells the user that push or church notifications are off and offers to open the settings
     * area.
     */
    private Dialog showMasterNotificationsDisabled(ChurchActivity activity) {
        final MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(activity).setCancelable(true);
        final View v = activity.getLayoutInflater().inflate(R.layout.dialog_notification_groups_disabled, activity.getRootLayout(), false);

        final TextView title = v.findViewById(R.id.title);
        activity.getThemeHelper().setDialogTitlesTextColor(title);

        final Drawable drawable = SettingsFragment.notificationsIcon.getDrawable(Icon.SIZE.FLOAT_ACTION_BUTTON);
        final ImageView image = v.findViewById(R.id.image);
        image.setImageDrawable(drawable);
        activity.getThemeHelper().setBackgroundShadowedColor(image);

        // Set text description copy.
        final String customSettingsTitle = this.mChurch.getTutorialLabel("settings", activity.getString(R.string.menu_settings));
        String description = activity.getString(R.string.dialog_notifications_groups_disabled_description, customSettingsTitle);
        final TextView textView = v.findViewById(R.id.description);
        textView.setText(description);

        String settingsCopy = activity.getString(R.string.dialog_notifications_groups_disabled_open_settings, customSettingsTitle);
        b.setView(v)
                .setPositiveButton(settingsCopy, (dialog, which) -> {
                    // The positive button navigates to the area with id "notification-settings".
                    AbstractArea area = mChurch.getAreaById("notification-settings");
                    activity.selectArea(area, null);
                })
                .setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (dialog, which) -> {

                });

        return activity.showDialog(b);
    }

    private Dialog showNotificationsGroupsDialog(ChurchActivity activity) {
        final MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(activity).setCancelable(true);
        final LayoutInflater li = activity.getLayoutInflater();
        final View v = li.inflate(R.layout.dialog_notification_groups, activity.getRootLayout(), false);

        activity.getThemeHelper().setDialogTitlesTextColor((TextView) v.findViewById(R.id.title), (TextView) v.findViewById(R.id.description));

        final LinearLayout groupCheckboxesContainer = v.findViewById(R.id.groups);

        if (mChurch.getNotificationGroups().size() > 0) {
            // Wire up group checkboxes.
            groupsCheckboxes.clear();
            groupsEnabled.clear();
            for (NotificationGroup notficationGroup : mChurch.getNotificationGroups()) {
                addCheckBox(li, groupCheckboxesContainer, R.id.settings_notification_group, notficationGroup.getName(), notficationGroup.getId(), true, notficationGroup.isEnabledNotifications(), groupsCheckboxes);
            }
        }

        final Drawable drawable = SettingsFragment.notificationsIcon.getDrawable(Icon.SIZE.FLOAT_ACTION_BUTTON);
        final ImageView image = v.findViewById(R.id.image);
        image.setImageDrawable(drawable);
        activity.getThemeHelper().setBackgroundShadowedColor(image);

        b.setView(v)
                .setPositiveButton(R.string.dialog_notifications_groups_finish, (dialog, which) -> {
                    // Saves every group's pending value in one call.
                    mApplication.getSettingsUtils().setGroupPushNotificationsEnabled(mChurch, groupsEnabled);
                })
                .setNegativeButton(R.string.cancel, (DialogInterface.OnClickListener) (dialog, which) -> {
                    // Cancel saves nothing from groupsEnabled.
                    mApplication.reportHomeOrFavoritesChanges();
                });

        AlertDialog d =  activity.showDialog(b);
        // The height is adjusted after showDialog has created the dialog.
        activity.maximizeDialogHeight(d);
        return d;
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        // The tag set in addCheckBox is the group id.
        final String groupId = (String) compoundButton.getTag();
        this.groupsEnabled.put(groupId, isChecked);
    }

    public Dialog showDialog(ChurchActivity activity, Church mChurch) {
        this.mChurch = mChurch;

        mApplication = LibApplication.getInstance();
        SettingsUtils settingsUtils = mApplication.getSettingsUtils();

        boolean systemEnabled =  AlertsNotificationUtils.isAppNotificationsEnabled(mApplication);
        boolean systemChannelsEnabled = AlertsNotificationUtils.isChannelNotificationsEnabled(mApplication);
        boolean systemGroupEnabled =  AlertsNotificationUtils.isGroupSystemNotificationsEnabled(mApplication);
        boolean pushEnabled = settingsUtils.isPushNotificationsEnabled();
        boolean churchEnabled = this.mChurch.isEnabledNotifications();

        // Order matters: system state is checked first. For example, system on but push off gives
        // the master dialog, and only all five flags true gives the picker.
        if (!systemEnabled || !systemChannelsEnabled || !systemGroupEnabled) {
            // Check for system notifications enabled dialog first.
            return mApplication.getAlertsNotificationUtils().showSystemNotificationsDisabled(activity, this.mChurch);
        } else if (!pushEnabled || !churchEnabled) {
            return showMasterNotificationsDisabled(activity);
        } else {
            return showNotificationsGroupsDialog(activity);
        }
    }

}
