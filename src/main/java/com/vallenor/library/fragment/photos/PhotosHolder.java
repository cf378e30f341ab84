/*
 * Binds one photo album to a list row, filling the title, summary and cover image from the album.
 * The title's margins depend on whether a summary exists. PhotoAdapter creates these rows from an
 * inflated ItemImageBinding, and clicks are passed on to the base holder.
 */
package com.vallenor.library.fragment.photos;

import android.view.View;
import android.widget.LinearLayout;

import com.vallenor.library.area.PhotoAlbumArea;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.util.StringUtils;

public class PhotosHolder extends AreaItemHolder<PhotoAlbumArea, ItemImageBinding, PhotoAdapter, PhotosFragment> {


    public PhotosHolder(ItemImageBinding itemImageBinding, PhotosFragment fragment) {
        super(itemImageBinding, fragment);
    }

    public PhotosHolder(View v, PhotosFragment aAreaViewerFragment, PhotoAdapter areaAdapter) {
        super(v, aAreaViewerFragment, areaAdapter);
    }

    @Override
    public void bindViewEntry() {

        binding.itemTitle.setText(entry.getTitle());
        binding.itemDescription1.setText(entry.getSummary());
        // The second description line is never used for albums.
        binding.itemDescription2.setVisibility(View.GONE);


        final float scale = activity.getResources().getDisplayMetrics().density;

        LinearLayout.LayoutParams params;
        params = (LinearLayout.LayoutParams) binding.itemTitle.getLayoutParams();

        // A blank summary hides the description and gives the title 10dp top, right and bottom
        // margins; at a density of 2.0 that is 20px on each side.
        if (!StringUtils.isNotBlank(entry.getSummary())) {
            // center the title
            int pxBottom = (int) (10 * scale);
            params.setMargins(0, pxBottom, pxBottom, pxBottom);
            binding.itemTitle.setLayoutParams(params);
            binding.itemDescription1.setVisibility(View.GONE);
        } else {

            // With a summary, the title keeps 10dp on the right and 2dp below, with no top margin.
            int pxTop = (int) (0 * scale);
            int pxRight = (int) (10 * scale);
            int pxBottom = (int) (2 * scale);
            params.setMargins(0, pxTop, pxRight, pxBottom);

            binding.itemDescription1.setText(entry.getSummary());
            binding.itemDescription1.setVisibility(View.VISIBLE);

        }

        loadImage(fragment, entry.getImageURL(), binding.itemImage);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
