/*
 * Builds the list adapter for the videos screen: each row is inflated from the image item layout
 * and wrapped in a VideoHolder tied to the owning fragment, while item storage and binding stay in
 * the generic stylable area adapter.
 */
package com.vallenor.library.fragment.videos;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.vallenor.library.area.VideosArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.StylableAreaItemsAdapter;
import com.vallenor.library.model.Video;

public class VideoAdapter extends StylableAreaItemsAdapter<Video, VideosArea, VideoHolder, VideosFragment> {

    /**
     * Only the second argument is passed to the superclass; the first parameter is not read here.
     */
    public VideoAdapter(VideosFragment fragment, VideosFragment context) {
        super(context);
    }

    @NonNull
    @Override
    public VideoHolder onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ItemImageBinding binding = ItemImageBinding.inflate(inflater, parent, false);
        return new VideoHolder(binding, fragment);
    }
}
