package com.vallenor.library.area;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.podcasts.PodCastsFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PodCast;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One of the church's podcasts (type "podcast"), read from the area's feed:
 * &lt;podcasts updated="..."&gt;&lt;item id title date imageUrl summary audioUrl videoUrl notesUrl
 * author/&gt;&lt;/podcasts&gt;. Besides the list style, the &lt;a&gt; element says whether list rows
 * show the episode's image (showThumbnails) or its date (unless hideDate).
 */
public class PodCastsArea extends AbstractStylableFeedArea<PodCast, PodCastsFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = PodCastsArea.class.getSimpleName();

	private boolean showThumbnails;
	private boolean hideDate;

	public PodCastsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "podcast";
	}

	@Override
	public void initFromXML(Element a) {
		super.initFromXML(a);
		showThumbnails = a != null && "true".equalsIgnoreCase(a.getAttribute("showThumbnails").trim());
		hideDate = a != null && "true".equalsIgnoreCase(a.getAttribute("hideDate").trim());
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Element root = loadFeed(LibApplication.getInstance().getString(R.string.default_church_area_url, getChurch().getId(), getId()));
		final List<PodCast> entries = new ArrayList<>();
		final NodeList items = root.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++) {
			final PodCast podCast = new PodCast(getChurch());
			podCast.initFromXML((Element) items.item(i));
			// An episode opens in the area that lists it.
			podCast.setAreaId(getId());
			entries.add(podCast);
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
