/*
 * Drives a started church activity under Robolectric against the content server rule: it opens
 * page layout areas by id, checks which row holder classes they show, taps rows and checks where
 * each tap leads and what back returns to. The StartExample helpers open areas, wait on conditions
 * and tap views, and each test starts its own activity while the class shares one server. The
 * later tests check the More list, the slide-out card drawer and its pager, and which areas get a
 * default card when the church has no card feed.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.cards;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.tap;
import static com.vallenor.library.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.fragment.AboutUsFragment;
import com.vallenor.library.fragment.MoreFragment;
import com.vallenor.library.fragment.pagelayout.PageLayoutFeaturedContentCardsHolder;
import com.vallenor.library.fragment.pagelayout.PageLayoutFeaturedContentHorizontalHolder;
import com.vallenor.library.fragment.pagelayout.PageLayoutFeaturedContentVerticalHolder;
import com.vallenor.library.fragment.pagelayout.PageLayoutFragment;
import com.vallenor.library.fragment.pagelayout.PageLayoutListViewHolder;
import com.vallenor.library.fragment.pagelayout.PageLayoutSquareHolder;
import com.vallenor.library.fragment.pagelayout.PageLayoutStackedHolder;
import com.vallenor.library.fragment.pagelayout.PageLayoutThumbnailHolder;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.tutorialcards.BorderedRectangleCardFragment;
import com.vallenor.library.tutorialcards.DefaultStandardCardBuilder;
import com.vallenor.library.tutorialcards.StandardCardFragment;
import com.vallenor.library.tutorialcards.TutorialPagerAdapter;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * Page layouts, the More list and the slide-out menu of cards, from the church screen against the
 * content server stand-in; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class PageLayoutTest {
	/**
	 * As a JUnit class rule, one server is set up before the first test of the class and torn down
	 * after the last, so every test here talks to the same server.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Opens the page layout and waits until its rows show.
	 */
	private static RecyclerView openLayout(ChurchActivity activity, String areaId) throws Exception {
		// The wait ends only when the current fragment is a PageLayoutFragment whose RecyclerView
		// has at least one laid-out child. Callers can therefore look rows up by text as soon as
		// this returns.
		return ((PageLayoutFragment) open(activity, areaId, () -> current(activity) instanceof PageLayoutFragment
				&& ((PageLayoutFragment) current(activity)).mRecyclerView.getChildCount() > 0)).mRecyclerView;
	}

	/**
	 * The holder classes of the rows, scrolling to each.
	 */
	private static Set<Class<?>> holders(RecyclerView list) throws Exception {
		// A set, so a holder class used by many rows counts once, and comparing it with Set.of
		// ignores both order and row count.
		Set<Class<?>> holders = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
			// RecyclerView only binds holders for rows near the viewport, so each row is scrolled
			// into view and the main looper idled before its holder is read. Without that,
			// findViewHolderForAdapterPosition returns null for off-screen rows and getClass
			// throws.
			list.scrollToPosition(i);
			shadowOf(Looper.getMainLooper()).idle();
			holders.add(list.findViewHolderForAdapterPosition(i).getClass());
		}
		// Going back to the top lets callers find the first rows by text or by getChildAt(0).
		list.scrollToPosition(0);
		idle();
		return holders;
	}

	@Test
	public void pageLayoutShowsEachGroupsHolderAndATapOpensItsTarget() throws Exception {
		ChurchActivity activity = startChurch().get();

		// The Connect layout has three groups, each drawn by its own featured-content holder.
		RecyclerView connect = openLayout(activity, "connect");
		assertEquals("Connect", activity.getTitle().toString());
		assertEquals(Set.of(PageLayoutFeaturedContentCardsHolder.class, PageLayoutFeaturedContentHorizontalHolder.class,
				PageLayoutFeaturedContentVerticalHolder.class), holders(connect));
		// The carousels show the first entries of the home feed, as many as each group allows.
		PageLayoutArea area = ((PageLayoutFragment) current(activity)).getArea();
		// The carousel children arrive after the layout shows, so the test waits until entry 1
		// holds 3 children and entry 2 holds 2.
		waitFor(() -> area.getEntry(1).getGroupInfo().getChildrenCount() == 3 && area.getEntry(2).getGroupInfo().getChildrenCount() == 2);
		ClickTarget first = area.getEntry(1).getGroupInfo().getChildren().get(0);
		assertEquals("Summer picnic", first.getTitle());
		assertEquals(Set.of(PageLayoutListViewHolder.class), holders(openLayout(activity, "ministries")));
		assertEquals(Set.of(PageLayoutSquareHolder.class), holders(openLayout(activity, "gallery")));
		assertEquals(Set.of(PageLayoutThumbnailHolder.class), holders(openLayout(activity, "resources")));
		assertEquals(Set.of(PageLayoutStackedHolder.class), holders(openLayout(activity, "explore")));

		// The layout is opened again because holders() left the last-opened explore layout on
		// screen. Going back from the About Us screen must return to this connect layout.
		tap(findByText(openLayout(activity, "connect"), "Who we are"));
		assertTrue(current(activity) instanceof AboutUsFragment);
		activity.onBackPressed();
		idle();
		assertEquals("connect", ((PageLayoutFragment) current(activity)).getArea().getId());
	}

	@Test
	public void targetsGoWhereTheirTypeSaysWithTheStyleTheItemsGive() throws Exception {
		ChurchActivity activity = startChurch().get();
		RecyclerView ministries = openLayout(activity, "ministries");

		// A heading (a text spacer) has its own weight, no arrow and leads nowhere.
		TextView heading = (TextView) findByText(ministries, "Get involved");
		assertEquals(Typeface.BOLD, heading.getTypeface().getStyle());
		// The heading is the first row laid out, so its row view is child 0.
		View headingRow = ministries.getChildAt(0);
		assertEquals(View.GONE, headingRow.findViewById(R.id.arrow).getVisibility());
		// Clicking the heading row must leave the ministries layout on screen.
		headingRow.performClick();
		idle();
		assertEquals("ministries", ((PageLayoutFragment) current(activity)).getArea().getId());

		tap(findByText(ministries, "About our church"));
		assertTrue(current(activity) instanceof AboutUsFragment);
		activity.onBackPressed();
		idle();

		// The list is looked up again from the current fragment, not through the earlier
		// ministries reference, because going back may give the layout a new view.
		tap(findByText(((PageLayoutFragment) current(activity)).mRecyclerView, "Sunday message"));
		// The entry id shows up in the opened fragment's arguments only after the item is
		// resolved, so the test waits for it before reading area and entry.
		waitFor(() -> current(activity).getArguments().containsKey(ChurchActivity.XTRA_ENTRY_ID));
		assertEquals("videos", current(activity).getArguments().getString(ChurchActivity.XTRA_AREA_ID));
		assertEquals("v1", current(activity).getArguments().getString(ChurchActivity.XTRA_ENTRY_ID));
		activity.onBackPressed();
		idle();

		tap(findByText(((PageLayoutFragment) current(activity)).mRecyclerView, "Our website"));
		// Robolectric records the started intent rather than launching a browser, so the web row
		// is checked through its action and data.
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://gracecommunity.example/", web.getDataString());

		// A card that opens the LATEST of an area opens its newest entry dated up to today.
		RecyclerView connect = openLayout(activity, "connect");
		// The "Newest video" card is filled in only after its content loads. The extra idle lets
		// pending main-thread work finish before the tap.
		waitFor(() -> findByText(connect, "Newest video") != null);
		idle();
		tap(findByText(connect, "Newest video"));
		waitFor(() -> current(activity).getArguments().containsKey(ChurchActivity.XTRA_ENTRY_ID));
		assertEquals("v1", current(activity).getArguments().getString(ChurchActivity.XTRA_ENTRY_ID));
	}

	@Test
	public void moreListsTheRemainingAreasAndOpensOne() throws Exception {
		ChurchActivity activity = startChurch().get();

		assertTrue(open(activity, "more") instanceof MoreFragment);
		ListView list = current(activity).getView().findViewById(R.id.list);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getCount(); i++) {
			// The adapter's items are the areas themselves, so each row is read as its area's long
			// title.
			rows.add(((AbstractArea) list.getItemAtPosition(i)).getLongTitle());
		}
		// The areas kept off the drawer are there, those kept off the list (itself, the inbox) are not.
		assertTrue(rows.toString(), rows.containsAll(List.of("Welcome", "About Us", "Connect", "Ministries", "Explore")));
		assertFalse(rows.contains("More"));
		assertFalse(rows.contains("Alerts"));

		// The click passes a null view, so it is the position taken from rows that picks the
		// Ministries area.
		list.performItemClick(null, rows.indexOf("Ministries"), 0);
		waitFor(() -> current(activity) instanceof PageLayoutFragment);
		assertEquals("Ministries", activity.getTitle().toString());
		activity.onBackPressed();
		idle();
		assertTrue(current(activity) instanceof MoreFragment);
	}

	@Test
	public void cardDrawerShowsTheListCardFirstAndACardButtonOpensItsArea() throws Exception {
		ChurchActivity activity = startChurch().get();
		View drawer = activity.findViewById(R.id.tutorial_drawer);
		ViewPager pager = drawer.findViewById(R.id.tutorial_pager);

		// The first run opens it: the list card, then the church's three cards.
		assertTrue(activity.getTutorialDrawerHelper().isDrawerOpen());
		// Four pages: the list card at index 0 plus the church's three cards.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(0, pager.getCurrentItem());
		assertTrue(findByText(drawer, "Write to us").isShown());
		// A button on the list card opens About Us and also closes the drawer, as the next check
		// shows.
		tap(findByText(drawer, "Meet us"));
		assertTrue(current(activity) instanceof AboutUsFragment);
		assertFalse(activity.getTutorialDrawerHelper().isDrawerOpen());

		// This reopens the drawer, and the idle lets it settle before "Close menu" is tapped.
		cards(activity);
		idle();
		tap(findByText(drawer, "Close menu"));
		assertFalse(activity.getTutorialDrawerHelper().isDrawerOpen());

		// The bordered card opens its video.
		cards(activity);
		// Index 3 is the last of the four pages. Its view is found by a tag equal to that
		// position, and its container is what takes the click.
		pager.setCurrentItem(3);
		idle();
		assertTrue(((TutorialPagerAdapter) pager.getAdapter()).getItem(3) instanceof BorderedRectangleCardFragment);
		pager.findViewWithTag(3).findViewById(R.id.container).performClick();
		waitFor(() -> current(activity).getArguments().containsKey(ChurchActivity.XTRA_ENTRY_ID));
		assertEquals("v2", current(activity).getArguments().getString(ChurchActivity.XTRA_ENTRY_ID));
	}

	@Test
	public void onlyTheFirstAreaOfATypeGetsADefaultCardUnlessTheAreaSays() throws Exception {
		// A church without a slide-out menu feed: its home area gets the default card.
		Intent intent = new Intent().putExtra(ChurchActivity.XTRA_CHURCH_ID, "41044");
		ChurchActivity activity = startChurch(intent).get();
		ViewPager pager = activity.findViewById(R.id.tutorial_pager);
		// Two pages: the list card and one default standard card for the home area.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(((TutorialPagerAdapter) pager.getAdapter()).getItem(1) instanceof StandardCardFragment);
		assertTrue(findByText(pager, "See what's new").isShown());
		// Only the first run opens the menu.
		assertTrue(activity.getTutorialDrawerHelper().isDrawerOpen());
		// A second start of the same church leaves the drawer closed, so the first-run state
		// outlives the activity.
		activity = startChurch(intent).get();
		assertFalse(activity.getTutorialDrawerHelper().isDrawerOpen());

		Church church = activity.getChurch();
		// Of these areas, h2 opts out, h3 is a second home area with no flag, h4 opts in, and
		// about2 opts in with another type. The expected cards are the first home area and h4
		// only, so h2, h3 and about2 get none.
		String[] areas = {"<a id='h2' type='home' showMenuCard='false'/>", "<a id='h3' type='home'/>",
				"<a id='h4' type='home' showMenuCard='true'/>", "<a id='about2' type='aboutus' showMenuCard='true'/>"};
		for (String xml : areas) {
			Element a = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(xml.replace('\'', '"')))).getDocumentElement();
			// Each area is built by type and id through the app's area builder, filled from its
			// element and added to the church at -1.
			AbstractArea area = LibApplication.getInstance().getChurchAreaBuilder().buildArea(church, a.getAttribute("type"), a.getAttribute("id"), a);
			area.initFromXML(a);
			church.addArea(area, -1);
		}
		// The builder is made after the areas are added, so it sees them.
		DefaultStandardCardBuilder builder = new DefaultStandardCardBuilder(activity);
		List<String> cards = new ArrayList<>();
		for (int i = 0; i < builder.getCount(); i++) {
			cards.add(builder.getFragment(i).getArguments().getString(TutorialPagerAdapter.CardBuilder.ARG_CARD_AREA_ID));
		}
		assertEquals(List.of("home", "h4"), cards);
		// The church still has no card feed, so every card counted above came from the default
		// builder.
		assertNull(church.getTutorialCards());
	}
}
