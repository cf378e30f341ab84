package com.vallenor.library.area;

import com.vallenor.library.model.BibleBook;
import com.vallenor.library.model.Church;

import org.w3c.dom.Element;

/**
 * The Bible (type "bible"): its books, read from the area's feed, &lt;bible updated="..."&gt;&lt;book
 * id title chapters/&gt;&lt;/bible&gt;, in the order of the Bible. The books are numbered from 1 in
 * that order; each chapter loads its own text (BibleChapter).
 */
public class BibleArea extends AbstractBasicFeedArea<BibleBook> {
	private static final boolean DEBUG = false;
	private static final String TAG = BibleArea.class.getSimpleName();

	public BibleArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "bible";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Element root = loadFeed(getAreaFeedUrl());
		// A book's number comes from its position in the feed (i + 1), so the feed's order must be
		// the Bible's order.
		return publishFeedEntries(page, root, "book", (book, i) -> new BibleBook(this, i + 1, book));
	}

	/**
	 * The book of that number (the first is 1), or null.
	 */
	public BibleBook getBookByOrder(int order) {
		// Order 0, or any order past the count, gives null rather than an index error. Book 1 is
		// entry 0.
		return order >= 1 && order <= getEntriesCount() ? getEntry(order - 1) : null;
	}

	/**
	 * The number of the last book.
	 */
	public int getMaxOrder() {
		return getEntriesCount();
	}
}
