/*
 * Binds one podcast to a text row with title, author and an optional month/day box. The box shows
 * only when the area allows dates and the adapter is currently sorting by date.
 */
package com.vallenor.library.fragment.podcasts;

import android.text.format.DateFormat;
import android.view.View;

import com.vallenor.library.databinding.ItemDetailBinding;
import com.vallenor.library.fragment.common.DateItemDetailHolder;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.StringUtils;

public class PodCastDateHolder extends DateItemDetailHolder<PodCast, PodCastAdapter, PodCastsFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = PodCastDateHolder.class.getSimpleName();
    private final PodCastAdapter podCastAdapter;

    public PodCastDateHolder(View v, PodCastsFragment fragment, PodCastAdapter adapter) {
        super(v, fragment, adapter);
        // The adapter is kept so bindViewEntry can ask which order the list is in.
        podCastAdapter = adapter;
    }

    public PodCastDateHolder(ItemDetailBinding binding, PodCastsFragment fragment, PodCastAdapter adapter) {
        // The third argument is true unless the area hides dates.
        super(binding, fragment, !fragment.getArea().isHideDate(), false);
        podCastAdapter = adapter;
        activity.getThemeHelper().setChurchThemeColor(binding.month, binding.day);
    }

    @Override
    public void bindViewEntry() {
        // Both conditions must hold. For example, an area that shows dates but is sorted by title
        // gets the box as GONE, so the row collapses to its text.
        if (!fragment.getArea().isHideDate() && podCastAdapter.isSortByDate()) {
            ((ItemDetailBinding) binding).itemDateBox.setVisibility(View.VISIBLE);
            ((ItemDetailBinding) binding).month.setText(DateFormat.format("MMM", entry.getDate()));
            ((ItemDetailBinding) binding).day.setText(DateFormat.format("dd", entry.getDate()));
        } else {
            ((ItemDetailBinding) binding).itemDateBox.setVisibility(View.GONE);
        }
        ((ItemDetailBinding) binding).itemTitle.setText(entry.getTitle());
        ((ItemDetailBinding) binding).itemDescription1.setText(StringUtils.isNotBlank(entry.getAuthorName()) ? entry.getAuthorName() : "");
    }

}
