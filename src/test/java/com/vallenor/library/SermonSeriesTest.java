/*
 * Exercises sermon series and podcasts through the church screen under Robolectric. A server rule
 * serves a series list with feed id 7, its series, their episodes and a short WAV file. The UI
 * tests go from the series list to a series and an episode, play and pause an episode in the
 * player activity, and download and then delete an episode's file. They wait on view state and on
 * stored download items, which the DownloadManager keys by audio URL. The remaining tests check
 * rules directly: how series area ids are built and parsed, that only completed downloads count
 * toward a series and its downloaded filter, and that the chosen playback speed is kept in
 * settings for the next episode.
 */
package com.vallenor.library;

import static com.vallenor.library.StartExample.app;
import static com.vallenor.library.StartExample.audioService;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.inBackground;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.play;
import static com.vallenor.library.StartExample.rows;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.started;
import static com.vallenor.library.StartExample.tap;
import static com.vallenor.library.StartExample.waitFor;
import static com.vallenor.library.StartExample.waitForStored;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Animatable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;


import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;
import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.area.SermonSeriesListArea;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadManager;
import com.vallenor.library.fragment.podcasts.PodCastDetailFragment;
import com.vallenor.library.fragment.podcasts.PodCastsFragment;
import com.vallenor.library.fragment.sermonseries.SermonSeriesFragment;
import com.vallenor.library.fragment.sermonseries.SermonSeriesListFragment;
import com.vallenor.library.model.PodCast;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Sermon series and podcasts from the church screen against the content server stand-in: the series
 * list, a series and an episode; an episode played and paused; an episode downloaded and deleted. Then
 * the rules these rest on: the series areas the app feed gives and their ids, the downloads counted per
 * area, the kept playback speed.
 */
@RunWith(RobolectricTestRunner.class)
public class SermonSeriesTest {
	/**
	 * One server is shared by all tests of the class.
	 */
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * The area id of the series list with feed id 7. Series under it take ids of the form
	 * appfeed/serieslist/series/7/ followed by the series id.
	 */
	private static final String SERIES_LIST = "appfeed/serieslist/7";
	/**
	 * The base of the episodes' audio URLs; a download item is looked up by its full URL.
	 */
	private static final String AUDIO = "https://localhost:18443/church/41043/audio/";

	/**
	 * Opens the series list and the series of that title.
	 */
	private static void openSeries(ChurchActivity activity, String title) throws Exception {
		// Waits until the list shows its two series.
		open(activity, SERIES_LIST, () -> current(activity) instanceof SermonSeriesListFragment && rows(activity) == 2);
		tap(findByText(current(activity).getView(), title));
		// The episodes and the row of the feed's series cards.
		waitFor(() -> current(activity) instanceof SermonSeriesFragment && rows(activity) == 3);
		// idle lets the rows finish binding before the caller taps in them.
		idle();
	}

	private static PodCastDetailFragment openEpisode(ChurchActivity activity, String title) throws Exception {
		tap(findByText(current(activity).getView(), title));
		// The fragment's type alone is not enough; the episode is ready only once its content view
		// is visible.
		waitFor(() -> current(activity) instanceof PodCastDetailFragment
				&& current(activity).getView().findViewById(R.id.content).getVisibility() == View.VISIBLE);
		idle();
		return (PodCastDetailFragment) current(activity);
	}

	private static DownloadManager downloads() {
		// Read from the application on each call.
		return app().getDownloadManager();
	}

	@Test
	public void seriesListOpensASeriesAndItsEpisodeAndPodcastsListTheirs() throws Exception {
		ChurchActivity activity = startChurch().get();
		openSeries(activity, "Hope in Hard Times");
		assertEquals("Hope in Hard Times", activity.getTitle().toString());
		View view = openEpisode(activity, "Hope That Holds").getView();
		assertEquals("Hope That Holds", ((TextView) view.findViewById(R.id.title)).getText().toString());
		assertEquals("Hope in Hard Times", ((TextView) view.findViewById(R.id.seriesTitle)).getText().toString());
		assertEquals("Pastor John Miller", ((TextView) view.findViewById(R.id.authorName)).getText().toString());

		open(activity, "podcasts", () -> current(activity) instanceof PodCastsFragment && rows(activity) == 2);
		openEpisode(activity, "Midweek Devotion: Joy");
	}

	@Test
	public void playingAnEpisodeShowsItsRowPlayingUntilPausedAndKeepsWhereItStopped() throws Exception {
		audioService();
		ChurchActivity activity = startChurch().get();
		openSeries(activity, "Hope in Hard Times");
		// The title's parent is the episode row, which holds the row's play button.
		View row = (View) findByText(current(activity).getView(), "Hope That Holds").getParent();
		row.findViewById(R.id.playAudio).performClick();
		// started returns the player activity that the play button launched.
		PodCastAudioPlayerActivity player = started(activity, PodCastAudioPlayerActivity.class);
		ImageButton play = row.findViewById(R.id.playAudio);
		// The row's play button shows an animated drawable while the episode plays.
		waitFor(() -> play.getDrawable() instanceof Animatable);
		Button button = player.findViewById(R.id.player_play);
		// The player's play button reads Pause while the episode plays.
		assertEquals("Pause", button.getText().toString());

		// A little of the second of sound plays, then the player pauses.
		shadowOf(Looper.getMainLooper()).idleFor(400, TimeUnit.MILLISECONDS);
		button.performClick();
		waitFor(() -> !(play.getDrawable() instanceof Animatable));
		assertEquals("Play", button.getText().toString());
		// Waits for the stored item to show a duration of 1000 ms and progress of 400 ms after the
		// pause, with isPlaying still true.
		waitForStored(true, () -> {
			DownloadItem item = downloads().getItem(AUDIO + "s101a.wav");
			return item.isPlaying() && item.getPlayDuration() == 1000 && item.getPlayProgress() == 400;
		});
	}

	@Test
	public void downloadingAnEpisodeStoresItsFileAndDeletingItRemovesIt() throws Exception {
		ChurchActivity activity = startChurch().get();
		openSeries(activity, "Hope in Hard Times");
		View view = openEpisode(activity, "Hope That Holds").getView();
		Button download = view.findViewById(R.id.downloadButton);
		assertEquals("Download", download.getText().toString());
		download.performClick();
		// The button reads Delete once the download completes.
		waitFor(() -> "Delete".contentEquals(download.getText()));
		// Item lookups go through inBackground, off the main thread.
		DownloadItem item = inBackground(() -> downloads().getItem(AUDIO + "s101a.wav"));
		assertEquals(Status.COMPLETED.getValue(), item.getDownloadStatus());
		File file = item.getLocalFile();
		// 8044 is the byte length of the served file, so the whole file was written.
		assertEquals(8044, file.length());
		// The episode in the series area is marked as having its file downloaded.
		assertTrue(((PodCast) ((SermonSeriesArea) activity.getArea()).getEntryById("s101a")).hasFileDownload());

		// The same button now deletes the file.
		download.performClick();
		waitFor(() -> "Download".contentEquals(download.getText()));
		// The label changes and the file is removed at separate times, so each is waited for.
		waitFor(() -> !file.exists());
		// After the delete, the item's status is NONE.
		assertEquals(Status.NONE.getValue(), inBackground(() -> downloads().getItem(AUDIO + "s101a.wav")).getDownloadStatus());
	}

	@Test
	public void appFeedGivesTheSeriesListWhoseSeriesIdsNameFeedAndSeries() throws Exception {
		ChurchActivity activity = startChurch().get();
		// Asking the church for feed 7 gives the area whose id is SERIES_LIST, holding two series.
		SermonSeriesListArea list = activity.getChurch().getSermonSeriesListArea("7");
		assertEquals(SERIES_LIST, list.getId());
		assertEquals(2, list.getEntriesCount());
		SermonSeriesArea series = list.getEntry(1);
		// The series id carries feed 7 and series 102.
		assertEquals("appfeed/serieslist/series/7/102", series.getId());
		// The church finds the series by that id, and the series' episodes carry it as their area
		// id.
		assertEquals(series, activity.getChurch().getAreaById(series.getId()));
		assertEquals(series.getId(), series.getEntries().get(0).getAreaId());
		// Parsing gives the feed and series ids. It gives null for the list id itself, an empty
		// series part, an extra segment and any other area id.
		assertArrayEquals(new String[]{"7", "102"}, SermonSeriesArea.getSermonSeriesAreaIds(series.getId()));
		assertNull(SermonSeriesArea.getSermonSeriesAreaIds(SERIES_LIST));
		assertNull(SermonSeriesArea.getSermonSeriesAreaIds("appfeed/serieslist/series/7/"));
		assertNull(SermonSeriesArea.getSermonSeriesAreaIds("appfeed/serieslist/series/7/102/1"));
		assertNull(SermonSeriesArea.getSermonSeriesAreaIds("podcasts"));
	}

	@Test
	public void onlyCompletedDownloadsCountForTheirSeriesAndItsDownloadedFilter() throws Exception {
		ChurchActivity activity = startChurch().get();
		SermonSeriesListArea list = activity.getChurch().getSermonSeriesListArea("7");
		SermonSeriesArea hope = list.getEntry(0);
		SermonSeriesArea prayer = list.getEntry(1);
		String churchId = activity.getChurch().getId();
		// Starts one download of a file the server has and one of a file it lacks, in different
		// series.
		downloads().download(new DownloadItem(AUDIO + "s101a.wav", churchId, hope.getId(), "s101a", "Hope That Holds"));
		downloads().download(new DownloadItem(AUDIO + "missing.wav", churchId, prayer.getId(), "s102x", "Missing"));
		waitFor(() -> hope.isHasDownloadedPodcasts());
		// Waits until the missing file's stored status is FAILED. Its error is HTTP not found, and
		// no local file is left.
		waitForStored(Status.FAILED.getValue(), () -> downloads().getItem(AUDIO + "missing.wav").getDownloadStatus());
		DownloadItem failed = inBackground(() -> downloads().getItem(AUDIO + "missing.wav"));
		assertEquals(Error.HTTP_NOT_FOUND.getValue(), failed.getErrorCode());
		assertFalse(failed.getLocalFile().exists());
		// Only the completed download counts: 1 for the first series, 0 for the series whose
		// download failed.
		assertEquals(1, (int) inBackground(() -> downloads().countDownloadedItemsInAreaByStatus(churchId, hope.getId())));
		assertEquals(0, (int) inBackground(() -> downloads().countDownloadedItemsInAreaByStatus(churchId, prayer.getId())));
		assertFalse(prayer.isHasDownloadedPodcasts());

		// Goes back to the list of two series.
		activity.selectArea(list, null);
		waitFor(() -> current(activity) instanceof SermonSeriesListFragment && rows(activity) == 2);
		idle();
		// This item filters the list to series with downloads, leaving only the first series.
		activity.getToolbar().getMenu().performIdentifierAction(R.id.menu_sermonserieslist_type, 0);
		idle();
		assertEquals(1, rows(activity));
		assertTrue(findByText(current(activity).getView(), "Hope in Hard Times").isShown());
	}

	@Test
	public void theChosenSpeedIsKeptForTheNextEpisode() throws Exception {
		audioService();
		ChurchActivity activity = startChurch().get();
		// The podcasts area is found by id, and its entries are loaded off the main thread before
		// the first two are played.
		PodCastsArea podcasts = (PodCastsArea) activity.getChurch().getAreaById("podcasts");
		inBackground(() -> podcasts.loadEntries(0));
		PodCastAudioPlayerActivity player = play(activity, podcasts.getEntry(0));
		Button speed = player.findViewById(R.id.player_speed);
		assertEquals("1x", speed.getText().toString());
		// From 1x to the fastest, then round to the slowest.
		for (int i = 0; i < 4; i++) {
			speed.performClick();
		}
		assertEquals("0.75x", speed.getText().toString());
		// Finishing this player means the next play starts a new player activity.
		player.finish();

		player = play(activity, podcasts.getEntry(1));
		// The new player starts at the kept 0.75x.
		assertEquals("0.75x", ((Button) player.findViewById(R.id.player_speed)).getText().toString());
		// The speed is stored as a float in settings under XTRA_SPEED; the default of 0 would mean
		// nothing was stored.
		assertEquals(0.75f, app().getSettings().getFloat(PodCastAudioPlayerActivity.XTRA_SPEED, 0), 0f);
		// The second episode plays before the test ends.
		waitFor(() -> app().getPlayingPodcastViewModel().getPlayingStatus().getValue() == BackgroundAudioService.MPSTATUS.STARTED);
	}
}
