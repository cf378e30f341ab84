/*
 * Creates the rows of the notes list. Each new row inflates the image item layout and wraps it in
 * a NoteItemlHolder tied to the fragment. The holder then fills the row from its Note.
 */
package com.vallenor.library.fragment.notes;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.area.NotesArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.AbstractAreaItemsAdapter;
import com.vallenor.library.model.Note;

public class NotesAdapter extends AbstractAreaItemsAdapter<Note, NotesArea, NoteItemlHolder, NotesFragment> {

    private static final String TAG = "NotesAdapter";
    private static final boolean DEBUG = false;


    public NotesAdapter(NotesFragment listFragment, NotesFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public NoteItemlHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed so the layout's params apply, but attachToParent is false because
        // RecyclerView attaches the row view itself.
        return new NoteItemlHolder(ItemImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), fragment);
    }
}
