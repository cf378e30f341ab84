package com.vallenor.library.model;

import android.os.Bundle;

import com.vallenor.library.area.BibleArea;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

/**
 * A book of the Bible area, from its &lt;book&gt; element: id (a name such as "John", which the app
 * keeps as the last book read), title and the number of chapters. Its chapters are numbered from 1.
 */
public class BibleBook implements Entry {
    private static final String TAG = BibleBook.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final BibleArea area;
    private final int order;
    private final String id;
    private final String title;
    private final BibleChapter[] chapters;

    public BibleBook(BibleArea area, int order, Element book) {
        this.area = area;
        this.order = order;
        // The id and title are trimmed. The id is what is stored as the last book read and what
        // names the chapter files.
        this.id = XMLUtils.getFromXML(book.getAttribute("id")).trim();
        this.title = XMLUtils.getFromXML(book.getAttribute("title")).trim();
        // The chapters attribute must be an integer. A missing or non-numeric value throws
        // NumberFormatException, and a negative value throws NegativeArraySizeException. A value
        // of 0 gives a book whose getChapter is always null.
        this.chapters = new BibleChapter[Integer.parseInt(book.getAttribute("chapters").trim())];
        for (int i = 0; i < chapters.length; i++) {
            // Index i holds chapter i + 1.
            chapters[i] = new BibleChapter(this, i + 1);
        }
    }

    public BibleArea getArea() {
        return area;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageURL() {
        return null;
    }

    /**
     * The book's number in the Bible area; the first is 1.
     */
    public int getOrder() {
        return order;
    }

    public int getNumberOfChapters() {
        return chapters.length;
    }

    /**
     * The chapter of that number (the first is 1), or null.
     */
    public BibleChapter getChapter(int chapterNumber) {
        // For a book of 21 chapters, 1 to 21 return a chapter; 0 and 22 return null.
        return chapterNumber >= 1 && chapterNumber <= chapters.length ? chapters[chapterNumber - 1] : null;
    }

    /**
     * The book before, null for the first.
     */
    public BibleBook getPrevious() {
        // For the first book, this asks the area for order 0.
        return area.getBookByOrder(order - 1);
    }

    /**
     * The book after, null for the last.
     */
    public BibleBook getNext() {
        return area.getBookByOrder(order + 1);
    }

    @Override
    public Bundle getArguments() {
        final Bundle arguments = new Bundle();
        arguments.putString("com.vallenor.XTRA_CHURCH_ID", area.getChurch().getId());
        arguments.putString("com.vallenor.XTRA_AREA_ID", area.getId());
        // The entry id is the book id, not its order.
        arguments.putString("com.vallenor.XTRA_ENTRY_ID", id);
        return arguments;
    }
}
