package com.vallenor.library.area;

import android.os.Environment;

import com.vallenor.library.model.Note;
import com.vallenor.library.util.Utils;

import java.io.File;

/**
 * The files the app downloads for use offline, in the public Downloads folder's "appmedia" folder
 * (DownloadItem.getLocalFile puts the episodes there).
 */
public class DownloadsArea {
	private static final boolean DEBUG = false;
	private static final String TAG = DownloadsArea.class.getSimpleName();

	/**
	 * Where the saved notes of a note go: named by the note's title, with the extension of the
	 * address that makes them. The folder is not created here.
	 */
	public static File getSermonNotesLocalFile(Note note, String notesUrl) {
		final File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "appmedia");
		// Query and fragment are dropped first, so a dot in them is not taken for the extension:
		// "notes.pdf?v=1.2" gives ".pdf".
		final String path = notesUrl.replaceFirst("[?#].*$", "");
		final int dot = path.lastIndexOf('.');
		final String extension = dot > path.lastIndexOf('/') ? path.substring(dot) : "";
		return new File(directory, Utils.satinizeFilename(note.getTitle() + extension));
	}
}
