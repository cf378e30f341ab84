/*
 * Loads a Bible chapter in the background and publishes it through LiveData, starting from either
 * a given chapter object or a book id and chapter number. Each selectChapter call cancels a
 * previous load that has not finished and starts a new one, so normally only the latest request
 * reaches observers. A missing book or a failed load publishes null.
 */
package com.vallenor.library.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenor.library.area.BibleArea;
import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.BibleChapter;

public class BibleChapterViewModel extends AndroidViewModel {
    private static final String TAG = "BibleChapterViewModel";
    private static final boolean DEBUG = false;
    private final MutableLiveData<BibleChapter> selectedChapter = new MutableLiveData<>();
    
    /**
     * Tracks the most recent load so a newer selection can cancel it; it is replaced on every
     * call.
     */
    private ChapterLoaderAsyncTask loaderTask = null;

    public BibleChapterViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<BibleChapter> getSelectedChapter(){
        return selectedChapter;
    }

    public void selectChapter(BibleArea area, BibleChapter chapter){
        // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so an older
        // chapter is not posted over the newer one; a task that has already finished is left
        // alone.
        if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
            loaderTask.cancel(true);
        }

        loaderTask = new ChapterLoaderAsyncTask(area, chapter, selectedChapter);
        loaderTask.execute();
    }
    /**
     * bookId may be null and chapterId -1 to request the default chapter.
     */
    public void selectChapter(BibleArea area, String bookId, int chapterId){
        if (loaderTask != null && loaderTask.getStatus() != AsyncTask.Status.FINISHED) {
            loaderTask.cancel(true);
        }

        loaderTask = new ChapterLoaderAsyncTask(area, bookId, chapterId, selectedChapter);
        loaderTask.execute();
    }

    private static class ChapterLoaderAsyncTask extends AsyncTask<Void, Void, BibleChapter> {

        private final MutableLiveData<BibleChapter> selectedChapter;
        private final BibleArea area;
        private String bookId;
        private int chapterId;
        /**
         * These fields are mutable because doInBackground fills in the defaults and the resolved
         * chapter.
         */
        private BibleChapter chapter;

        public ChapterLoaderAsyncTask(BibleArea area, BibleChapter chapter, MutableLiveData<BibleChapter> selectedChapter) {
            this.selectedChapter = selectedChapter;
            this.area = area;
            this.chapter = chapter;
            // -1 marks the chapter number as unset; if the given chapter is null, the defaults
            // below resolve John 1.
            chapterId = -1;
        }
        public ChapterLoaderAsyncTask(BibleArea area, String bookId, int chapterId, MutableLiveData<BibleChapter> selectedChapter) {
            this.selectedChapter = selectedChapter;
            this.area = area;
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.chapter = null;
        }

        @Override
        protected BibleChapter doInBackground(Void... parts){
            try {
                // For example, bookId null with chapterId -1 becomes John and 1, while bookId
                // "John" with chapterId 3 stays as given. When getEntryById returns null, chapter
                // stays null and null is posted.
                if(chapter == null) {

                    //if not given then default to John 1
                    if (bookId == null) bookId = "John";
                    if (chapterId == -1) chapterId = 1;

                    BibleBook book = area.getEntryById(bookId);
                    if(book != null){
                        chapter = book.getChapter(chapterId);
                    }
                }

                // Only an unloaded chapter is fetched from the server, so reselecting a loaded
                // chapter posts it without a request.
                if(chapter != null && !chapter.isLoaded()) {
                    chapter.loadFromServer(false);
                }
                return chapter;
            }catch (Exception e){
                return null;
            }
        }

        @Override
        protected void onPostExecute(final BibleChapter chapter) {
            // Runs on the main thread; observers receive null for a missing or failed chapter.
            selectedChapter.postValue(chapter);
        }
    }
}
