package com.vallenor.library.fragment.photos;

import android.os.Bundle;

import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;

/**
 * Pull-to-refresh list of the albums of a photos area; a tapped album opens in PhotosAlbumFragment.
 */
public class PhotosFragment extends AbstractPullToRefreshListAreaFragment<PhotoAlbumArea, AbstractFeedArea<PhotoAlbumArea, PhotosFragment>, PhotosFragment, PhotosHolder> {

    private static final String TAG = PhotosFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Override
    protected PhotoAdapter createAdapter(Bundle savedInstanceState) {
        // Each row is an album area. PhotoAdapter gets this fragment for both of its parameters.
        return new PhotoAdapter(this, this);
    }
}
