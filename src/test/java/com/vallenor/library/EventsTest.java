/*
 * Runs the events screens of ChurchActivity under Robolectric against the content server the class
 * rule starts. openEvent starts the church, opens the events area and taps an event by its title;
 * the detail, share and map tests start there, while the others start from the events list or the
 * home feed. The checks cover texts, button visibility, toolbar menu items and the intents the
 * screens start. Two events are used: Summer picnic, which has a registration link and a map, and
 * Choir concert, which has neither.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.started;
import static com.vallenor.library.StartExample.tap;
import static com.vallenor.library.StartExample.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.fragment.events.EventDetailFragment;
import com.vallenor.library.fragment.events.EventsFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The events jobs, run from the church screen against the content server stand-in: the list, the
 * detail with its map and registration, sharing and the map screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsTest {
	/**
	 * The server is shared by the whole class; ContentServerRule starts it only if nothing answers
	 * on its port yet.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Opens the events area and taps the event's row.
	 */
	private static ChurchActivity openEvent(String title) throws Exception {
		// Each call starts a new church activity, so a test that calls it twice works on the newer
		// one from then on.
		ChurchActivity activity = startChurch().get();
		tap(findByText(open(activity, "events").getView(), title));
		return activity;
	}

	@Test
	public void listShowsTheEventsAndARowOpensItsDetail() throws Exception {
		ChurchActivity activity = startChurch().get();
		assertTrue(open(activity, "events") instanceof EventsFragment);
		RecyclerView list = current(activity).getView().findViewById(R.id.itemsRecyclerView);
		// Three events; the row text carries the date in its formatted form.
		assertEquals(3, list.getAdapter().getItemCount());
		String rows = text(list);
		assertTrue(rows, rows.contains("Summer picnic") && rows.contains("Jun 1, 2024") && rows.contains("Youth night"));

		tap(findByText(list, "Summer picnic"));
		assertTrue(current(activity) instanceof EventDetailFragment);
		String detail = text(current(activity).getView());
		assertTrue(detail, detail.contains("Lunch on the church lawn") && detail.contains("100 Main Street"));
	}

	@Test
	public void homeFeedEventRowOpensTheEvent() throws Exception {
		ChurchActivity activity = startChurch().get();
		// The tap is on the home feed's row, not the events area, yet it leads to the same detail.
		tap(findByText(current(activity).getView().findViewById(R.id.itemsRecyclerView), "Summer picnic"));

		assertTrue(current(activity) instanceof EventDetailFragment);
		assertTrue(text(current(activity).getView()).contains("Lunch on the church lawn"));
	}

	@Test
	public void mapAndRegistrationShowOnlyWhenTheEventHasThem() throws Exception {
		ChurchActivity activity = openEvent("Summer picnic");
		View detail = current(activity).getView();
		// Summer picnic has a registration link and a place, so both the button and the map menu
		// item show.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.register_button).getVisibility());
		assertTrue(activity.getToolbar().getMenu().findItem(R.id.menu_show_event_map).isVisible());

		detail.findViewById(R.id.register_button).performClick();
		idle();
		assertTrue(current(activity) instanceof WebBrowserFragment);
		WebView page = StartExample.find(current(activity).getView(), WebView.class).get(0);
		// The button opens the event's registration page from the server in the in-app browser.
		assertEquals("https://localhost:18443/church/41043/events/e1-register.html", shadowOf(page).getLastLoadedUrl());
		// The browser takes the event's title as the screen title.
		assertEquals("Summer picnic", activity.getTitle().toString());
		// Back returns to the detail, not to the list.
		activity.onBackPressed();
		idle();
		assertTrue(current(activity) instanceof EventDetailFragment);

		// Neither a location nor an address (geocoding an address waits for the device's geocoder).
		activity = openEvent("Choir concert");
		detail = current(activity).getView();
		Menu menu = activity.getToolbar().getMenu();
		assertEquals(View.GONE, detail.findViewById(R.id.register_button).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.eventMapBorder).getVisibility());
		assertFalse(menu.findItem(R.id.menu_show_event_map).isVisible());
		// Sharing stays available without a map or registration.
		assertTrue(menu.findItem(R.id.menu_share_event).isVisible());
	}

	@Test
	public void shareSendsTheEventsDetails() throws Exception {
		ChurchActivity activity = openEvent("Summer picnic");

		// Share sends an ACTION_SENDTO intent; its subject joins the formatted date and time with
		// the title, and its body is the event's description.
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
		// The map activity the detail started must still be running, with the event's title.
		EventDetailMapActivity screen = started(activity, EventDetailMapActivity.class);
		assertFalse(screen.isFinishing());
		assertEquals("Summer picnic", screen.getTitle().toString());
	}
}
