package com.vallenor.library.area;

import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;

/**
 * A feed area whose entries can also be featured by page layouts. F is the fragment that lists
 * the area's entries.
 */
public abstract class AbstractFeedArea<I extends Entry, F extends AbstractFragment> extends AbstractBasicFeedArea<I> {
	private static final boolean DEBUG = false;
	private static final String TAG = AbstractFeedArea.class.getSimpleName();

	/**
	 * Adds no state of its own; the type parameter F only ties a subclass to the fragment that
	 * lists its entries.
	 */
	protected AbstractFeedArea(Church church, String id) {
		super(church, id);
	}
}
