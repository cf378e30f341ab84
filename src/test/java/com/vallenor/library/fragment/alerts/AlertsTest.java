/*
 * Runs the church screen under Robolectric against the content server rule and checks the alerts
 * area. Covered: which alerts are listed and marked unread, that opening one reads it and lowers
 * the badge, that swiping and tapping a row archives it, that a push yields a notification and
 * dialog, and that a new token is registered while short sessions go unreported. Alert state is
 * set and read through AlertsNotificationUtils in background work, and waitFor polls for
 * asynchronous updates.
 */
package com.vallenor.library.fragment.alerts;

import static com.vallenor.library.StartExample.app;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.inBackground;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.text;
import static com.vallenor.library.StartExample.waitFor;
import static com.vallenor.library.StartExample.waitForStored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.ContentServerRule;
import com.vallenor.library.R;
import com.vallenor.library.StartExample;
import com.vallenor.library.UserSessionActivityCallback;
import com.vallenor.library.fragment.common.ItemListSwipeHelper;
import com.vallenor.library.util.UserSessionHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The alerts inbox, push messages and push registration, run from the church screen against the
 * content server stand-in (sample church 41043, alerts a1, a2, a3).
 */
@RunWith(RobolectricTestRunner.class)
public class AlertsTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	@Test
	public void inboxShowsReadAndUnreadAlertsAndOpeningOneReadsItAndLowersTheBadge() throws Exception {
		inBackground(() -> {
			// Read set first, archived set second, stored before the activity starts so the list
			// is built from them.
			app().getAlertsNotificationUtils().restoreAlertsRead("41043", Set.of("a3"), Set.of("a1"));
			return null;
		});
		ChurchActivity activity = startChurch().get();
		activity.selectTopSubArea(activity.getChurch().getAlertsArea(), null);
		RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
		// Two rows: the three alerts less archived a1.
		waitFor(() -> list.getAdapter().getItemCount() == 2);
		idle();

		// a1 is archived; a2 is unread, a3 read.
		List<Integer> readStatus = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			readStatus.add(list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.readStatus).getVisibility());
		}
		// Row 0 is unread a2 with its marker shown, row 1 read a3 with it hidden but still taking
		// space.
		assertEquals(List.of(View.VISIBLE, View.INVISIBLE), readStatus);
		// (?s) lets .* cross line breaks; the pattern also requires a2's title before a3's.
		assertTrue(text(list), text(list).matches("(?s).*Prayer meeting tonight.*Welcome to our app.*"));
		// The badge counts unread alerts that are not archived, which here is only a2.
		assertEquals(1, app().getBadgetCount("41043"));

		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		idle();
		assertTrue(current(activity) instanceof AlertDetailFragment);
		assertTrue(text(activity.findViewById(R.id.content_frame)).contains("Childcare is available."));
		// Polled rather than asserted, as the badge may drop after the detail screen shows.
		waitFor(() -> app().getBadgetCount("41043") == 0);
		assertEquals(List.of("a2", "a3"), inBackground(() -> app().getAlertsNotificationUtils().getReadAlerts("41043")));

		activity.onBackPressed();
		((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
		idle();
		assertEquals(View.GONE, activity.findViewById(R.id.menu_badge).getVisibility());
	}

	@Test
	public void swipingAnAlertUncoversItsArchiveButton() throws Exception {
		ChurchActivity activity = startChurch().get();
		activity.selectTopSubArea(activity.getChurch().getAlertsArea(), null);
		RecyclerView list = activity.findViewById(R.id.itemsRecyclerView);
		waitFor(() -> list.getAdapter().getItemCount() == 3);
		idle();
		// ItemTouchHelper keeps its callback in a private field, and attaching it to the list
		// added it as the list's first item decoration.
		Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
		callback.setAccessible(true);
		ItemListSwipeHelper swipe = (ItemListSwipeHelper) callback.get(list.getItemDecorationAt(0));

		// The row slides to the left, uncovering its button, and stays open there.
		RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
		// A dX of minus the row width is a full swipe to the left, with the finger still down.
		swipe.onChildDraw(new Canvas(), list, row, -row.itemView.getWidth(), 0, ItemTouchHelper.ACTION_STATE_SWIPE, true);
		swipe.onSwiped(row, ItemTouchHelper.LEFT);
		// A tap on it (the swipe helper compares screen positions).
		Rect onScreen = new Rect();
		list.getGlobalVisibleRect(onScreen);
		for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			// A screen position 10 px inside the row's top right corner.
			MotionEvent touch = MotionEvent.obtain(0, 0, action, onScreen.left + row.itemView.getRight() - 10,
					onScreen.top + row.itemView.getTop() + 10, 0);
			// Shifts getX and getY into the list's own coordinates while getRawX and getRawY keep
			// the screen position.
			touch.offsetLocation(-onScreen.left, -onScreen.top);
			list.dispatchTouchEvent(touch);
		}
		// Runs main-looper work posted with delays of up to one second.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		// With nothing restored all three start unread; archiving row 0, which is a1, leaves two
		// in both the badge and the list.
		waitFor(() -> app().getBadgetCount("41043") == 2);
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals(List.of("a1"), inBackground(() -> app().getAlertsNotificationUtils().getArchivedAlerts("41043")));
	}

	@Test
	public void pushMessageMakesANotificationThatOpensTheAlert() throws Exception {
		ActivityController<ChurchActivity> controller = startChurch();

		Notification notification = StartExample.push(controller, "a2");
		assertEquals("Prayer meeting tonight", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		String dialog = text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		assertTrue(dialog, dialog.contains("Join us at 7 pm in the chapel."));
		assertTrue(dialog, dialog.contains("Prayer meeting tonight\nChildcare is available."));
	}

	@Test
	public void newTokenIsRegisteredAndOnlySessionsLongerThanOneSecondAreReported() throws Exception {
		startChurch();
		String token = StartExample.newToken();
		// The form fields are matched as one string, so their order must match the body the app
		// sends.
		assertTrue(ContentServerRule.log().contains("POST /api/push action=register&platform=google&token=" + token + "&church_id=41043"));

		UserSessionActivityCallback callback = new UserSessionActivityCallback(app());
		Field ended = UserSessionActivityCallback.class.getDeclaredField("mUserSessionEnded");
		ended.setAccessible(true);
		// The session-end callback is private, so it is read out and called directly with start
		// and end times in milliseconds.
		UserSessionHelper.OnUserSessionEnd onSessionEnd = (UserSessionHelper.OnUserSessionEnd) ended.get(callback);
		// 1000 ms is not longer than one second and goes unreported; the next session, 1001 ms, is
		// just over and is reported.
		onSessionEnd.onSessionEnd(10000L, 11000L);
		onSessionEnd.onSessionEnd(20000L, 21001L);
		waitForStored(true, () -> ContentServerRule.log().contains("session_start=20000&session_end=21001 -> 200"));
		// Checked only after the later session's report has reached the log.
		assertFalse(ContentServerRule.log().contains("session_start=10000"));
	}

	@Test
	public void restoredAlertThatIsReadAndArchivedIsKeptAsBoth() throws Exception {
		AlertsNotificationUtils alerts = app().getAlertsNotificationUtils();
		List<List<String>> kept = inBackground(() -> {
			// x is both read and archived, y only archived.
			alerts.restoreAlertsRead("1", Set.of("x"), Set.of("x", "y"));
			return List.of(alerts.getReadAlerts("1"), alerts.getArchivedAlerts("1"));
		});
		// x stays in both lists rather than one state replacing the other.
		assertEquals(List.of(List.of("x"), List.of("x", "y")), kept);
	}
}
