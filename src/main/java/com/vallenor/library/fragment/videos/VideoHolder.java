/*
 * Binds one video to a row of the image item layout: the thumbnail, the title, an optional author
 * line and the date in medium format.
 */
package com.vallenor.library.fragment.videos;

import android.view.View;

import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.DateUtils;

public class VideoHolder extends AreaItemHolder<Video, ItemImageBinding, VideoAdapter, VideosFragment> {

    /**
     * Two ways to build the holder: from a plain view with its adapter, or from an inflated
     * binding, which is the path VideoAdapter uses.
     */
    public VideoHolder(View view, VideosFragment fragment, VideoAdapter adapter) {

        super(view,fragment,adapter);
    }

    public VideoHolder(ItemImageBinding binding, VideosFragment fragment){
        super(binding,fragment);
    }

    @Override
    public void bindViewEntry(){

        // Set visible on every bind, because a recycled row keeps whatever visibility it last had.
        binding.itemImage.setVisibility(View.VISIBLE);

        loadImage(fragment, entry.getImageURL(), binding.itemImage);

        binding.itemTitle.setText(entry.getTitle());

        // A null author becomes empty text on a hidden line, so no text from a recycled row
        // remains; any non-null author, even an empty one, stays visible.
        binding.itemDescription1.setText(entry.getAuthor() != null ? entry.getAuthor() : "");
        binding.itemDescription1.setVisibility(entry.getAuthor() == null ? View.GONE : View.VISIBLE);

        binding.itemDescription2.setText(DateUtils.formatMediumDate(activity, entry.getDate()));
    }
}
