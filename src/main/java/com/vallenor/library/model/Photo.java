package com.vallenor.library.model;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

/**
 * A photo of an album. Its &lt;photo&gt; has id, caption, imageUrl and thumbnailUrl (the image
 * shown in the album's grid; the image itself when there is none); relative image names are
 * resolved against the church's images.
 */
public class Photo implements Entry {
    private static final String TAG = Photo.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final Church church;
    private final String areaId;
    private final String albumId;
    private String id;
    private String title;
    private String imageURL;
    private String thumbnailURL;

    /**
     * The church, area and album are fixed here. id, caption and image URLs stay null until
     * initFromXML.
     */
    public Photo(PhotoAlbumArea album) {
        church = album.getChurch();
        areaId = album.getAreaId();
        albumId = album.getId();
    }

    public void initFromXML(Element photo) {
        id = text(photo, "id");
        title = text(photo, "caption");
        imageURL = imageURL(text(photo, "imageUrl"));
        final String thumbnail = imageURL(text(photo, "thumbnailUrl"));
        // Without a thumbnail the grid shows the full image. Without either, both are null.
        thumbnailURL = thumbnail != null ? thumbnail : imageURL;
    }

    private String imageURL(String image) {
        return image != null ? LibApplication.getInstance().getLoader().getImageURL(church, image) : null;
    }

    /**
     * The decoded attribute, or null when it is blank.
     */
    private static String text(Element photo, String attribute) {
        final String value = XMLUtils.getFromXML(photo.getAttribute(attribute)).trim();
        // An attribute that is only whitespace also gives null.
        return StringUtils.isNotBlank(value) ? value : null;
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * The caption; null for a photo without one.
     */
    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageURL() {
        return imageURL;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    /**
     * The arguments that open the photo in PhotosViewerActivity: church, photos area, album and
     * photo id.
     */
    @Override
    public Bundle getArguments() {
        // These keys must match the ones PhotosViewerActivity reads. Before initFromXML the photo
        // id is null.
        final Bundle arguments = new Bundle();
        arguments.putString("com.vallenor.XTRA_CHURCH_ID", church.getId());
        arguments.putString("com.vallenor.XTRA_AREA_ID", areaId);
        arguments.putString("com.vallenor.XTRA_ALBUM_ID", albumId);
        arguments.putString("com.vallenor.XTRA_ENTRY_ID", id);
        return arguments;
    }
}
