package com.vallenor.library.area;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.blogs.BlogFragment;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One of the church's blogs (type "blog"), read from the area's feed, laid out like the recent
 * feed: &lt;blog updated="..."&gt;&lt;item id title date imageUrl url author .../&gt;&lt;/blog&gt;.
 * Besides the list style, the &lt;a&gt; element says whether list rows show the post's image
 * (showThumbnails) or its date (unless hideDate). A post opens its url in WebBrowserFragment.
 */
public class BlogsArea extends AbstractStylableFeedArea<BlogEntry, BlogFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = BlogsArea.class.getSimpleName();

	private boolean showThumbnails;
	private boolean hideDate;

	public BlogsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "blog";
	}

	@Override
	public void initFromXML(Element a) {
		super.initFromXML(a);
		showThumbnails = a != null && "true".equalsIgnoreCase(a.getAttribute("showThumbnails").trim());
		hideDate = a != null && "true".equalsIgnoreCase(a.getAttribute("hideDate").trim());
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Church church = getChurch();
		final Element root = loadFeed(LibApplication.getInstance().getString(R.string.default_church_area_url, church.getId(), getId()));
		final List<BlogEntry> entries = new ArrayList<>();
		final NodeList items = root.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			final BlogEntry entry = new BlogEntry(church);
			entry.initFromXML((Element) items.item(i));
			// A post opens in the area that lists it.
			if (StringUtils.isBlank(entry.getAreaId())) {
				entry.setAreaId(getId());
			}
			entries.add(entry);
		}
		return publishEntries(page, entries, getFeedUpdated(root));
	}

	public boolean isHideDate() {
		return hideDate;
	}

	public boolean showThumbnails() {
		return showThumbnails;
	}
}
