package com.vallenor.library.area;

import android.content.SharedPreferences;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Note;

import java.util.Collections;

/**
 * The church's sermon notes (type "notedoc"). Its notes and screens are not part of this build
 * yet; what is here is the address the user mails notes to, kept per church in the app settings
 * and synced with the user's app data, and what the podcast screen calls to open an episode's
 * notes.
 */
public class NotesArea extends AbstractBasicFeedArea<Note> {
	private static final boolean DEBUG = false;
	private static final String TAG = NotesArea.class.getSimpleName();

	private static final String PREFS_NOTES_EMAIL = "PREFS_NOTES_EMAIL_";

	public NotesArea(Church church, String id) {
		super(church, id);
	}

	/**
	 * The address the church's notes are mailed to, or null when none was given.
	 */
	public static String getEmail(String churchId) {
		return getChurchSetting(PREFS_NOTES_EMAIL, churchId);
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
	 * The notes are not read in this build, so a load publishes an empty list.
	 */
	@Override
	public int loadEntries(int page) throws Exception {
		return publishEntries(page, Collections.<Note>emptyList(), null);
	}

	/**
	 * The note whose page is at the url (a note's id is its page's url), or null.
	 */
	public Note getNoteByUrl(String url) {
		return getEntryById(url);
	}

	public void showEntry(ChurchActivity activity, Note note) {
		activity.selectTopSubArea(this, note.getArguments());
	}
}
