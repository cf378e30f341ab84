/*
 * Picks the row layout for blog lists from the area's thumbnail setting, while the base adapter
 * supplies the items, ids and binding.
 */
package com.vallenor.library.fragment.blogs;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.databinding.ItemImageBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.common.StylableAreaItemsAdapter;
import com.vallenor.library.model.BlogEntry;

/**
 * Adapter for blog articles list view.
 */
public class BlogEntryAdapter extends StylableAreaItemsAdapter<BlogEntry, BlogsArea, AreaItemHolder<BlogEntry, ? extends ViewDataBinding, BlogEntryAdapter, BlogFragment>, BlogFragment> {

    public BlogEntryAdapter(BlogFragment fragment) {
        super(fragment);
    }

    @NonNull
    @Override
    public AreaItemHolder<BlogEntry, ? extends ViewDataBinding, BlogEntryAdapter, BlogFragment> onCreateListViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // The choice is made for each created holder and viewType is not used, so every row
        // follows the setting in force when it was created. Thumbnails give image rows; otherwise
        // rows show text with a date and an author.
        if (getArea().showThumbnails()) {
            ItemImageBinding binding = ItemImageBinding.inflate(inflater, parent, false);
            return new BlogImageHolder(binding, fragment);
        }
        else {
            ItemDetailBinding binding = ItemDetailBinding.inflate(inflater, parent, false);
            return new BlogDetailHolder(binding, fragment, this);
        }
    }

}
