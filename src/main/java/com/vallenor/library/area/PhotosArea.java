package com.vallenor.library.area;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.photos.PhotosFragment;
import com.vallenor.library.model.Church;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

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
		final Element root = loadFeed(LibApplication.getInstance().getString(R.string.default_church_area_url, church.getId(), getId()));

		final List<PhotoAlbumArea> pageEntries = new ArrayList<>();
		final NodeList albums = root.getElementsByTagName("album");
		for (int i = 0; i < albums.getLength(); i++) {
			final Element album = (Element) albums.item(i);
			final PhotoAlbumArea albumArea = new PhotoAlbumArea(church, getId(), album.getAttribute("id").trim());
			albumArea.initFromXML(album);
			pageEntries.add(albumArea);
		}
		return publishEntries(page, pageEntries, getFeedUpdated(root));
	}
}
