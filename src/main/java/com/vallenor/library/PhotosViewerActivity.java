package com.vallenor.library;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.area.PhotosArea;
import com.vallenor.library.model.Photo;
import com.vallenor.library.util.StringUtils;

/**
 * Shows one photo of an album full screen, with its caption when it has one. Its extras are the
 * photo's arguments (Photo.getArguments()); the album is looked up in the photos area of the
 * current church, so it closes when the photo is no longer there.
 */
public class PhotosViewerActivity extends LibAbstractActivity {
	private static final boolean DEBUG = false;
	private static final String TAG = PhotosViewerActivity.class.getSimpleName();

	public static final String XTRA_ALBUM_ID = "com.vallenor.XTRA_ALBUM_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Photo photo = null;
		// A missing church, or an area that is not a PhotosArea, leaves photo null, and the
		// activity closes below.
		AbstractArea area = getChurch() != null ? getChurch().getAreaById(getIntent().getStringExtra(ChurchActivity.XTRA_AREA_ID)) : null;
		if (area instanceof PhotosArea) {
			PhotoAlbumArea album = ((PhotosArea) area).getEntryById(getIntent().getStringExtra(XTRA_ALBUM_ID));
			photo = album != null ? album.getEntryById(getIntent().getStringExtra(ChurchActivity.XTRA_ENTRY_ID)) : null;
		}
		// This is checked before setContentView, so a missing photo never inflates the layout.
		if (photo == null) {
			Log.w(TAG, "onCreate() no photo for " + getIntent().getExtras());
			finish();
			return;
		}

		setContentView(R.layout.activity_photos_viewer);
		Glide.with(this).load(photo.getImageURL()).into((ImageView) findViewById(R.id.image));
		TextView caption = findViewById(R.id.title);
		caption.setText(photo.getTitle());
		// A blank title makes the caption GONE, so it takes no room under the image.
		caption.setVisibility(StringUtils.isNotBlank(photo.getTitle()) ? View.VISIBLE : View.GONE);
	}
}
