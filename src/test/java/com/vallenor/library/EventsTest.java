package com.vallenor.library;

import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.startChurch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.fragment.events.EventDetailFragment;
import com.vallenor.library.fragment.events.EventsFragment;
import com.vallenor.library.fragment.newsfeed.NewsFeedFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The events jobs, run from the church screen against the content server stand-in: the list, the
 * detail with its map and registration, sharing and the map screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	private static Fragment current(ChurchActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static String text(View view) {
		StringBuilder text = new StringBuilder();
		StartExample.collectText(view, text);
		return text.toString();
	}

	/**
	 * Opens the events area from the drawer's area and taps the event's row.
	 */
	private static ChurchActivity openEvent(String title) throws Exception {
		ChurchActivity activity = startChurch().get();
		activity.selectArea(activity.getChurch().getAreaById("events"), null);
		idle();
		RecyclerView list = current(activity).getView().findViewById(R.id.itemsRecyclerView);
		View row = StartExample.findByText(list, title);
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		row.performClick();
		idle();
		return activity;
	}

	private static Menu menu(ChurchActivity activity) {
		return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
	}

	@Test
	public void listShowsTheEventsAndARowOpensItsDetail() throws Exception {
		ChurchActivity activity = startChurch().get();
		activity.selectArea(activity.getChurch().getAreaById("events"), null);
		idle();
		assertTrue(current(activity) instanceof EventsFragment);
		RecyclerView list = current(activity).getView().findViewById(R.id.itemsRecyclerView);
		assertEquals(3, list.getAdapter().getItemCount());
		String rows = text(list);
		assertTrue(rows, rows.contains("Summer picnic") && rows.contains("Jun 1, 2024") && rows.contains("Youth night"));

		activity = openEvent("Summer picnic");
		assertTrue(current(activity) instanceof EventDetailFragment);
		String detail = text(current(activity).getView());
		assertTrue(detail, detail.contains("Lunch on the church lawn") && detail.contains("100 Main Street"));
	}

	@Test
	public void homeFeedEventRowOpensTheEvent() throws Exception {
		ChurchActivity activity = startChurch().get();
		RecyclerView feed = ((NewsFeedFragment) current(activity)).getView().findViewById(R.id.itemsRecyclerView);
		View row = StartExample.findByText(feed, "Summer picnic");
		while (!row.isClickable()) {
			row = (View) row.getParent();
		}
		row.performClick();
		idle();

		assertTrue(current(activity) instanceof EventDetailFragment);
		assertTrue(text(current(activity).getView()).contains("Lunch on the church lawn"));
	}

	@Test
	public void mapAndRegistrationShowOnlyWhenTheEventHasThem() throws Exception {
		ChurchActivity activity = openEvent("Summer picnic");
		View detail = current(activity).getView();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.register_button).getVisibility());
		assertTrue(menu(activity).findItem(R.id.menu_show_event_map).isVisible());

		detail.findViewById(R.id.register_button).performClick();
		idle();
		assertTrue(current(activity) instanceof WebBrowserFragment);
		WebView page = StartExample.find(current(activity).getView(), WebView.class).get(0);
		assertEquals("https://localhost:18443/church/41043/events/e1-register.html", shadowOf(page).getLastLoadedUrl());
		assertEquals("Summer picnic", activity.getTitle().toString());
		activity.onBackPressed();
		idle();
		assertTrue(current(activity) instanceof EventDetailFragment);

		// Neither a location nor an address (geocoding an address waits for the device's geocoder).
		activity = openEvent("Choir concert");
		detail = current(activity).getView();
		assertEquals(View.GONE, detail.findViewById(R.id.register_button).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.eventMapBorder).getVisibility());
		assertFalse(menu(activity).findItem(R.id.menu_show_event_map).isVisible());
		assertTrue(menu(activity).findItem(R.id.menu_share_event).isVisible());
	}

	@Test
	public void shareSendsTheEventsDetails() throws Exception {
		ChurchActivity activity = openEvent("Summer picnic");

		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share_event));
		Intent email = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("Jun 1, 2024, 12:00 PM - Summer picnic", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Lunch on the church lawn after the morning service.", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void mapItemOpensTheMapScreen() throws Exception {
		ChurchActivity activity = openEvent("Summer picnic");

		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_show_event_map));
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(EventDetailMapActivity.class.getName(), map.getComponent().getClassName());
		EventDetailMapActivity screen = Robolectric.buildActivity(EventDetailMapActivity.class, map).setup().get();
		assertFalse(screen.isFinishing());
		assertEquals("Summer picnic", screen.getTitle().toString());
	}
}
