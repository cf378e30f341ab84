package com.vallenor.library.area;

import com.vallenor.library.fragment.blogs.BlogFragment;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;

import org.w3c.dom.Element;

/**
 * One of the church's blogs (type "blog"), read from the area's feed, laid out like the recent
 * feed: &lt;blog updated="..."&gt;&lt;item id title date imageUrl url author .../&gt;&lt;/blog&gt;.
 * Besides the list style, the &lt;a&gt; element says whether list rows show the post's image
 * (showThumbnails) or its date (unless hideDate). A post opens its url in WebBrowserFragment.
 */
public class BlogsArea extends AbstractStylableFeedArea<BlogEntry, BlogFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = BlogsArea.class.getSimpleName();

	public BlogsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "blog";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Church church = getChurch();
		final Element root = loadFeed(getAreaFeedUrl());
		// The page is passed to publishFeedEntries but not to the feed URL, so every page requests
		// the same area feed.
		return publishFeedEntries(page, root, "item", (item, i) -> readItem(new BlogEntry(church), item));
	}
}
