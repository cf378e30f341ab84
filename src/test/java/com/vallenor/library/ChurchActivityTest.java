/*
 * Drives ChurchActivity under Robolectric against the content server that the class rule starts,
 * through the StartExample helpers. Each test starts the church anew and checks what the screen
 * shows: the title, the drawer rows, the home feed and its paging, an area opened from the drawer
 * or the menu, and service times. Other tests check what happens once disconnect has cut the
 * connection, both at start and on a pull to refresh. The expected titles, rows and entries are
 * those of the server's data for this church.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.disconnect;
import static com.vallenor.library.StartExample.drawerRows;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.openFromDrawer;
import static com.vallenor.library.StartExample.refresh;
import static com.vallenor.library.StartExample.scroll;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.started;
import static com.vallenor.library.StartExample.text;
import static com.vallenor.library.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallenor.library.fragment.AboutUsFragment;
import com.vallenor.library.fragment.ServiceTimesFragment;
import com.vallenor.library.fragment.newsfeed.NewsFeedFragment;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.area.HomeArea;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

/**
 * The start jobs, run from the church screen against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChurchActivityTest {
	/**
	 * The server is shared by the whole class; ContentServerRule starts it only if nothing answers
	 * on its port yet.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	@Test
	public void startShowsTheChurchItsHomeFeedAndDrawer() throws Exception {
		ChurchActivity activity = startChurch().get();

		assertEquals("Welcome", activity.getTitle().toString());
		assertEquals(List.of("Home", "About Us", "Events", "Videos", "Photos", "Sermons", "Podcasts", "Sermon Notes", "Bible", "Prayer Wall", "Blog", "Youth Blog", "Welcome", "Plan a Visit", "Website",
				"More", "Sunday Live"), drawerRows(activity));
		NewsFeedFragment feed = (NewsFeedFragment) current(activity);
		RecyclerView list = feed.getView().findViewById(R.id.itemsRecyclerView);
		// Five entries on the first page; the paging test below expects seven once the older page
		// has arrived.
		assertEquals(5, list.getAdapter().getItemCount());
		assertTrue(text(list), text(list).contains("Summer picnic"));
	}

	@Test
	public void homeFeedScrolledToItsEndShowsTheOlderPageOnce() throws Exception {
		ChurchActivity activity = startChurch().get();
		NewsFeedFragment feed = (NewsFeedFragment) current(activity);
		RecyclerView list = feed.getView().findViewById(R.id.itemsRecyclerView);

		// Reaching the end asks for the older page; waitFor polls until its two entries arrive, 5
		// + 2 = 7.
		scroll(list);
		waitFor(() -> list.getAdapter().getItemCount() == 7);
		// Down to the end again: the feed has no third page.
		scroll(list);
		// The exact titles, not just the count, show that the second scroll added no duplicates
		// and that the order is kept.
		assertEquals(List.of("Summer picnic", "Sunday message: Hope", "Pray for the Johnson family", "Pastor's notes", "Youth night",
				"Serving together", "Easter anthem"),
				feed.getAdapter().getItems().stream().map(RecentEntry::getTitle).collect(Collectors.toList()));
	}

	@Test
	public void drawerRowOpensItsAreaAndBackReturns() throws Exception {
		ChurchActivity activity = startChurch().get();

		assertTrue(openFromDrawer(activity, "About Us") instanceof AboutUsFragment);
		assertEquals("About Us", activity.getTitle().toString());

		// Back pops the area; idle runs the queued work so the fragment and title have changed
		// before the checks.
		activity.onBackPressed();
		idle();
		assertTrue(current(activity) instanceof NewsFeedFragment);
		assertEquals("Welcome", activity.getTitle().toString());
	}

	@Test
	public void homeMenuOpensAboutUsWhichHidesTheBlankPhone() throws Exception {
		ChurchActivity activity = startChurch().get();

		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_home_about_us));
		idle();
		View about = current(activity).getView();
		assertNotNull(StartExample.findByText(about, "Grace Community Church"));
		// The church has no phone number, so the call button is hidden while the website button
		// shows.
		assertEquals(View.GONE, about.findViewById(R.id.callButton).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.websiteButton).getVisibility());
	}

	@Test
	public void serviceTimesListTheServices() throws Exception {
		ChurchActivity activity = startChurch().get();

		// Opens the services area by its type, with no drawer row, passing null as the second
		// argument.
		activity.selectRightSubArea(activity.getChurch().getAreaByType("services"), null);
		idle();
		assertTrue(current(activity) instanceof ServiceTimesFragment);
		ListView list = current(activity).getView().findViewById(R.id.list);
		// Two services, each checked by its name in the row text.
		assertEquals(2, list.getAdapter().getCount());
		assertTrue(text(list), text(list).contains("Morning Worship"));
		assertTrue(text(list), text(list).contains("Prayer Meeting"));
	}

	@Test
	public void churchThatCantBeLoadedLeadsToTheOfflineScreen() throws Exception {
		// A first start fills the cache; then the connection goes.
		startChurch();
		disconnect();

		ChurchActivity activity = startChurch().get();
		// A start that can't load the church finishes itself and starts OfflineActivity instead.
		assertTrue(activity.isFinishing());
		OfflineActivity offline = started(activity, OfflineActivity.class);
		// The offline screen still shows the name and the email and web buttons from what the
		// first start cached; the phone button is hidden, as on About Us.
		assertEquals("Grace Community Church", offline.getTitle().toString());
		assertEquals(View.GONE, offline.findViewById(R.id.phone_button).getVisibility());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.email_button).getVisibility());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.web_button).getVisibility());
	}

	@Test
	public void listReloadsOnlyWhenTheFeedChanged() throws Exception {
		ChurchActivity activity = startChurch().get();
		NewsFeedFragment feed = (NewsFeedFragment) current(activity);
		HomeArea home = (HomeArea) activity.getChurch().getHomeArea();

		// Nothing has changed since the feed was drawn, so no update is due.
		assertFalse(feed.shouldAreaUpdate(home));
		Event added = new Event(activity.getChurch());
		// Adding an entry counts as a change, and so does clearing them all.
		home.addEntry(added);
		assertTrue(feed.shouldAreaUpdate(home));
		home.clearEntries();
		assertTrue(feed.shouldAreaUpdate(home));
	}

	@Test
	public void refreshWithoutConnectionShowsTheNoConnectivityDialog() throws Exception {
		ChurchActivity activity = startChurch().get();
		disconnect();
		SwipeRefreshLayout swipe = current(activity).getView().findViewById(R.id.swipe_refresh);

		// With no connection, the refresh shows a dialog at once and stops the spinner rather than
		// leaving it running.
		refresh(swipe);
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(swipe.isRefreshing());
	}
}
