/*
 * Binds a blog entry into the text-only list row: month and day when the area shows dates, then
 * the title, then the author line when there is an author.
 */
package com.vallenor.library.fragment.blogs;

import android.text.format.DateFormat;
import android.view.View;

import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.fragment.common.DateItemDetailHolder;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.util.StringUtils;

public class BlogDetailHolder extends DateItemDetailHolder<BlogEntry, BlogEntryAdapter, BlogFragment> {

    public BlogDetailHolder(View view, BlogFragment fragment, BlogEntryAdapter adapter) {
        super(view, fragment, adapter);
    }

    public BlogDetailHolder(ItemDetailBinding binding, BlogFragment fragment, BlogEntryAdapter adapter) {
        // The date part is enabled exactly when the area does not hide dates, which matches the
        // check in bindViewEntry.
        super(binding, fragment, !fragment.getArea().isHideDate(), false);
    }

    @Override
    public void bindViewEntry() {

        if (!fragment.getArea().isHideDate()) {
            binding.month.setText(DateFormat.format("MMM", entry.getDate()));
            binding.day.setText(DateFormat.format("dd", entry.getDate()));
        }
        binding.itemTitle.setText(entry.getTitle());
        if (StringUtils.isNotBlank(entry.getAuthor())) {
            binding.itemDescription1.setVisibility(View.VISIBLE);
            binding.itemDescription1.setText(entry.getAuthor());
        }
        else {
            // Hiding it explicitly matters because a recycled row may still show the previous
            // entry's author.
            binding.itemDescription1.setVisibility(View.GONE);
        }
    }
}
