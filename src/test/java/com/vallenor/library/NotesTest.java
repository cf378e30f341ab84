package com.vallenor.library;

import static com.vallenor.library.StartExample.app;
import static com.vallenor.library.StartExample.audioService;
import static com.vallenor.library.StartExample.call;
import static com.vallenor.library.StartExample.current;
import static com.vallenor.library.StartExample.findByText;
import static com.vallenor.library.StartExample.idle;
import static com.vallenor.library.StartExample.inBackground;
import static com.vallenor.library.StartExample.open;
import static com.vallenor.library.StartExample.play;
import static com.vallenor.library.StartExample.startChurch;
import static com.vallenor.library.StartExample.tap;
import static com.vallenor.library.StartExample.waitFor;
import static com.vallenor.library.StartExample.waitForStored;
import static com.vallenor.library.StartExample.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.area.DownloadsArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.fragment.notes.NoteDetailFragment;
import com.vallenor.library.fragment.notes.NotesFragment;
import com.vallenor.library.fragment.notes.SavedNote;
import com.vallenor.library.model.PodCast;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Sermon notes from the church screen against the content server stand-in: a note's page, what is filled
 * in kept per note, the notes saved as a file, mailed to an address the user gives, the player button.
 * The page's script doesn't run here: the tests check the calls the app makes to it and play its calls
 * back through the app's interface.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
	@ClassRule
	public static ContentServerRule server = new ContentServerRule();

	/**
	 * The page's URL, which the web view loads, and the notes URL, which the app hands the page as
	 * the key for its stored fill-ins; the first test shows the two keys are kept apart.
	 */
	private static final String PAGE = ContentServerRule.BASE_URL + "church/41043/notes/n1.html";
	private static final String NOTES = ContentServerRule.BASE_URL + "api/notes/41043/n1.md";

	/**
	 * A note binds the audio service, which the system hands it.
	 */
	@Before
	public void bindAudioService() {
		// Runs before each test, so that a note's bind finds a service; the binding is registered
		// on the application's shadow.
		audioService();
	}

	/**
	 * Opens the notes list and its first note, whose page then loads (the browser's part).
	 */
	private static WebView openNote(ChurchActivity activity) throws Exception {
		// Waits for both the notes fragment and its two rows, so that the tap below finds the
		// note's title.
		open(activity, "notes", () -> current(activity) instanceof NotesFragment
				&& ((RecyclerView) current(activity).getView().findViewById(R.id.itemsRecyclerView)).getChildCount() == 2);
		tap(findByText(current(activity).getView(), "Hope That Holds"));
		assertTrue(current(activity) instanceof NoteDetailFragment);
		WebView web = webView(current(activity));
		assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
		// Robolectric renders no page, so the client hears of its start and finish here; the first
		// test checks the script the app has evaluated by the time this returns.
		shadowOf(web).getWebViewClient().onPageStarted(web, PAGE, null);
		shadowOf(web).getWebViewClient().onPageFinished(web, PAGE);
		idle();
		return web;
	}

	/**
	 * The page calls the app's notes interface.
	 */
	private static Object page(WebView web, String method, String... args) throws Exception {
		// call looks up a public method whose parameters are all strings, so the number of
		// arguments picks the overload.
		return call(shadowOf(web).getJavascriptInterface("notesInterface"), method, args);
	}

	private static SavedNote stored(String id) throws Exception {
		// Room won't query on the main thread; inBackground runs the load on a thread of its own,
		// 10 s at most.
		return inBackground(() -> app().getDatabase().savedNoteDao().loadById(id));
	}

	@Test
	public void aNoteShowsItsPageAndKeepsWhatIsFilledInForIt() throws Exception {
		ChurchActivity activity = startChurch().get();
		WebView web = openNote(activity);
		// The app hides a button and fills in the page from what it stores under NOTES, which is
		// "{}" while nothing is kept.
		assertEquals("hideButton();populateFillinNotes(notesInterface.getStoredNotes('" + NOTES + "'));",
				shadowOf(web).getLastEvaluatedJavascript());
		assertEquals("{}", page(web, "getStoredNotes", NOTES));

		page(web, "storeNotes", NOTES, "{\"blank1\":\"anchor\"}");
		assertEquals("{\"blank1\":\"anchor\"}", page(web, "getStoredNotes", NOTES));
		// Fill-ins are kept per URL given, so the page's own URL still has none.
		assertEquals("{}", page(web, "getStoredNotes", PAGE));
		// The database write happens on another thread; this polls until the row shows.
		waitForStored(true, () -> app().getDatabase().savedNoteDao().loadById(NOTES) != null);
		assertEquals("{\"blank1\":\"anchor\"}", stored(NOTES).getNote());

		// Started again, the app gives the page what the database kept.
		web = openNote(startChurch().get());
		assertEquals("{\"blank1\":\"anchor\"}", page(web, "getStoredNotes", NOTES));
	}

	@Test
	public void savingDownloadsTheNotesTheServerMakesAsAFile() throws Exception {
		ChurchActivity activity = startChurch().get();
		WebView web = openNote(activity);
		findByText(current(activity).getView(), "Save").performClick();
		// The app asks the page for its save URL and fill-ins; the test answers as the page would,
		// the fill-ins as a JSON string inside the object.
		assertEquals("JSON.parse(JSON.stringify({'url': getSaveMDUserNotesUrl(), 'json': getFillinNotes()}));",
				shadowOf(web).getLastEvaluatedJavascript());
		shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(
				"{\"url\":\"" + NOTES + "\",\"json\":\"{\\\"blank1\\\":\\\"anchor\\\"}\"}");
		// The file is named after the note's title ("Hope That Holds.md") and holds what the
		// server makes of the fill-ins.
		File file = DownloadsArea.getSermonNotesLocalFile(((NotesArea) activity.getArea()).getEntryById(NOTES), NOTES);
		assertEquals("Hope That Holds.md", file.getName());
		// It may exist before it is written, hence the second wait for content.
		waitFor(file::exists);
		waitFor(() -> file.length() > 0);
		assertEquals("# My sermon notes\n\n- blank1: anchor", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		// Saving also keeps the fill-ins in the database.
		assertEquals("{\"blank1\":\"anchor\"}", stored(NOTES).getNote());
	}

	/**
	 * Taps Email, types the address into the dialog and sends.
	 */
	private static void email(ChurchActivity activity, String address) throws Exception {
		findByText(current(activity).getView(), "Email").performClick();
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's field is found as the first EditText shown in its window.
		EditText field = StartExample.find(dialog.getWindow().getDecorView(), EditText.class).get(0);
		field.setText(address);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void emailKeepsAnAddressTheAppTakesAndRefusesAnother() throws Exception {
		ChurchActivity activity = startChurch().get();
		WebView web = openNote(activity);
		// The app refuses this address: an "Invalid email" alert shows and nothing is kept for the
		// church.
		email(activity, "anna@example");
		Dialog refused = ShadowDialog.getLatestDialog();
		assertTrue(refused.isShowing());
		assertEquals("Invalid email", ((TextView) refused.findViewById(R.id.alertTitle)).getText().toString());
		assertNull(NotesArea.getEmail("41043"));
		refused.dismiss();

		// Spaces around the address are trimmed before it is kept and passed to the page's script.
		email(activity, " anna@example.com ");
		assertEquals("anna@example.com", NotesArea.getEmail("41043"));
		assertEquals("sendUserNotesToEmailFinal('anna@example.com');", shadowOf(web).getLastEvaluatedJavascript());
		// Opening the dialog again fills in the kept address.
		findByText(current(activity).getView(), "Email").performClick();
		idle();
		EditText field = StartExample.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).get(0);
		assertEquals("anna@example.com", field.getText().toString());
	}

	@Test
	public void playerButtonPausesAndPlaysTheSermonOfTheNotes() throws Exception {
		ChurchActivity activity = startChurch().get();
		SermonSeriesArea series = activity.getChurch().getSermonSeriesListArea("7").getEntry(0);
		PodCast sermon = series.getEntryById("s101a");
		assertEquals(PAGE, sermon.getAlternateURL());
		// The sermon plays in the audio player and is paused there, so that the clock can run.
		PodCastAudioPlayerActivity player = play(activity, sermon);
		TextView playerPlay = player.findViewById(R.id.player_play);
		// The player shows "Pause" once playback has started.
		waitFor(() -> "Pause".contentEquals(playerPlay.getText()));
		playerPlay.performClick();
		waitFor(() -> "Play".contentEquals(playerPlay.getText()));

		openNote(activity);
		View button = current(activity).getView().findViewById(R.id.player_button);
		assertEquals(View.VISIBLE, button.getVisibility());
		// The note's player button drives the same playback: the first click starts it, the second
		// pauses it, and the audio player's button follows back to "Play".
		button.performClick();
		waitFor(() -> app().getPlayingPodcastViewModel().getPlayingStatus().getValue() == BackgroundAudioService.MPSTATUS.STARTED);
		button.performClick();
		waitFor(() -> app().getPlayingPodcastViewModel().getPlayingStatus().getValue() == BackgroundAudioService.MPSTATUS.PAUSED);
		assertEquals("Play", playerPlay.getText().toString());
	}
}
