package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.Photo;

import org.w3c.dom.Element;

/**
 * One album of a photos area: an entry of the album list, which opens in PhotosAlbumFragment, and
 * a feed of its own, read from the area feed address of "&lt;photos area id&gt;/&lt;album id&gt;":
 * <pre>
 * &lt;photos updated="..."&gt;&lt;photo id caption imageUrl thumbnailUrl/&gt;&lt;/photos&gt;
 * </pre>
 * It is not one of the church's areas: the photos area lists it.
 */
public class PhotoAlbumArea extends AbstractBasicFeedArea<Photo> implements Entry, ClickTarget {
	private static final boolean DEBUG = false;
	private static final String TAG = PhotoAlbumArea.class.getSimpleName();

	/**
	 * The id of the photos area that lists the album. It is used both for the feed path and to
	 * open the album.
	 */
	private final String photosAreaId;
	private String summary;
	private String imageURL;

	public PhotoAlbumArea(Church church, String photosAreaId, String id) {
		super(church, id);
		this.photosAreaId = photosAreaId;
	}

	@Override
	public String getType() {
		return "album";
	}

	/**
	 * Reads an &lt;album&gt; of the photos feed: title, summary and imageUrl (the cover; a relative
	 * image name is resolved against the church's images).
	 */
	@Override
	public void initFromXML(Element album) {
		// The base reads first and sets the id and title. The cover and summary are added after
		// it.
		super.initFromXML(album);
		summary = getText(album, "summary");
		final String image = getText(album, "imageUrl");
		// With no imageUrl the cover stays null; the loader is not asked.
		imageURL = image != null ? LibApplication.getInstance().getLoader().getImageURL(getChurch(), image) : null;
	}

	@Override
	public int loadEntries(int page) throws Exception {
		// For example, photos area "p1" and album "a7" give "p1/a7" as the area part of the feed
		// url.
		final Element root = loadFeed(LibApplication.getInstance().getString(R.string.default_church_area_url, getChurch().getId(), photosAreaId + "/" + getId()));
		return publishFeedEntries(page, root, "photo", (element, i) -> {
			// Each photo is built with the album itself as its owner.
			final Photo photo = new Photo(this);
			photo.initFromXML(element);
			return photo;
		});
	}

	/**
	 * The arguments that open the album: its photos area and its own id as the entry.
	 */
	@Override
	public Bundle getArguments() {
		final Bundle arguments = new Bundle();
		arguments.putString("com.vallenor.XTRA_CHURCH_ID", getChurch().getId());
		// The area id is the photos area, because the album is not one of the church's areas; the
		// album's own id goes in as the entry id.
		arguments.putString("com.vallenor.XTRA_AREA_ID", photosAreaId);
		arguments.putString("com.vallenor.XTRA_ENTRY_ID", getId());
		return arguments;
	}

	/**
	 * A tapped album opens as an item of its photos area.
	 */
	@Override
	public GOTOITEMTYPE getGotoItemType() {
		return GOTOITEMTYPE.AreaItem;
	}

	@Override
	public String getGotoItemId() {
		// Read together with getAreaId: the photos area is the area and the album is the item.
		return getId();
	}

	@Override
	public String getAreaId() {
		return photosAreaId;
	}

	/**
	 * The cover image; null when the feed gave none.
	 */
	@Override
	public String getImageURL() {
		return imageURL;
	}

	/**
	 * May be null.
	 */
	public String getSummary() {
		return summary;
	}
}
