package com.vallenor.library.area;

import com.vallenor.library.fragment.videos.VideosFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Video;

import org.w3c.dom.Element;

/**
 * The church's videos (type "video"), listed or shown as a grid as the area's style says, read
 * from the area's feed:
 * <pre>
 * &lt;videos updated="..."&gt;&lt;item id title date imageUrl summary videoUrl author/&gt;&lt;/videos&gt;
 * </pre>
 */
public class VideosArea extends AbstractStylableFeedArea<Video, VideosFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = VideosArea.class.getSimpleName();

	public VideosArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "video";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Church church = getChurch();
		// The whole area feed is fetched on every call; only publishFeedEntries gets the page
		// number, so paging happens after the fetch.
		final Element root = loadFeed(getAreaFeedUrl());
		return publishFeedEntries(page, root, "item", (item, i) -> {
			// Each item gets a new Video tied to this area's church, so no entry shares state with
			// another entry or page.
			final Video video = new Video(church);
			video.initFromXML(item);
			// The feed's items belong to this area: a tap opens them here.
			video.setAreaId(getId());
			return video;
		});
	}
}
