/*
 * Holds a chapter's number and its book, answers navigation through the book's getChapter() and
 * chapter count, and caches the chapter text once loadFromServer() has fetched it through the
 * app's loader.
 */
package com.vallenor.library.model;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.BibleArea;

import java.io.IOException;

/**
 * A chapter of a Bible book, numbered from 1. Its text (HTML) is loaded from the content server once,
 * on demand (loadFromServer), from the Bible area's folder: BOOK_ID/NUMBER.html.
 */
public class BibleChapter {
    private static final String TAG = BibleChapter.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final BibleBook book;
    private final int id;
    /**
     * volatile because loadFromServer() runs on a background thread while the getters are read on
     * others; the text is visible to them once set.
     */
    private volatile String wordAsHTML;

    public BibleChapter(BibleBook book, int id) {
        this.book = book;
        this.id = id;
    }

    /**
     * The chapter's number in its book; the first is 1.
     */
    public int getId() {
        return id;
    }

    public String getTitle() {
        return String.valueOf(id);
    }

    public BibleBook getBook() {
        return book;
    }

    /**
     * The chapter before in the same book, null for the first.
     */
    public BibleChapter getPrevious() {
        return book.getChapter(id - 1);
    }

    /**
     * The chapter after in the same book, null for the last.
     */
    public BibleChapter getNext() {
        return book.getChapter(id + 1);
    }

    public boolean isFirst() {
        return id == 1;
    }

    public boolean isLast() {
        // Compared with the book's chapter count, so a book of 50 chapters ends at chapter 50.
        return id == book.getNumberOfChapters();
    }

    public boolean isLoaded() {
        return wordAsHTML != null;
    }

    /**
     * The text, null until loaded.
     */
    public String getWordAsHTML() {
        return wordAsHTML;
    }

    /**
     * Loads the text; a cached copy will do unless forceRefresh. Network I/O: call it off the main
     * thread.
     */
    public void loadFromServer(boolean forceRefresh) throws IOException {
        final BibleArea area = book.getArea();
        // Fills the chapter-URL string resource with the church, area, book and chapter ids.
        final String url = LibApplication.getInstance().getString(R.string.default_church_bible_chapter_url,
                area.getChurch().getId(), area.getId(), book.getId(), id);
        final String html = LibApplication.getInstance().getLoader().getCachedString(url, forceRefresh);
        // On failure the earlier text, if any, stays in place.
        if (html == null) {
            throw new IOException("No chapter at " + url);
        }
        wordAsHTML = html;
    }
}
