/*
 * Notes list screen with pull to refresh. The base fragment calls createAdapter to get a
 * NotesAdapter bound to this fragment, and newInstance builds the fragment with the caller's
 * extras.
 */
package com.vallenor.library.fragment.notes;

import android.os.Bundle;

import com.vallenor.library.area.NotesArea;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Note;

public class NotesFragment extends AbstractPullToRefreshListAreaFragment<Note, NotesArea, NotesFragment, NoteItemlHolder> {
    private static final String TAG = NotesFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Override
    protected NotesAdapter createAdapter(Bundle savedInstanceState) {
        return new NotesAdapter(NotesFragment.this, NotesFragment.this);
    }

    public static NotesFragment newInstance(Bundle extras) {
        NotesFragment fragment = new NotesFragment();
        // Extras go in the arguments, so the framework restores them when it recreates the
        // fragment.
        fragment.setArguments(extras);

        return fragment;
    }
}
