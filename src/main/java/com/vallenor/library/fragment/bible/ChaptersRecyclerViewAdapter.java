/*
 * Shows one numbered button per chapter of a book in a RecyclerView, tints the button of the
 * current chapter, and passes taps to the owning BibleFragment as 1-based chapter numbers. The
 * chapter given at construction sets the initial book. setBook swaps the book and rebinds every
 * row, while the current chapter stays the same, so the highlight only appears when the shown book
 * is that chapter's book. The activity and fragment are held weakly, and the list is empty
 * whenever the fragment is not live.
 */
package com.vallenor.library.fragment.bible;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;

import java.lang.ref.WeakReference;

public class ChaptersRecyclerViewAdapter extends RecyclerView.Adapter <ChaptersRecyclerViewAdapter.ViewHolder>{

    private static final String TAG = ChaptersRecyclerViewAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;   // for debugging

    private LayoutInflater mInflater;
    private BibleChapter chapter;
    private WeakReference<ChurchActivity> activityRef;
    private WeakReference<BibleFragment> fragmentRef;
    private BibleBook book;

    public ChaptersRecyclerViewAdapter(ChurchActivity activity, BibleFragment fragment, BibleChapter chapter) {
        this.activityRef = new WeakReference<ChurchActivity>(activity);
        this.fragmentRef = new WeakReference<BibleFragment>(fragment);
        this.mInflater = LayoutInflater.from(activity);
        this.book = chapter.getBook();
        this.chapter = chapter;
    }

    @Override
    public int getItemCount() {
        // Reporting zero rows once the fragment is no longer live means no row gets bound, so
        // binding never reaches for that fragment's resources.
        return AbstractFragment.isLiveFragment(fragmentRef.get()) ? book.getNumberOfChapters() : 0;
    }

    @Override
    public long getItemId(int position) {
        BibleFragment fragment = fragmentRef.get();
        // Ids combine book order and position. For example, book order 3 and position 4 give 3004,
        // so rows of different books get different ids while a book has fewer than 1000 chapters.
        return 1000 * book.getOrder() + position;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.chapterButton.setText(Integer.toString(position + 1));
        holder.chapterId = position + 1;
        // Position is 0-based and chapter ids are 1-based, so chapter 5 matches position 4. The
        // order check keeps the highlight off after setBook shows another book.
        if (position == chapter.getId()- 1 && chapter.getBook().getOrder() == book.getOrder()) {
            holder.chapterButton.setBackgroundTintList(ColorStateList.valueOf(fragmentRef.get().getResources().getColor(R.color.lighterGray)));
        } else {
            holder.chapterButton.setBackgroundTintList(holder.defaultTint);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.listitem_bible_chapter, parent, false);
        return new ChaptersRecyclerViewAdapter.ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private Button chapterButton;
        private int chapterId;
        private ColorStateList defaultTint;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setClickable(true);
            itemView.setOnClickListener(this);
            chapterButton = (Button) itemView;
            // Captured once at creation so that a recycled button that was highlighted can return
            // to its original tint on a later bind.
            defaultTint = chapterButton.getBackgroundTintList();
        }

        @Override
        public void onClick(View view) {
            final BibleFragment fragment = fragmentRef.get();
            if (AbstractFragment.isLiveFragment(fragment)) {
                fragment.onChapterClick(chapterId);
            }
        }
    }

    public void setBook(BibleBook book) {
        this.book = book;
        this.notifyDataSetChanged();
    }

}
