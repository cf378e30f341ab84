/*
 * Runs the settings jobs of a started church activity and calls SettingsUtils directly, then
 * checks what is stored, what dialogs show and what the server log records. Storage works off the
 * main thread, so values are read through waitForStored, which retries until a value matches, or
 * through inBackground instead of straight after a set call. The groups dialog test depends on a
 * stored date of the last shown update: the dialog appears only when the church's update date is
 * newer and push is on. The last two tests check per-church group sets, per-master campus sets and
 * how decoded groups take their state from the database.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.app;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.inBackground;
import static com.vallenor.library.StartExample.loadChurch;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.waitFor;
import static com.vallenor.library.StartExample.waitForStored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.vallenor.library.fragment.NotificationSettingsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.NotificationGroup;
import com.vallenor.library.settings.SettingsUtils;
import com.vallenor.library.util.ISO8601DateParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * The settings jobs (settings, notification settings, the notification groups dialog, the campus
 * choice) from the church screen, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * As a JUnit class rule, one server serves every test in the class.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Null-safe, so a missing dialog simply counts as not showing the text.
	 */
	private static boolean shows(Dialog dialog, String text) {
		return dialog != null && dialog.isShowing() && findByText(dialog.getWindow().getDecorView(), text) != null;
	}

	/**
	 * The notification groups dialog when one shows.
	 */
	private static AlertDialog groupsDialog() {
		// Only the first shown dialog that is still showing the title counts. A null result means
		// no groups dialog is up, which is what the assertNull checks rely on.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (shows(dialog, "Choose your notifications")) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void pushSwitchTurnsTheGroupsOffAndIsKept() throws Exception {
		ChurchActivity activity = startChurch().get();
		activity.selectTopSubArea(activity.getChurch().getAreaByType("settings"), null);
		idle();
		assertEquals("Settings", activity.getTitle().toString());
		View settings = current(activity).getView();
		CompoundButton push = settings.findViewById(R.id.settings_push_notifications);
		assertTrue(push.isChecked());

		// The push switch is read back at once, with no wait for storage.
		push.performClick();
		assertFalse(app().getSettingsUtils().isPushNotificationsEnabled());
		// Email us and the church's app website go to the apps that handle them.
		settings.findViewById(R.id.email_button).performClick();
		assertEquals("mailto:office@gracecommunity.example", shadowOf(activity).getNextStartedActivity().getDataString());
		settings.findViewById(R.id.version).performClick();
		assertEquals("https://gracecommunity.example/app", shadowOf(activity).getNextStartedActivity().getDataString());

		// With push off, the notifications screen shows its own push switch off, and the Youth
		// group switch is both disabled and unchecked.
		settings.findViewById(R.id.settings_group_notifications).performClick();
		idle();
		assertTrue(current(activity) instanceof NotificationSettingsFragment);
		assertEquals("Notifications", activity.getTitle().toString());
		View notifications = current(activity).getView();
		assertFalse(((CompoundButton) notifications.findViewById(R.id.settings_push_notifications)).isChecked());
		CompoundButton youth = (CompoundButton) findByText(notifications, "Youth");
		assertFalse(youth.isEnabled());
		assertFalse(youth.isChecked());
	}

	@Test
	public void groupIsKeptInTheDatabaseAndSentToTheServer() throws Exception {
		ChurchActivity activity = startChurch().get();
		// The device is registered with the push server.
		String token = StartExample.newToken();

		// Tapping Youth turns it on, so the stored group set of church 41043 becomes {"youth"}.
		findByText(open(activity, "notification-settings").getView(), "Youth").performClick();
		waitForStored(Set.of("youth"), () -> app().getSettingsUtils().getChurchGroupNotifications("41043"));
		// Leaving the screen sends the settings.
		activity.onBackPressed();
		// The server log is scanned for a ping carrying this token, push on, the group list
		// 41043:youth and a 200 answer. The trailing "&" in the patterns stops a token from
		// matching as the prefix of a longer value.
		waitForStored(true, () -> ContentServerRule.log().lines().anyMatch(line -> line.contains("action=ping&") && line.contains("token=" + token + "&")
				&& line.contains("push_enabled=true") && line.contains("groups=41043:youth") && line.contains("-> 200")));
	}

	@Test
	public void groupsDialogShowsOncePerGroupsUpdateWhilePushIsOn() throws Exception {
		// A plain start doesn't offer the groups; the notification of a push message does.
		startChurch();
		assertNull(groupsDialog());
		// These extras make the start look like the tap on a push message's notification, which is
		// the case that offers the groups dialog.
		Intent push = new Intent(app(), ChurchActivity.class).putExtra("com.vallenor.ALERT_CHURCH_ID", "41043")
				.putExtra("com.vallenor.ALERT_SUBJECT", "Youth night").putExtra("com.vallenor.ALERT_MESSAGE", "Friday at seven");
		ChurchActivity activity = startChurch(push).get();
		AlertDialog first = groupsDialog();
		// Checking Prayer chain and pressing OK stores both the chosen set and the update date the
		// dialog was shown for.
		findByText(first.getWindow().getDecorView(), "Prayer chain").performClick();
		first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Date updated = ISO8601DateParser.parse("2024-05-01T10:00:00Z");
		waitForStored(updated, () -> app().getSettingsUtils().getGroupPushNotificationsUpdateDate("41043"));
		waitForStored(Set.of("prayer"), () -> app().getSettingsUtils().getChurchGroupNotifications("41043"));

		// Shown once for this update: the next push message doesn't show it again.
		activity = startChurch(push).get();
		assertNull(groupsDialog());

		// A later update shows it again, but not while push is off; then it counts as shown.
		Church church = activity.getChurch();
		// Update one second newer than the stored one, with push off: no dialog, and none either
		// after push comes back on, since that update now counts as shown.
		church.setNotificationGroupsLastUpdate(new Date(updated.getTime() + 1000));
		app().getSettingsUtils().setPushNotificationsEnabled(false);
		activity.afterInitializationChecks();
		idle();
		assertNull(groupsDialog());
		app().getSettingsUtils().setPushNotificationsEnabled(true);
		activity.afterInitializationChecks();
		idle();
		assertNull(groupsDialog());

		// Two seconds newer is past the recorded date, so the dialog shows again with Prayer chain
		// checked from the stored set.
		church.setNotificationGroupsLastUpdate(new Date(updated.getTime() + 2000));
		activity.afterInitializationChecks();
		idle();
		assertTrue(((CompoundButton) findByText(groupsDialog().getWindow().getDecorView(), "Prayer chain")).isChecked());
	}

	@Test
	public void pickingACampusSwitchesToItsChurch() throws Exception {
		// Church 52000 is a multicampus master, so the start offers the campus choice dialog.
		app().setHomeChurchId("52000");
		ChurchActivity activity = startChurch().get();
		assertEquals("Riverside Church", activity.getChurch().getName());
		AlertDialog campuses = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shows(campuses, "Choose your campus"));

		ListView list = campuses.getListView();
		// The row view for position 1 is built from the adapter and clicked, picking campus 52002.
		// The next activity's intent and the home church id both take that id.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals("52002", next.getStringExtra(ChurchActivity.XTRA_CHURCH_ID));
		assertEquals("52002", app().getHomeChurchId());
		Church master = activity.getChurch();
		// The multicampus flag for the master church is stored in the background, so the test
		// waits for it.
		waitForStored(true, () -> app().getMulticampusUtils().isMulticampusInitialized(master));

		// The campus church is started from the very intent the pick produced.
		ChurchActivity campus = Robolectric.buildActivity(ChurchActivity.class, next).setup().get();
		waitFor(() -> campus.getArea() != null);
		idle();
		assertEquals("Riverside South Campus", campus.getChurch().getName());
		// The choice is recorded: the campus church doesn't ask again.
		assertTrue(campus.getChurch().isInitializedMulticampus());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// The campus's own switch in its notification settings stays as it is tapped.
		CompoundButton south = (CompoundButton) findByText(open(campus, "notification-settings").getView(), "South Campus");
		// The South Campus switch starts off, and one tap turns it on and keeps it on.
		assertFalse(south.isChecked());
		south.performClick();
		assertTrue(south.isChecked());
	}

	@Test
	public void groupAndMemberSetsAreKeptPerChurch() throws Exception {
		SettingsUtils settings = app().getSettingsUtils();
		Church church = loadChurch("41043");
		// Both groups on, then prayer off, leaves {"youth"}, and all-groups reports only church
		// 41043.
		settings.setGroupPushNotificationsEnabled(church, Map.of("youth", true, "prayer", true));
		waitForStored(Set.of("youth", "prayer"), () -> settings.getChurchGroupNotifications("41043"));
		settings.setGroupPushNotificationsEnabled(church, "prayer", false);
		waitForStored(Set.of("youth"), () -> settings.getChurchGroupNotifications("41043"));
		assertEquals(Map.of("41043", Set.of("youth")), inBackground(settings::getAllGroupNotifications));
		assertTrue(inBackground(() -> settings.getChurchGroupNotifications("52001")).isEmpty());
		// A church whose groups are all off is left out of what the server gets.
		settings.setGroupPushNotificationsEnabled(church, "youth", false);
		waitForStored(Map.of(), settings::getAllGroupNotifications);

		// Campuses are kept per master church and sent as one set.
		settings.setMemberPushNotificationsEnabled("52000", "52001", true);
		waitForStored(Set.of("52001"), () -> settings.getAllMembersPushNotificationsStatus("52000"));
		// A new master church's record starts with the campus, which is then taken out again.
		settings.setMemberPushNotificationsEnabled("60000", "60001", false);
		waitForStored(true, () -> app().getDatabase().enabledNotificationChurchDao().findByMasterChurch("60000") != null);
		assertEquals(Set.of(), inBackground(() -> settings.getAllMembersPushNotificationsStatus("60000")));
		settings.setMemberPushNotificationsEnabled("60000", "60002", true);
		waitForStored(Set.of("60002"), () -> settings.getAllMembersPushNotificationsStatus("60000"));
		// The enabled campuses of all master churches come back as one set: 52001 and 60002.
		assertEquals(Set.of("52001", "60002"), inBackground(settings::getAllMembersPushNotificationsEnabled));
	}

	@Test
	public void decodedGroupsTakeTheirStateAndDialogDateFromTheDatabase() throws Exception {
		SettingsUtils settings = app().getSettingsUtils();
		// inBackground takes a callable, so the lambda returns null for a call that has no result.
		inBackground(() -> {
			settings.restoreGroupPushNotificationsEnabled("41043", Set.of("worship"));
			return null;
		});
		// The church decoded next must carry this stored date as the last time its dialog was
		// shown.
		Date shown = inBackground(() -> settings.getGroupPushNotificationsUpdateDate("41043"));

		Church church = loadChurch("41043");
		assertEquals(ISO8601DateParser.parse("2024-05-01T10:00:00Z"), church.getNotificationGroupsLastUpdate());
		assertEquals(shown, church.getNotificationGroupsLastDialog());
		assertEquals(3, church.getNotificationGroups().size());
		for (NotificationGroup group : church.getNotificationGroups()) {
			// The group id is the failure message. Of the three groups, only worship, the one
			// restored above, has notifications on.
			assertEquals(group.getId(), group.getId().equals("worship"), group.isEnabledNotifications());
		}
	}
}
