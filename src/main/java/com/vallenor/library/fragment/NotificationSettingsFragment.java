/*
 * Builds the notification settings screen from the current church: one master push switch, one
 * switch per notification group and one switch per campus member. onCreateView creates the
 * switches from the model. onCheckedChanged saves each change through settingsUtils, and after a
 * master or parent-church change it re-syncs the other switches through updateGroupNotifications.
 * Group switches work only while push and church notifications are both on, while member switches
 * need only push. onResume resets the per-switch change flags, and onStop reports a home/favorites
 * change if any flag is still set.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.NotificationGroup;
import com.vallenor.library.settings.SettingsUtils;
import com.vallenor.library.util.ThemeHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NotificationSettingsFragment extends AbstractFragment implements CompoundButton.OnCheckedChangeListener {
    private static final String TAG = NotificationSettingsFragment.class.getSimpleName();
    private static final boolean DEBUG = false;
    // User settings.
    private SettingsUtils settingsUtils;
    /**
     * Group switches keyed by notification group id, which is also each switch's tag; filled in
     * onCreateView and walked by updateGroupNotifications and onResume.
     */
    private final Map<String, SwitchCompat> groupsCheckboxes = new HashMap<>();
    /**
     * Campus switches keyed by member church id; the parent church is one of these members.
     */
    private final Map<String, SwitchCompat> membersCheckboxes = new HashMap<>();
    /**
     * Change flags per group id, flipped on every toggle, so true means an odd number of changes
     * since onResume; for example, on then off leaves false and nothing is reported.
     */
    private final Map<String, Boolean> updatedGroups = new HashMap<>();
    private final Map<String, Boolean> updatedMembers = new HashMap<>();
    /**
     * Same flip rule as the maps, applied to the master push switch.
     */
    private boolean updatedlNotificationsEnabled;

    /**
     * Both kinds of switch share one view id per kind (group or member), which onCheckedChanged
     * uses to pick a branch, while the tag names the item; a repeated tag replaces the earlier map
     * entry, although both views stay in the container.
     */
    private void addCheckBox(@NonNull LayoutInflater inflater, ViewGroup container, int checkboxId, String label, String tag, boolean enabled, boolean isSwitchChecked, Map<String, SwitchCompat> checkboxMap) {
        SwitchCompat theSwitch = (SwitchCompat) inflater.inflate(R.layout.settings_member_checkbox, container, false);
        theSwitch.setId(checkboxId);
        theSwitch.setText(label);
        // Give enabled more weight and always show as unchecked when it's not enabled.
        theSwitch.setChecked(enabled && isSwitchChecked);
        theSwitch.setEnabled(enabled);
        theSwitch.setOnCheckedChangeListener(this);
        theSwitch.setTag(tag);
        container.addView(theSwitch);
        // The padding is converted from dp so the inset is the same on every screen density.
        final int padding = (int) ThemeHelper.dipToPixels(18f);
        theSwitch.setPadding(padding, 0, padding, 0);

        checkboxMap.put(tag, theSwitch);
    }

    /**
     * Rebuilds every group and member switch from the church model rather than from the switches,
     * then shows a dialog if something is selected but cannot take effect.
     */
    private void updateGroupNotifications(boolean pushNotificationsEnabled, boolean churchNotificationsEnabled) {
        // Load list ids that should be checked.
        Set<String> enabledNotificationGroups = new HashSet<>();
        for (NotificationGroup group : church.getNotificationGroups()) {
            if (group.isEnabledNotifications()) {
                enabledNotificationGroups.add(group.getId());
            }
        }
        // Now activate the group checkbox switches as needed.
        boolean anyGroupChecked = false;
        for (Map.Entry<String, SwitchCompat> switchEntry : groupsCheckboxes.entrySet()) {
            final SwitchCompat theSwitch = switchEntry.getValue();
            // Avoid calls to onCheckedChanges when it's reloading data so we don't get intermediate states.
            theSwitch.setOnCheckedChangeListener(null);
            // Example: push on, church off, group enabled gives a disabled, unchecked switch, but
            // the group still counts toward anyGroupChecked and so triggers the church dialog
            // below.
            boolean isChecked = enabledNotificationGroups.contains(switchEntry.getKey());
            anyGroupChecked |= isChecked;
            theSwitch.setEnabled(pushNotificationsEnabled && churchNotificationsEnabled);
            theSwitch.setChecked(pushNotificationsEnabled && churchNotificationsEnabled && isChecked);

            // The listener is put back only after setChecked, so the reload itself saves nothing.
            theSwitch.setOnCheckedChangeListener(this);
        }

        // Load list ids that should be checked for members. This includes the parent church.
        Set<String> enabledNotificationchurches = new HashSet<>();
        for (Church.MultiCampusMember member : church.getMembers()) {
            if (member.isEnabledNotifications()) {
                enabledNotificationchurches.add(member.getChurchId());
            }
        }
        // Now activate the group checkbox switches for campuses as needed.
        boolean anyMemberChecked = false;
        for (Map.Entry<String, SwitchCompat> switchEntry : membersCheckboxes.entrySet()) {
            final SwitchCompat theSwitch = switchEntry.getValue();
            // Avoid calls to onCheckedChanges when it's reloading data so we don't get intermediate states.
            theSwitch.setOnCheckedChangeListener(null);
            boolean isChecked = enabledNotificationchurches.contains(switchEntry.getKey());
            anyMemberChecked |= isChecked;
            // Member switches depend only on push, because the church switch is itself one of
            // these members.
            theSwitch.setEnabled(pushNotificationsEnabled);
            theSwitch.setChecked(pushNotificationsEnabled && isChecked);

            theSwitch.setOnCheckedChangeListener(this);
        }

        // Tell the user why selected groups/campuses are not active.
        if (anyGroupChecked || anyMemberChecked) {
            String message = null;
            String title = null;
            // The master case wins: with push off, both groups and members are blocked, so that
            // message covers both.
            if (!pushNotificationsEnabled) {
                // Groups/campuses are selected but the master switch is off.
                title = getString(R.string.settings_notifications_master_enable_dialog_title);
                message = getString(R.string.settings_notifications_master_enable_dialog_body);
            } else if (!churchNotificationsEnabled && anyGroupChecked) {
                // Groups are selected but the church switch is off.
                title = getString(R.string.settings_notifications_church_enable_dialog_title);
                message = getString(R.string.settings_notifications_church_enable_dialog_body);
            }
            if (title != null) {
                activity.createDialog(title, message).show();
            }
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {
        int viewId = compoundButton.getId();

        if (viewId == R.id.settings_push_notifications) {
            // User changed push notification state.
            settingsUtils.setPushNotificationsEnabled(isChecked);
            // Flipped rather than set, so switching back to the starting state cancels out in
            // onStop.
            updatedlNotificationsEnabled = !updatedlNotificationsEnabled;
            // Updated automatically all groups checkboxes.
            updateGroupNotifications(isChecked, church.isEnabledNotifications());
        } else if (viewId == R.id.settings_notification_group) {
            final String groupId = (String) compoundButton.getTag();
            // User changed a group state.
            settingsUtils.setGroupPushNotificationsEnabled(church, groupId, isChecked);
            // Relies on onResume having seeded a false entry for this group id.
            this.updatedGroups.put(groupId, !this.updatedGroups.get(groupId));
        } else if (viewId == R.id.settings_notification_member) {
            final String memberId = (String) compoundButton.getTag();
            // User changed a church state. It is either parent church or campus.
            settingsUtils.setMemberPushNotificationsEnabled(church.getMasterCampusId(), memberId, isChecked);
            this.updatedMembers.put(memberId, !this.updatedMembers.get(memberId));
            // Update just members in memory upon changing the preferences.
            church.setMemberEnabledNotifications(memberId, isChecked);

            // Update parent church.
            if (church.getId().equals(memberId)) {
                // Refresh the group checkboxes with the new parent church state.
                church.setEnabledNotifications(isChecked);
                // Push state is read back from settings because this branch has no master switch
                // value at hand.
                updateGroupNotifications(settingsUtils.isPushNotificationsEnabled(), isChecked);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        final View fragmentView = inflater.inflate(R.layout.fragment_settings_notifications, container, false);

        // settingsUtils is first set here, so onCheckedChanged depends on onCreateView having run.
        settingsUtils = application.getSettingsUtils();
        boolean pushEnabled = settingsUtils.isPushNotificationsEnabled();
        boolean churchEnabled = church.isEnabledNotifications();
        // Wire set push notifications globally.
        final SwitchCompat pushNotifications = fragmentView.findViewById(R.id.settings_push_notifications);
        pushNotifications.setChecked(pushEnabled);
        // The listener is attached after setChecked, so the initial state is not saved back as a
        // change.
        pushNotifications.setOnCheckedChangeListener(this);

        final TextView groupTitle = fragmentView.findViewById(R.id.settings_group_push_notifications);
        final LinearLayout groupCheckboxesContainer = fragmentView.findViewById(R.id.groups);

        if (church.getNotificationGroups().size() > 0) {
            // Wire up group checkboxes.
            groupsCheckboxes.clear();
            for (NotificationGroup notficationGroup : church.getNotificationGroups()) {
                addCheckBox(inflater, groupCheckboxesContainer, R.id.settings_notification_group, notficationGroup.getName(), notficationGroup.getId(), pushEnabled && churchEnabled, notficationGroup.isEnabledNotifications(), groupsCheckboxes);
            }
        } else {
            groupTitle.setVisibility(View.GONE);
            groupCheckboxesContainer.setVisibility(View.GONE);
        }

        final TextView campusTitle = fragmentView.findViewById(R.id.settings_campus_push_notifications);
        final LinearLayout campusCheckboxesContainer = fragmentView.findViewById(R.id.members);

        // Campus switches appear only when the church has a "multicampus" area and at least one
        // member.
        if (church.getAreaByType("multicampus") != null && church.getMembers().size() > 0) {
            campusTitle.setText(R.string.settings_notifications_campus_section);
            // Wire up campus checkboxes.
            membersCheckboxes.clear();
            for (Church.MultiCampusMember member : church.getMembers()) {
                addCheckBox(inflater, campusCheckboxesContainer, R.id.settings_notification_member, member.getName(), member.getChurchId(), pushEnabled, member.isEnabledNotifications(), membersCheckboxes);
            }
        } else {
            campusTitle.setVisibility(View.GONE);
            campusCheckboxesContainer.setVisibility(View.GONE);
        }

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.setTitle(R.string.settings_notifications_title);

        // Audit helpers.
        this.updatedlNotificationsEnabled = false;
        this.updatedGroups.clear();
        for (String groupId : groupsCheckboxes.keySet()) {
            this.updatedGroups.put(groupId, false);
        }
        this.updatedMembers.clear();
        for (String memberId : membersCheckboxes.keySet()) {
            this.updatedMembers.put(memberId, false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Check if we need to update the home/favorites view.
        boolean needReloadCheckboxes = this.updatedlNotificationsEnabled;
        if (!needReloadCheckboxes) {
            for (Map.Entry<String, Boolean> booleanEntry : this.updatedGroups.entrySet()) {
                if (booleanEntry.getValue()) { // Audit boolean is toggled so it has updated.
                    needReloadCheckboxes = true;
                    break;
                }
            }
        }
        if (!needReloadCheckboxes) {
            for (Map.Entry<String, Boolean> booleanEntry : this.updatedMembers.entrySet()) {
                if (booleanEntry.getValue()) { // Audit boolean is toggled so it has updated.
                    needReloadCheckboxes = true;
                    break;
                }
            }
        }

        if (needReloadCheckboxes) {
            // Called at most once per stop, however many switches changed.
            application.reportHomeOrFavoritesChanges();
        }
    }

}
