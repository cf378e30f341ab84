/*
 * Binds one menu entry to a thumbnail row: a title styled by the shared base class, two optional
 * subtitles, and an image with an arrow that appear only when the entry has an image URL. Blank
 * texts are set to GONE so they take no space. Because these visibility changes alter the row's
 * height, the method ends by asking the image, title, row and the whole list to lay out again.
 */
package com.vallenor.library.fragment.pagelayout;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.R;
import com.vallenor.library.databinding.PageLayoutThumbnailBinding;
import com.vallenor.library.util.StringUtils;

public class PageLayoutThumbnailHolder extends AbstractPageLayoutItemHolder<PageLayoutThumbnailBinding> {
    @SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration", "RedundantSuppression"})
    @SuppressLint("LongLogTag")
    private final static String TAG = PageLayoutThumbnailHolder.class.getSimpleName();
    private final static boolean DEBUG = false;


    public String imageUrl;


    public PageLayoutThumbnailHolder(PageLayoutThumbnailBinding binding, PageLayoutFragment fragment, PageLayoutAdapter adapter) {
        super(binding, fragment, adapter);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void bindViewEntry() {
        TextView itemTitle = binding.itemTitle;

        boolean showText = StringUtils.isNotBlank(entry.getTitle());
        if (showText) {
            itemTitle.setVisibility(View.VISIBLE);
            // Only the title goes through applyItemStyle; the subtitles get their text alone.
            applyItemStyle(entry, itemTitle);
        } else {
            itemTitle.setVisibility(View.GONE);
        }

        TextView itemSubTitle1 = binding.itemSubTitle1;

        boolean showSubTitle1 = StringUtils.isNotBlank(entry.getSubTitle1());
        if (showSubTitle1) {
            itemSubTitle1.setVisibility(View.VISIBLE);
            itemSubTitle1.setText(entry.getSubTitle1());
        } else {
            itemSubTitle1.setVisibility(View.GONE);
        }

        TextView itemSubTitle2 = binding.itemSubTitle2;
        boolean showSubTitle2 = StringUtils.isNotBlank(entry.getSubTitle2());
        if (showSubTitle2) {
            itemSubTitle2.setVisibility(View.VISIBLE);
            itemSubTitle2.setText(entry.getSubTitle2());
        } else {
            itemSubTitle2.setVisibility(View.GONE);
        }

        // The arrow is shown and hidden together with the image.
        if (entry.hasImageURL()) {
            binding.itemImage.setVisibility(View.VISIBLE);
            binding.arrow.setVisibility(View.VISIBLE);
            Glide.with(fragment)
                    .load(entry.getImageURL())
                    .centerCrop()
                    .placeholder(R.drawable.image_placeholder)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.itemImage);
        } else {
            binding.itemImage.setVisibility(View.GONE);
            // The entry's background colour is set only in this branch, for rows without an image.
            itemView.setBackgroundColor(entry.getBackgroundColor());
            binding.arrow.setVisibility(View.GONE);
        }
        // The image view is asked to relayout first, since its visibility may have just changed.
        binding.itemImage.requestLayout();
        // Force re-measure of the title
        itemTitle.requestLayout();
        // Force root view to re-measure after changes to image view and subviews
        itemView.requestLayout();
        // Request a new layout of the list container as well
        ((PageLayoutFragment)fragment).mRecyclerView.requestLayout();
    }
}
