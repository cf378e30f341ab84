package com.vallenor.library;

import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.startChurch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.fragment.AboutUsFragment;
import com.vallenor.library.fragment.ServiceTimesFragment;
import com.vallenor.library.fragment.newsfeed.NewsFeedFragment;
import com.vallenor.library.model.Event;
import com.vallenor.library.area.HomeArea;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The start jobs, run from the church screen against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChurchActivityTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	private static Fragment current(ChurchActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	private static List<String> drawerRows(ChurchActivity activity) {
		ListView drawer = activity.findViewById(R.id.left_drawer_list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			rows.add(((AbstractArea) drawer.getAdapter().getItem(i)).getShortTitle());
		}
		return rows;
	}

	@Test
	public void startShowsTheChurchItsHomeFeedAndDrawer() throws Exception {
		ChurchActivity activity = startChurch().get();

		assertEquals("Welcome", activity.getTitle().toString());
		assertEquals(List.of("Home", "About Us", "Events", "Videos", "Photos", "Sermons", "Podcasts", "Sermon Notes", "Bible", "Prayer Wall", "Blog", "Youth Blog", "Welcome", "Plan a Visit", "Website",
				"More", "Sunday Live"), drawerRows(activity));
		NewsFeedFragment feed = (NewsFeedFragment) current(activity);
		RecyclerView list = feed.getView().findViewById(R.id.itemsRecyclerView);
		assertEquals(5, list.getAdapter().getItemCount());
		StringBuilder text = new StringBuilder();
		StartExample.collectText(list, text);
		assertTrue(text.toString(), text.toString().contains("Summer picnic"));
	}

	@Test
	public void drawerRowOpensItsAreaAndBackReturns() throws Exception {
		ChurchActivity activity = startChurch().get();
		ListView drawer = activity.findViewById(R.id.left_drawer_list);

		drawer.performItemClick(null, 1, 1);
		idle();
		assertTrue(current(activity) instanceof AboutUsFragment);
		assertEquals("About Us", activity.getTitle().toString());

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
		assertEquals(View.GONE, about.findViewById(R.id.callButton).getVisibility());
		assertEquals(View.VISIBLE, about.findViewById(R.id.websiteButton).getVisibility());
	}

	@Test
	public void serviceTimesListTheServices() throws Exception {
		ChurchActivity activity = startChurch().get();

		activity.selectRightSubArea(activity.getChurch().getAreaByType("services"), null);
		idle();
		assertTrue(current(activity) instanceof ServiceTimesFragment);
		ListView list = current(activity).getView().findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		StringBuilder text = new StringBuilder();
		StartExample.collectText(list, text);
		assertTrue(text.toString(), text.toString().contains("Morning Worship"));
		assertTrue(text.toString(), text.toString().contains("Prayer Meeting"));
	}

	@Test
	public void churchThatCantBeLoadedLeadsToTheOfflineScreen() throws Exception {
		// A first start fills the cache; then the connection goes.
		startChurch();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);

		ChurchActivity activity = startChurch().get();
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(OfflineActivity.class.getName(), next.getComponent().getClassName());

		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class, next).setup().get();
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

		assertFalse(feed.shouldAreaUpdate(home));
		Event added = new Event(activity.getChurch());
		home.addEntry(added);
		assertTrue(feed.shouldAreaUpdate(home));
		home.clearEntries();
		assertTrue(feed.shouldAreaUpdate(home));
	}

	@Test
	public void refreshWithoutConnectionShowsTheNoConnectivityDialog() throws Exception {
		ChurchActivity activity = startChurch().get();
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SwipeRefreshLayout swipe = current(activity).getView().findViewById(R.id.swipe_refresh);
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);

		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		idle();
		assertNotNull(ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(swipe.isRefreshing());
	}
}
