/*
 * Binds one cell of the square grid layout: a title and an optional centre-cropped image loaded
 * with Glide, spaced by the area margin. Half the margin becomes the list's side padding and half
 * goes on each cell's left and right, so a 20 px margin gives 20 px at the outer edges and 20 px
 * between cells. Each cell also gets the full margin above and none below, so rows sit 20 px
 * apart.
 */
package com.vallenor.library.fragment.pagelayout;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.R;
import com.vallenor.library.databinding.PageLayoutSquareBinding;
import com.vallenor.library.util.StringUtils;

public class PageLayoutSquareHolder extends AbstractPageLayoutItemHolder<PageLayoutSquareBinding> {
    private static final boolean DEBUG = false;
    private static final String TAG = PageLayoutSquareHolder.class.getSimpleName();

    public String imageUrl;

    /**
     * Constructs a new PageLayoutSquareHolder.
     */
    public PageLayoutSquareHolder(PageLayoutSquareBinding binding, PageLayoutFragment pagelayoutFragment, PageLayoutAdapter adapter) {
        super(binding, pagelayoutFragment, adapter);
    }

    @Override
    public void bindViewEntry() {
        // Read on every bind, so the list padding is set again each time a cell binds.
        final int margin = getPageLayoutArea().getMargin();
        final int halfMargin = margin / 2;

        // Add margin to the list
        ((PageLayoutFragment) fragment).mRecyclerView.setPadding(halfMargin, 0, halfMargin, 0);
        // Add margin to the individual list items
        GridLayoutManager.LayoutParams gridLayoutParams = (GridLayoutManager.LayoutParams)itemView.getLayoutParams();
        // The cast needs a GridLayoutManager on the list, which the fragment creates for the
        // Square menu type.
        gridLayoutParams.leftMargin = halfMargin;
        gridLayoutParams.rightMargin = halfMargin;
        gridLayoutParams.topMargin = getPageLayoutArea().getMargin();
        gridLayoutParams.bottomMargin = 0;
        itemView.setLayoutParams(gridLayoutParams);

        TextView title = binding.itemTitle;
        if (StringUtils.isNotBlank(entry.getTitle())) {
            title.setVisibility(View.VISIBLE);
            applyItemStyle(entry, title);
        } else {
            title.setVisibility(View.GONE);
        }

        if (entry.hasImageURL()) {
            binding.itemImage.setVisibility(View.VISIBLE);
            Glide.with(fragment)
                    .load(entry.getImageURL())
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.itemImage);

        } else {
            // INVISIBLE keeps the image's space, so cells without an image keep the same size as
            // the others.
            binding.itemImage.setVisibility(View.INVISIBLE);
        }

        // Force layout updates.
        binding.itemImage.requestLayout();
        title.requestLayout();
        itemView.requestLayout();
    }
}
