/*
 * Supplies the grid cells for the album list of PhotosFragment. The shared area-items base adapter
 * holds the album data, and each cell is a PhotosHolder built on an inflated ItemImageBinding.
 */
package com.vallenor.library.fragment.photos;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.AbstractAreaItemsAdapter;

public class PhotoAdapter extends AbstractAreaItemsAdapter<PhotoAlbumArea, AbstractFeedArea<PhotoAlbumArea, PhotosFragment>, PhotosHolder, PhotosFragment> {

    public PhotoAdapter(PhotosFragment pFragment, PhotosFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public PhotosHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The binding is inflated against the parent so it gets the right layout params, but it is
        // not attached, because RecyclerView attaches the view itself.
        return new PhotosHolder(ItemImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), fragment);

    }

}
