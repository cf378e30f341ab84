package com.vallenor.library.area;

import android.content.SharedPreferences;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.fragment.notes.SavedNote;
import com.vallenor.library.fragment.notes.SavedNoteDao;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Note;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.w3c.dom.Element;

/**
 * The church's sermon notes (type "notedoc"), read from the area's feed:
 * &lt;notes updated="..."&gt;&lt;item id title date url/&gt;&lt;/notes&gt; (see Note). A note opens
 * its page in NoteDetailFragment; what the user fills in is kept per note in the database
 * (SavedNote) and synced with the user's app data, as is the address the user mails notes to,
 * kept per church in the app settings.
 */
public class NotesArea extends AbstractBasicFeedArea<Note> {
	private static final boolean DEBUG = false;
	private static final String TAG = NotesArea.class.getSimpleName();

	/**
	 * The church id is appended to this prefix, e.g. "PREFS_NOTES_EMAIL_" + "42", so each church
	 * keeps its own address.
	 */
	private static final String PREFS_NOTES_EMAIL = "PREFS_NOTES_EMAIL_";

	/**
	 * Writes the kept notes one after the other, off the main thread (Room refuses it).
	 */
	private static final ExecutorService DATABASE_WRITER = Executors.newSingleThreadExecutor();

	public NotesArea(Church church, String id) {
		super(church, id);
	}

	/**
	 * The address the church's notes are mailed to, or null when none was given.
	 */
	public static String getEmail(String churchId) {
		return getChurchSetting(PREFS_NOTES_EMAIL, churchId);
	}

	public static void setEmail(String churchId, String email) {
		// Writes the value as given, without the blank rule of restoreEmail. A null value removes
		// the key, as SharedPreferences does.
		LibApplication.getInstance().getSettings().edit().putString(PREFS_NOTES_EMAIL + churchId, email).apply();
	}

	/**
	 * Writes the address restored from the user's saved app data; a blank address clears it. The
	 * caller applies the editor.
	 */
	public static void restoreEmail(SharedPreferences.Editor editor, String churchId, String email) {
		restoreChurchSetting(editor, PREFS_NOTES_EMAIL, churchId, email);
	}

	@Override
	public String getType() {
		return "notedoc";
	}

	/**
	 * Reads the feed; each note gets what the user filled in from the database.
	 */
	@Override
	public int loadEntries(int page) throws Exception {
		final Church church = getChurch();
		final Element root = loadFeed(getAreaFeedUrl());
		final SavedNoteDao dao = LibApplication.getInstance().getDatabase().savedNoteDao();
		return publishFeedEntries(page, root, "item", (item, i) -> {
			final Note note = readItem(new Note(church), item);
			// This is one database read per note, on the thread that loads the feed. A note the
			// user never filled in has no row and is left as read.
			final SavedNote saved = dao.loadById(note.getId());
			if (saved != null) {
				note.setData(saved.getNote());
			}
			return note;
		});
	}

	/**
	 * The note whose notes or page are at the url (e.g. an episode's notes page), or null.
	 */
	public Note getNoteByUrl(String url) {
		final Note note = getEntryById(url);
		// Returns at once when the id matched, when nothing has loaded yet, or when the url is
		// null.
		if (note != null || getEntries() == null || url == null) {
			return note;
		}
		for (Note entry : getEntries()) {
			// Otherwise it falls back to each note's alternate url, in feed order; the first match
			// wins.
			if (url.equals(entry.getAlternateURL())) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * Keeps what the user filled in on the note's page: the note gives it back at once, the
	 * database from the next load on.
	 */
	public void saveNote(Note note, String data) {
		// Set first so the open page shows the text at once; the database write is only queued.
		note.setData(data);
		final SavedNote saved = new SavedNote(note.getId(), data);
		// The single writer thread runs the saves one at a time, in the order they were made.
		DATABASE_WRITER.execute(() -> LibApplication.getInstance().getDatabase().savedNoteDao().insertAll(saved));
	}

	public void showEntry(ChurchActivity activity, Note note) {
		activity.selectTopSubArea(this, note.getArguments());
	}
}
