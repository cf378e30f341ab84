/*
 * Runs the prayer wall through the church screen under Robolectric, against a shared server rule
 * that keeps posts and comments between tests. Because of that, the tests make titles unique and
 * check for at least a number of rows, not an exact count. The helpers open the wall from the
 * drawer, find a row by its text by scrolling the list, and open a request's detail. The tests
 * cover listing, posting and the kept author name, commenting, committing to pray and its stored
 * count, refusing commit answers that are not a positive number, restoring commits, and posting
 * with no connection. Commit state is kept per church id and request id and is read through
 * PrayerWallUtils off the main thread.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.app;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.disconnect;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.inBackground;
import static com.vallenor.library.StartExample.openFromDrawer;
import static com.vallenor.library.StartExample.refresh;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.text;
import static com.vallenor.library.StartExample.type;
import static com.vallenor.library.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.fragment.prayerwall.PrayerWallFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallPostFragment;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.model.PrayComment;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.util.IOUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The prayer wall jobs, run from the church screen against the content server stand-in, which keeps
 * what is posted to it while the tests run.
 */
@RunWith(RobolectricTestRunner.class)
public class PrayerWallTest {
	/**
	 * One server serves the whole class, so what one test posts is still there in later tests.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Opens the prayer wall from the drawer.
	 */
	private static PrayerWallFragment openWall(ChurchActivity activity) throws Exception {
		// Opens the drawer item titled Prayer Wall; the cast expects that fragment to be the one
		// shown.
		return (PrayerWallFragment) openFromDrawer(activity, "Prayer Wall");
	}

	/**
	 * Taps the row of the list that shows the text, scrolling the list to it.
	 */
	private static void tapRow(RecyclerView list, String title) throws Exception {
		// A RecyclerView holds views only for rows near the screen. So each position is scrolled
		// to in turn, and the bound children are searched for the title.
		for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
			list.scrollToPosition(position);
			// idle lets the scroll lay out and bind the new rows before they are searched.
			idle();
			for (int i = 0; i < list.getChildCount(); i++) {
				if (findByText(list.getChildAt(i), title) != null) {
					list.getChildAt(i).performClick();
					idle();
					// Stops at the first match. When no row shows the title, the method ends
					// without a tap.
					return;
				}
			}
		}
	}

	private static PrayerWallPostFragment openRequest(ChurchActivity activity, String title) throws Exception {
		tapRow(openWall(activity).getView().findViewById(R.id.itemsRecyclerView), title);
		// The detail is read as the current fragment straight after the tap's idle, with no
		// further wait.
		return (PrayerWallPostFragment) current(activity);
	}

	@Test
	public void wallListsTheChurchsRequests() throws Exception {
		ChurchActivity activity = startChurch().get();

		RecyclerView list = openWall(activity).getView().findViewById(R.id.itemsRecyclerView);
		assertEquals("Prayer Wall", activity.getTitle().toString());
		// The check is for at least two, because other tests may add requests to the shared
		// server.
		assertTrue(list.getAdapter().getItemCount() >= 2);
		assertTrue(text(list).contains("Pray for the Johnson family"));
		assertTrue(text(list).contains("New job"));
	}

	@Test
	public void postedRequestShowsAfterRefreshAndTheNameIsKept() throws Exception {
		ChurchActivity activity = startChurch().get();
		View wall = openWall(activity).getView();
		// nanoTime makes the title unique, so the check after refresh cannot match a post left by
		// another test or run.
		String title = "Pray for rain " + System.nanoTime();

		wall.findViewById(R.id.new_post_button).performClick();
		type(wall, R.id.prayerwallTitle, title);
		type(wall, R.id.prayerwallAuthor, "Ann");
		type(wall, R.id.prayerwallDetails, "Our farms need rain.");
		// With title, author and details filled in, send is enabled.
		assertTrue(wall.findViewById(R.id.sendPostButton).isEnabled());
		wall.findViewById(R.id.sendPostButton).performClick();
		idle();
		// Sending collapses the new-post button's form.
		assertFalse(((FloatingActionButton) wall.findViewById(R.id.new_post_button)).isExpanded());
		// The author name is kept for church 41043, ready for the next post.
		assertEquals("Ann", PrayerWallArea.getUsername("41043"));

		// refresh loads the list again from the server, which now holds the post.
		refresh(wall.findViewById(R.id.swipe_refresh));
		assertTrue(text(wall.findViewById(R.id.itemsRecyclerView)).contains(title));
	}

	@Test
	public void homeFeedRowOpensTheRequestWithItsCommentsAndACommentIsPosted() throws Exception {
		ChurchActivity activity = startChurch().get();
		// The screen the church opens on lists requests in its own itemsRecyclerView, and the
		// tapped row opens that request.
		tapRow(current(activity).getView().findViewById(R.id.itemsRecyclerView), "Pray for the Johnson family");
		// Unlike openRequest, this waits for the detail fragment to become current.
		waitFor(() -> current(activity) instanceof PrayerWallPostFragment);
		PrayerWallPostFragment post = (PrayerWallPostFragment) current(activity);
		View detail = post.getView();
		// p1 is the server's id for that request.
		assertEquals("p1", post.getSelectedItem().getId());
		assertTrue(text(detail.findViewById(R.id.commentsList)).contains("Praying for a quick recovery."));

		String comment = "Praying with you " + System.nanoTime();
		detail.findViewById(R.id.new_comment_button).performClick();
		// The comment field lives in the sheet that the new-comment button opens.
		type(detail.findViewById(R.id.sheet), R.id.comment, comment);
		detail.findViewById(R.id.sendCommentButton).performClick();
		idle();
		// The thank-you message is searched for anywhere under the root layout.
		assertNotNull(findByText(activity.getRootLayout(), activity.getString(R.string.prayerwall_submission_thank_you)));

		PrayerWallArea area = (PrayerWallArea) post.getArea();
		// Reloads from the first page, so the entry holds the server's copy; the new comment is
		// its last one.
		area.loadEntries(0);
		List<PrayComment> comments = area.getEntryById("p1").getComments();
		assertEquals(comment, comments.get(comments.size() - 1).getComment());
	}

	@Test
	public void commitToPrayRaisesTheCountAndIsKeptThenSaysAlreadyCommitted() throws Exception {
		ChurchActivity activity = startChurch().get();
		PrayerWallPostFragment post = openRequest(activity, "New job");
		// The count before the tap, read from the loaded request.
		int before = post.getSelectedItem().getPrayCount();
		Button commit = post.getView().findViewById(R.id.buttonCommitToPray);

		commit.performClick();
		waitFor(() -> commit.getText().toString().equals("Committed to pray"));
		// The shown count is one more than before: a request with 5 shows 6 praying.
		assertEquals((before + 1) + " praying", ((TextView) post.getView().findViewById(R.id.prayerwallPrayCount)).getText().toString());
		PrayerWallUtils utils = app().getPrayerWallUtils();
		// The commit is stored under the church id and the request id, and New job is p2.
		assertTrue(inBackground(() -> utils.isPrayerWallRequestCommitted("41043", "p2")));
		// The stored commit count matches the one shown.
		assertEquals(before + 1, (int) inBackground(() -> utils.getPrayerWallPostCommits("41043", post.getSelectedItem())));

		commit.performClick();
		// A second tap is refused with a toast.
		assertEquals("You already committed to pray", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commitAnsweredWithNoPositiveCountShowsTheErrorAndKeepsNothing() throws Exception {
		ChurchActivity activity = startChurch().get();
		PrayerWallPostFragment post = openRequest(activity, "New job");
		Button commit = post.getView().findViewById(R.id.buttonCommitToPray);
		// loader is a private field of LibApplication. Reflection swaps it for an IOUtils whose
		// post returns a fixed answer without using the network.
		Field loader = LibApplication.class.getDeclaredField("loader");
		loader.setAccessible(true);

		// 0 is a count that is not positive, and Not found is no number at all; both must be taken
		// as failure.
		for (String answer : new String[]{"0", "Not found"}) {
			loader.set(app(), new IOUtils(app()) {
				@Override
				public String post(String endpoint) {
					return answer;
				}
			});
			commit.performClick();
			idle();
			// The answer is the assert message, so a failure names the case that broke.
			assertEquals(answer, "Could not send, please try again", ShadowToast.getTextOfLatestToast());
			// The button keeps its first label, and nothing is stored as committed.
			assertEquals("Commit to pray", commit.getText().toString());
			assertFalse(inBackground(() -> app().getPrayerWallUtils().isPrayerWallRequestCommitted("41043", "p2")));
		}
	}

	@Test
	public void restoredCommitsAreCommittedAndShowTheServerCount() throws Exception {
		PrayerWallUtils utils = app().getPrayerWallUtils();
		// A request built by hand with id p1 and a count of 3.
		PrayRequest request = new PrayRequest(null);
		request.setId("p1");
		request.setPrayCount(3);

		inBackground(() -> {
			// Restores commits for the church from a list of request ids, here only p1.
			utils.restoreCommitedPrayerWallPost("41043", List.of("p1"));
			return null;
		});
		assertTrue(inBackground(() -> utils.isPrayerWallRequestCommitted("41043", "p1")));
		// A restored commit reports the request's own count, 3.
		assertEquals(3, (int) inBackground(() -> utils.getPrayerWallPostCommits("41043", request)));
		// p2 was not in the list, so it stays uncommitted.
		assertFalse(inBackground(() -> utils.isPrayerWallRequestCommitted("41043", "p2")));
	}

	@Test
	public void postingOfflineShowsTheNoConnectionMessage() throws Exception {
		ChurchActivity activity = startChurch().get();
		View wall = openWall(activity).getView();
		wall.findViewById(R.id.new_post_button).performClick();
		type(wall, R.id.prayerwallTitle, "Offline");
		type(wall, R.id.prayerwallDetails, "Not sent");
		// The connection is cut after the form is filled, so only the send meets it.
		disconnect();

		wall.findViewById(R.id.sendPostButton).performClick();
		idle();
		// The no-connection message shows somewhere under the root layout.
		assertNotNull(findByText(activity.getRootLayout(), activity.getString(R.string.error_no_connection)));
		// The form stays expanded after the failed send.
		assertTrue(((FloatingActionButton) wall.findViewById(R.id.new_post_button)).isExpanded());
	}
}
