/*
 * Robolectric tests that start the church activity, open blog, page and link areas, and check what
 * each does. They check which fragment becomes current, the URL its web view last loaded, the blog
 * lists' layout managers and decorations, and the intents started for sharing and for outside
 * links. shownUrl reads the loaded URL through the Robolectric shadow of a fragment's web view.
 * The last test calls LinkArea's static rule directly with the loaded church and one of its areas.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.fragment.AboutUsFragment;
import com.vallenor.library.fragment.PageViewFragment;
import com.vallenor.library.fragment.WebBrowserFragment;
import com.vallenor.library.fragment.blogs.BlogFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.view.NpaGridLayoutManager;
import com.vallenor.library.view.NpaLinearLayoutManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Blogs, web pages and links, run from the church screen against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAreasTest {
	/**
	 * Expected page URLs are built from this prefix plus a file name.
	 */
	private static final String PAGES = ContentServerRule.BASE_URL + "church/41043/pages/";

	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	private static String shownUrl(Fragment fragment) {
		// The shadow reports the URL of the web view's most recent load call.
		return shadowOf(webView(fragment)).getLastLoadedUrl();
	}

	@Test
	public void blogPostOpensInTheBrowserAndCanBeShared() throws Exception {
		ChurchActivity activity = startChurch().get();
		BlogFragment blog = (BlogFragment) open(activity, "blog");
		RecyclerView list = blog.getView().findViewById(R.id.itemsRecyclerView);
		// The blog area lists two posts.
		assertEquals(2, list.getAdapter().getItemCount());

		// The row is clicked directly on its view holder, and idle lets the browser fragment
		// replace the blog.
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		idle();
		Fragment browser = current(activity);
		assertTrue(browser instanceof WebBrowserFragment);
		assertEquals(PAGES + "b1.html", shownUrl(browser));

		// clickMenuItem is true only if the menu item was handled, and the share is then started
		// as a chooser that wraps an ACTION_SEND intent.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_share_blog));
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the post title, a blank line, then the post URL.
		assertEquals("Pastor's notes\n\n" + PAGES + "b1.html", share.getStringExtra(Intent.EXTRA_TEXT));

		activity.onBackPressed();
		idle();
		// Back restores the same blog instance, not a newly made one.
		assertSame(blog, current(activity));
	}

	@Test
	public void blogListsDatesOrCardsAsItsStyleSays() throws Exception {
		ChurchActivity activity = startChurch().get();
		RecyclerView list = open(activity, "blog").getView().findViewById(R.id.itemsRecyclerView);
		// assertSame on the class, unlike instanceof, fails if a subclass is used.
		assertSame(NpaLinearLayoutManager.class, list.getLayoutManager().getClass());
		// The plain list style adds no item decoration.
		assertEquals(0, list.getItemDecorationCount());
		View second = list.findViewHolderForAdapterPosition(1).itemView;
		assertEquals(View.VISIBLE, second.findViewById(R.id.itemDateBox).getVisibility());
		// The second post has no author.
		assertEquals(View.GONE, second.findViewById(R.id.itemDescription1).getVisibility());

		// The youth blog uses the card style: a two-span grid with one decoration.
		RecyclerView grid = open(activity, "youthblog").getView().findViewById(R.id.itemsRecyclerView);
		assertSame(NpaGridLayoutManager.class, grid.getLayoutManager().getClass());
		assertEquals(2, ((NpaGridLayoutManager) grid.getLayoutManager()).getSpanCount());
		assertEquals(1, grid.getItemDecorationCount());
		assertNotNull(StartExample.findByText(grid, "Game night ideas"));
	}

	@Test
	public void pageViewShowsItsPageUnderTheBannerAndItsAppLinksOpenAreas() throws Exception {
		ChurchActivity activity = startChurch().get();
		Fragment page = open(activity, "welcome");
		assertTrue(page instanceof PageViewFragment);
		// The activity title comes from the page area.
		assertEquals("New Here?", activity.getTitle().toString());
		assertEquals(PAGES + "welcome.html", shownUrl(page));
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.banner_container).getVisibility());

		WebView web = webView(page);
		// true means the web view client handles the app scheme itself instead of loading it, and
		// after idle the about-us area is current.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://aboutus"));
		idle();
		assertTrue(current(activity) instanceof AboutUsFragment);
	}

	@Test
	public void linkOpensItsUrlInTheAppOrOutsideAsTheAreaSays() throws Exception {
		ChurchActivity activity = startChurch().get();
		Fragment visit = open(activity, "visit");
		assertTrue(visit instanceof WebBrowserFragment);
		assertEquals(PAGES + "visit.html", shownUrl(visit));

		// Opening the website link leaves the visit browser current, because the link is started
		// outside as an ACTION_VIEW intent.
		assertSame(visit, open(activity, "website"));
		Intent outside = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("https://gracecommunity.example", outside.getDataString());
	}

	@Test
	public void outsideBrowserRule() throws Exception {
		ChurchActivity activity = startChurch().get();
		Church church = activity.getChurch();
		AbstractArea visit = church.getAreaById("visit");

		// Addresses a web view can't load always go outside.
		assertTrue(LinkArea.checkUseExternalBrowser("mailto:office@gracecommunity.example", visit, church));
		// Without the area's own choice (the link test's), the church's.
		church.setUseExternalBrowser(true);
		// The visit area opened inside the app in the test above, so true here follows from the
		// church flag just set.
		assertTrue(LinkArea.checkUseExternalBrowser(PAGES + "visit.html", visit, church));
		// With no area, the church flag alone decides.
		assertTrue(LinkArea.checkUseExternalBrowser(PAGES + "visit.html", null, church));
	}
}
