/*
 * Robolectric tests that start the church activity, open the videos area or the home feed, tap a
 * video by its title and check which player fragment the detail screen hosts in its media
 * container, with the address that player got. openVideo does the tap and the waiting and checks
 * that the detail screen shows the tapped title. player reads the hosted fragment back. Between
 * videos a back press and idle return to the list. The last test calls Media's static helpers
 * directly, with no activity.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.rows;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.tap;
import static com.vallenor.library.StartExample.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.vallenor.library.fragment.videos.VideoDetailFragment;
import com.vallenor.library.fragment.videos.VideosFragment;
import com.vallenor.library.media.ExoPlayerFragment;
import com.vallenor.library.media.HTML5VideoFragment;
import com.vallenor.library.media.Media;
import com.vallenor.library.media.YoutubeFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Videos: the list, a video's detail and its player, from the church screen against the content
 * server stand-in; then the rules that pick the player.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * Taps the row or card that shows the text and waits for the video it opens.
	 */
	private static VideoDetailFragment openVideo(ChurchActivity activity, String title) throws Exception {
		// findByText searches only the current fragment's view, so the title must be shown on the
		// screen that is open now.
		tap(findByText(current(activity).getView(), title));
		// The fragment can be current before it has a view or before its content area is visible,
		// so the wait needs all three.
		waitFor(() -> current(activity) instanceof VideoDetailFragment && current(activity).getView() != null
				&& current(activity).getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
		// Queued main-thread work runs here, after the wait, before the detail and its player are
		// looked up.
		idle();
		VideoDetailFragment detail = (VideoDetailFragment) current(activity);
		TextSwitcher shownTitle = detail.getView().findViewById(R.id.title);
		// A TextSwitcher holds two children, and getCurrentView is the one on screen, so this
		// checks that the detail opened is the one tapped.
		assertEquals(title, ((TextView) shownTitle.getCurrentView()).getText().toString());
		return detail;
	}

	private static Fragment player(VideoDetailFragment detail) {
		// findFragmentById gives null when nothing was added to the media container, which would
		// fail the instanceof checks in the tests.
		return detail.getChildFragmentManager().findFragmentById(R.id.mediaContainer);
	}

	@Test
	public void videosListOpensEachVideoWithThePlayerOfItsKind() throws Exception {
		ChurchActivity activity = startChurch().get();
		// The list must show three rows, one per video kind, before any title is tapped.
		open(activity, "videos", () -> current(activity) instanceof VideosFragment && rows(activity) == 3);

		Fragment youtube = player(openVideo(activity, "Sunday message: Hope"));
		assertTrue(youtube instanceof YoutubeFragment);
		// The embed address carries a start offset of zero.
		assertEquals("https://www.youtube.com/embed/M7lc1UVf-VE?start=0", ((WebView) youtube.getView()).getUrl());

		// Back returns to the videos list so that openVideo can find the next title there.
		activity.onBackPressed();
		idle();
		Fragment media = player(openVideo(activity, "Baptism Sunday"));
		assertTrue(media instanceof ExoPlayerFragment);
		// The VideoView shadow records the URI the player set, which is the video file's own
		// address.
		assertEquals("https://media.gracecommunity.example/videos/baptism.mp4",
				shadowOf((VideoView) media.getView()).getVideoURIString());

		activity.onBackPressed();
		idle();
		Fragment vimeo = player(openVideo(activity, "Easter anthem"));
		assertTrue(vimeo instanceof HTML5VideoFragment);
		assertEquals("https://player.vimeo.com/video/76979871", ((WebView) vimeo.getView()).getUrl());
	}

	@Test
	public void homeFeedVideoRowOpensTheVideo() throws Exception {
		ChurchActivity activity = startChurch().get();

		// The video is reached from the home feed without opening the videos area, yet the title
		// still reads Videos.
		VideoDetailFragment detail = openVideo(activity, "Sunday message: Hope");
		assertEquals("Videos", activity.getTitle().toString());
		assertTrue(player(detail) instanceof YoutubeFragment);
	}

	@Test
	public void playerIsChosenByTheVideoUrl() {
		// The id comes from the v parameter wherever it sits among the other query parameters.
		assertEquals("M7lc1UVf-VE", Media.getYoutubeId("https://m.youtube.com/watch?feature=share&v=M7lc1UVf-VE&t=10"));
		assertEquals("M7lc1UVf-VE", Media.getYoutubeId("https://youtu.be/M7lc1UVf-VE"));
		// A channel address has no video id, so there is none to extract.
		assertNull(Media.getYoutubeId("https://www.youtube.com/channel/UC1234"));

		// A channel page still counts as HTML5 video, but it has no player address, so no preview
		// fragment is made for it.
		assertTrue(Media.isHTML5Video("https://vimeo.com/channels/staffpicks"));
		assertNull(Media.getHTML5PlayerUrl("https://vimeo.com/channels/staffpicks"));
		assertNull(new Media("https://vimeo.com/channels/staffpicks").getPreviewFragment(null));
		// An address that is already a player address comes back unchanged.
		assertEquals("https://player.vimeo.com/video/76979871", Media.getHTML5PlayerUrl("https://player.vimeo.com/video/76979871"));
	}
}
