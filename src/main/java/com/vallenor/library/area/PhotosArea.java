package com.vallenor.library.area;

import com.vallenor.library.fragment.photos.PhotosFragment;
import com.vallenor.library.model.Church;

import org.w3c.dom.Element;

/**
 * The church's photo albums (type "photoalbum"), read from the area's feed:
 * <pre>
 * &lt;albums updated="..."&gt;&lt;album id title summary imageUrl/&gt;&lt;/albums&gt;
 * </pre>
 * Each album loads its own photos when it is opened (PhotoAlbumArea).
 */
public class PhotosArea extends AbstractFeedArea<PhotoAlbumArea, PhotosFragment> {
	private static final boolean DEBUG = false;
	private static final String TAG = PhotosArea.class.getSimpleName();

	public PhotosArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "photoalbum";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final Church church = getChurch();
		final Element root = loadFeed(getAreaFeedUrl());
		return publishFeedEntries(page, root, "album", (album, i) -> {
			// The album id is trimmed. A missing id attribute gives "", because getAttribute
			// returns "" for one.
			final PhotoAlbumArea albumArea = new PhotoAlbumArea(church, getId(), album.getAttribute("id").trim());
			// The id is fixed in the constructor, before the rest of the element is read.
			albumArea.initFromXML(album);
			return albumArea;
		});
	}
}
