/*
 * Sets up a detail row once, at construction, from two flags. The date box is either shown, with
 * its month and day views passed to the theme helper, or removed from layout. The second
 * description line is hidden when descriptions are off.
 */
package com.vallenor.library.fragment.common;

import android.view.View;

import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.model.Entry;

public class DateItemDetailHolder<I extends Entry,  A extends AbstractAreaItemsAdapter, F extends AbstractPullToRefreshListAreaFragment> extends AreaItemHolder<I, ItemDetailBinding, A, F> {

    public DateItemDetailHolder(View itemView, F fragment, A adapter) {
        super(itemView, fragment, adapter);
    }

    public DateItemDetailHolder(final ItemDetailBinding binding, F fragment, boolean showDate, boolean showDescription) {
        super(binding, fragment);

        if (showDate) {
            binding.itemDateBox.setVisibility(View.VISIBLE);
            activity.getThemeHelper().setChurchThemeColor(binding.month, binding.day);
        }else{
            // GONE rather than INVISIBLE, so the box takes no space.
            binding.itemDateBox.setVisibility(View.GONE);
        }

        // Only hiding is handled; a true flag leaves the layout's own visibility in place.
        if (!showDescription) {
            binding.itemDescription2.setVisibility(View.GONE);
        }
    }
}
