/*
 * Shows one note in the notes list: the title goes in the title view, the note's date, formatted
 * as a medium date for the activity, goes in the first description line, and the second
 * description and the image are hidden.
 */
package com.vallenor.library.fragment.notes;

import android.view.View;

import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.Note;
import com.vallenor.library.util.DateUtils;

public class NoteItemlHolder extends AreaItemHolder<Note, ItemImageBinding, NotesAdapter, NotesFragment> {

    private static final String TAG = NoteItemlHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    public NoteItemlHolder(View itemView, NotesFragment fragment, NotesAdapter adapter) {
        super(itemView, fragment, adapter);
    }

    public NoteItemlHolder(ItemImageBinding binding, NotesFragment fragment) {
        super(binding, fragment);
    }

    @Override
    public void bindViewEntry() {
        binding.itemTitle.setText(entry.getTitle());
        // A null date gives an empty string, so the date is never formatted and the view is
        // cleared.
        binding.itemDescription1.setText(entry.getDate()!=null ? DateUtils.formatMediumDate(activity,entry.getDate()) : "");
        // GONE rather than INVISIBLE, so these views take no space in the row.
        binding.itemDescription2.setVisibility(View.GONE);
        binding.itemImage.setVisibility(View.GONE);
    }
}
