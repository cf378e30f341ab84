/*
 * Binds a blog entry into the image row: the entry image through the base holder's loader, the
 * title, and the author when there is one.
 */
package com.vallenor.library.fragment.blogs;

import android.view.View;

import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.util.StringUtils;

/**
 * Holder for blog articles list view item.
 */
public class BlogImageHolder extends AreaItemHolder<BlogEntry, ItemImageBinding, BlogEntryAdapter, BlogFragment> {

    public BlogImageHolder(ItemImageBinding binding, BlogFragment fragment) {
        super(binding, fragment);
    }

    @Override
    public void bindViewEntry() {

        // Set visible on every bind so the image shows whatever state the recycled row was left
        // in.
        binding.itemImage.setVisibility(View.VISIBLE);
        loadImage(fragment, entry.getImageURL(), binding.itemImage);

        binding.itemTitle.setText(entry.getTitle());
        if (StringUtils.isNotBlank(entry.getAuthor())) {
            binding.itemDescription1.setVisibility(View.VISIBLE);
            binding.itemDescription1.setText(entry.getAuthor());
        }
        else {
            binding.itemDescription1.setVisibility(View.GONE);
        }
        // The second description line is not used for blog entries, so it is hidden on every bind.
        binding.itemDescription2.setVisibility(View.GONE);
    }
}
