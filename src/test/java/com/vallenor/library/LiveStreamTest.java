package com.vallenor.library;

import static com.vallenor.library.StartExample.call;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.startChurch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.vallenor.library.area.LiveStreamVideoArea;
import com.vallenor.library.fragment.livestream.LiveStreamVideoChatPlayerFragment;
import com.vallenor.library.media.ExoPlayerFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.LiveStreamChat;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

/**
 * The live stream with its chat, from the church screen against the content server stand-in (the
 * sample stream "ls1", whose times each test places around now); then the rules of its times.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveStreamTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * One minute in milliseconds: 60 * 1000 = 60,000.
	 */
	private static final long MINUTE = 60 * 1000;
	private static final String AREA_ID = "appfeed/livestream/ls1";
	private static final String CHAT_PAGE = "file:///android_asset/video_chat.html";

	private ActivityController<ChurchActivity> controller;
	private ChurchActivity activity;

	/**
	 * Starts the church, places the stream from start to end minutes from now and opens its area.
	 */
	private View openStream(long startMinutes, long endMinutes) throws Exception {
		controller = startChurch();
		activity = controller.get();
		place(startMinutes, endMinutes);
		// The area is ready once the spinner is hidden or the chat panel shows. The chat panel
		// shows while the spinner is still up, until the page calls showChatUi.
		return open(activity, AREA_ID, () -> fragment().getView().findViewById(R.id.waitSpinnerProgressBar).getVisibility() != View.VISIBLE
				|| shown(R.id.chatPanel)).getView();
	}

	/**
	 * The sample stream again, with the times given in minutes from now (its times are worked out
	 * once, so each placing is a new stream of the same id).
	 */
	private void place(long startMinutes, long endMinutes) {
		Church church = activity.getChurch();
		LiveStreamChat stream = new LiveStreamChat(church);
		stream.setId("ls1");
		stream.setTitle("Sunday Live");
		stream.setTalkJsChatId("41043-sunday-live");
		stream.setVideoURL("https://localhost:18443/church/41043/live/sunday.m3u8");
		// For example, startMinutes -10 puts the start ten minutes in the past.
		stream.setStartTime(new Date(System.currentTimeMillis() + startMinutes * MINUTE));
		stream.setEndTime(new Date(System.currentTimeMillis() + endMinutes * MINUTE));
		// This replaces the first stream in place. The list must already hold one, or List.set
		// throws IndexOutOfBoundsException.
		church.getLiveStreams().set(0, stream);
	}

	private LiveStreamVideoChatPlayerFragment fragment() {
		return (LiveStreamVideoChatPlayerFragment) current(activity);
	}

	private boolean shown(int id) {
		return fragment().getView().findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void stop() {
		// Stops the countdown's timer with the fragment.
		controller.pause().stop().destroy();
	}

	@Test
	public void beforeTheStreamItCountsDownAndTheChatIsClosed() throws Exception {
		// It starts in 120 minutes and ends in 180. That is outside the chat's window, which opens
		// 30 minutes before the start.
		View view = openStream(120, 180);

		assertTrue(shown(R.id.videoCountDownPanel));
		assertTrue(((TextView) view.findViewById(R.id.videoCountDown)).getText().length() > 0);
		assertTrue(!shown(R.id.videoPanel) && !shown(R.id.noVideoPanel));
		assertTrue(shown(R.id.noChatPanel));
		assertTrue(!shown(R.id.chatPanel) && !shown(R.id.noUsernamePanel));
		stop();
	}

	@Test
	public void duringTheStreamItPlaysAndShowsTheChat() throws Exception {
		// The name is stored per church id before opening, so the chat shows instead of the name
		// prompt.
		LiveStreamVideoArea.setUsername("41043", "Anna");
		View view = openStream(-10, 50);

		assertEquals("Sunday Live", activity.getTitle().toString());
		assertTrue(shown(R.id.videoPanel));
		Fragment player = fragment().getChildFragmentManager().findFragmentById(R.id.videoPanel);
		assertTrue(player instanceof ExoPlayerFragment);
		assertTrue(shown(R.id.chatPanel));
		WebView chat = view.findViewById(R.id.chatPanel);
		// The chat is a page from the app's own assets, not from the server.
		assertEquals(CHAT_PAGE, chat.getUrl());

		// The page calls the app back: it reads the chat's details, then shows the chat.
		Object app = shadowOf(chat).getJavascriptInterface("app");
		assertEquals("Anna", call(app, "getUserName"));
		assertEquals("41043-sunday-live", call(app, "getConversationId"));
		// The spinner stays up until the page calls showChatUi. startLoading alone doesn't hide
		// it.
		assertTrue(shown(R.id.waitSpinnerProgressBar));
		call(app, "startLoading");
		call(app, "showChatUi");
		idle();
		assertTrue(!shown(R.id.waitSpinnerProgressBar) && shown(R.id.chatPanel));
		// No dialog may appear when a name is already stored.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutANameItAsksForOneAndTheDialogTurnsTheChatOff() throws Exception {
		// No name is stored for the church, so the prompt takes the chat's place.
		View view = openStream(-10, 50);
		assertTrue(shown(R.id.noUsernamePanel));
		assertTrue(!shown(R.id.chatPanel) && !shown(R.id.noChatPanel));

		((EditText) view.findViewById(R.id.username)).setText("Ben");
		view.findViewById(R.id.setUsernameButton).performClick();
		idle();
		assertEquals("Ben", LiveStreamVideoArea.getUsername("41043"));
		assertTrue(shown(R.id.chatPanel) && !shown(R.id.noUsernamePanel));
		assertEquals(CHAT_PAGE, ((WebView) view.findViewById(R.id.chatPanel)).getUrl());

		// The chat name dialog shows the name; its other button turns the chat off.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_user_profile));
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("Ben", ((EditText) dialog.findViewById(R.id.username)).getText().toString());
		// The negative button clears the stored name and brings the prompt back.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertNull(LiveStreamVideoArea.getUsername("41043"));
		assertTrue(shown(R.id.noUsernamePanel) && !shown(R.id.chatPanel));
	}

	@Test
	public void theChatIsOpenFromThirtyMinutesBeforeTheStartToThirtyAfterTheEnd() throws Exception {
		// The stream ended 29 minutes ago. The video is over, but the chat is still within its 30
		// minutes after the end.
		openStream(-120, -29);
		assertTrue(shown(R.id.noUsernamePanel));
		assertTrue(shown(R.id.noVideoPanel));

		LiveStreamVideoArea area = (LiveStreamVideoArea) activity.getChurch().getAreaById(AREA_ID);
		// Each row holds the start and end in minutes from now, then 1 if the chat must be open.
		// Ended 31 minutes ago: closed. Starts in 31: closed. Starts in 29: open.
		long[][] windows = {{-120, -31, 0}, {31, 90, 0}, {29, 90, 1}};
		for (long[] window : windows) {
			place(window[0], window[1]);
			// The area reloads after each placing so it reads the newly placed stream.
			area.reloadLiveStreamChat();
			idle();
			assertEquals("stream from " + window[0] + " to " + window[1] + " min", window[2] == 1, shown(R.id.noUsernamePanel));
			assertEquals(window[2] == 0, shown(R.id.noChatPanel));
		}
		stop();
	}

	@Test
	public void aWeeklyStreamMovesToItsNextOccurrence() {
		// A zone without summer time where it is about noon, so that every time below is today.
		Instant now = Instant.now();
		// This offset in minutes puts the local clock at about noon. At 15:00 UTC, epoch minutes
		// mod 1440 = 900, so the offset is 720 - 900 = -180, which gives GMT-03:00. The range is
		// -720 to +719.
		int offset = 12 * 60 - (int) (now.getEpochSecond() / 60 % (24 * 60));
		TimeZone zone = TimeZone.getDefault();
		// A fixed GMT+hh:mm zone has no summer time. The finally block restores the default for
		// other tests.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
		try {
			long week = Duration.ofDays(7).toMillis();
			// Three weeks ago, one hour later in the day: today, in an hour.
			assertTimes(now.toEpochMilli() + 60 * MINUTE, weekly(now.toEpochMilli() - 3 * week + 60 * MINUTE, 90));
			// Last week, started half an hour earlier in the day: today's is on now.
			assertTimes(now.toEpochMilli() - 30 * MINUTE, weekly(now.toEpochMilli() - week - 30 * MINUTE, 60));
			// Last week, over two hours earlier in the day: today's is over, so next week.
			assertTimes(now.toEpochMilli() - 3 * 60 * MINUTE + week, weekly(now.toEpochMilli() - week - 3 * 60 * MINUTE, 60));
			// Not over yet: the times as given.
			LiveStreamChat coming = weekly(now.toEpochMilli() + 5 * MINUTE, 60);
			// A weekly stream that hasn't ended yet keeps its own start.
			assertEquals(coming.getStartTime(), coming.getFinalStartTime());
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	private static LiveStreamChat weekly(long start, long minutes) {
		// No church is needed to work out the weekly times.
		LiveStreamChat stream = new LiveStreamChat(null);
		stream.setRepeatWeekly(true);
		stream.setStartTime(new Date(start));
		stream.setEndTime(new Date(start + minutes * MINUTE));
		return stream;
	}

	/**
	 * The final start is the expected one to the second, and the length is kept.
	 */
	private static void assertTimes(long expectedStart, LiveStreamChat stream) {
		// Times are compared in whole seconds, so sub-second differences don't fail the check.
		assertEquals(expectedStart / 1000, stream.getFinalStartTime().getTime() / 1000);
		// Moving to another occurrence keeps the stream's length (end minus start).
		assertEquals(stream.getEndTime().getTime() - stream.getStartTime().getTime(),
				stream.getFinalEndTime().getTime() - stream.getFinalStartTime().getTime());
	}
}
