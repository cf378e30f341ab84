/*
 * Supplies the two pages of the Bible index pager: page 0 is a single-choice list of book titles
 * whose clicks go to the fragment's onItemClick, and page 1 is the chapter grid the fragment
 * builds. The activity and fragment are held through weak references, and titles and pages are
 * only produced while AbstractFragment.isLiveFragment accepts both. The book given at construction
 * sets the list's initial selection.
 */
package com.vallenor.library.fragment.bible;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BooksChaptersPagerAdapter extends PagerAdapter {
    private static final String TAG = BooksChaptersPagerAdapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Weak references, so the pager does not keep the activity or the fragment alive.
     */
    private WeakReference<ChurchActivity> activityRef;
    private WeakReference<BibleFragment> fragmentRef;

    private BibleChapter chapter;
    private BibleBook book;

    public BooksChaptersPagerAdapter(ChurchActivity activity, BibleFragment fragment,
            BibleChapter chapter, BibleBook book) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.chapter = chapter;
        this.book = book;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)  {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Always two pages: books, then chapters.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int index) {
        ChurchActivity activity = activityRef.get();
        BibleFragment fragment = fragmentRef.get();
        if (!AbstractFragment.isLiveFragment(activity, fragment)) {
            return null;
        }

        if (index == 0) {
            return activity.getString(R.string.bible_books);
        } else {
            return activity.getString(R.string.bible_chapters);
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ChurchActivity activity = activityRef.get();
        BibleFragment fragment = fragmentRef.get();
        // No page is built once the activity or fragment is gone or no longer live.
        if (!AbstractFragment.isLiveFragment(activity, fragment)) {
            return null;
        }

        ViewGroup layout;
        if (position == 0) {
            ListView listView = new ListView(activity);
            layout = listView;

            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

            List<String> values = new ArrayList<>();
            // Titles follow the area's entry order so that a list position equals the index
            // onItemClick uses.
            for (BibleBook book : fragment.getArea().getEntries()) {
                values.add(book.getTitle());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity,
                    R.layout.listitem_bible_book, android.R.id.text1,
                    values.toArray(new String[0]));

            listView.setAdapter(adapter);
            listView.setOnItemClickListener(fragment);

            // Scrolls the list to the book that was current when the adapter was built.
            listView.setSelection(fragment.getArea().getEntries().indexOf(book));

        } else {
            // Each instantiation builds a new grid and replaces the fragment's chaptersAdapter.
            layout = fragment.createChaptersRecyclerView();
        }

        container.addView(layout);
        return layout;

    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page key returned by instantiateItem is the page view itself.
        return view == object;
    }

}
