package com.vallenor.library.area;

import com.vallenor.library.fragment.podcasts.PodCastsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PodCast;

import org.w3c.dom.Element;

/**
 * One of the church's podcasts (type "podcast"), read from the area's feed:
 * &lt;podcasts updated="..."&gt;&lt;item id title date imageUrl summary audioUrl videoUrl notesUrl
 * author/&gt;&lt;/podcasts&gt;. Besides the list style, the &lt;a&gt; element says whether list rows
 * show the episode's image (showThumbnails) or its date (unless hideDate).
 */
public class PodCastsArea extends AbstractStylableFeedArea<PodCast, PodCastsFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = PodCastsArea.class.getSimpleName();

	public PodCastsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "podcast";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Element root = loadFeed(getAreaFeedUrl());
		return publishFeedEntries(page, root, "item", (item, i) -> {
			final PodCast podCast = new PodCast(getChurch());
			// The area id is set after the item is read, so it overrides any value that reading
			// gave.
			podCast.initFromXML(item);
			// An episode opens in the area that lists it.
			podCast.setAreaId(getId());
			return podCast;
		});
	}
}
