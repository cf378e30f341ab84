/*
 * Binds a section that lists feed entries vertically inside a LinearLayout, shown only when the
 * church area the entry points to is a feed area. For such an area it sets the title, colours and
 * view-all button and builds a VerticalPagerAdapter over the list, reusing it while the bound
 * entry is the same object; for any other area it logs a warning and hides the title bar and list.
 */
package com.vallenor.library.fragment.pagelayout;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenor.library.R;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalBinding;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.MenuItemGroupInfo;

public class PageLayoutFeaturedContentVerticalHolder extends AbstractPageLayoutItemHolder<PageLayoutFeaturedContentVerticalBinding> {
    private static final boolean DEBUG = false;
    private static final String TAG = PageLayoutFeaturedContentVerticalHolder.class.getSimpleName();

    public String imageUrl;
    private VerticalPagerAdapter pagerAdapter;

    /**
     * Constructs a new PageLayoutFeaturedContentVerticalHolder.
     */
    public PageLayoutFeaturedContentVerticalHolder(PageLayoutFeaturedContentVerticalBinding binding, PageLayoutFragment pagelayoutFragment, PageLayoutAdapter adapter) {
        super(binding, pagelayoutFragment, adapter);
    }

    @Override
    public void bindViewEntry() {
        // The section itself takes no clicks; input comes from the view-all button and the list.
        itemView.setClickable(false);
        itemView.setEnabled(false);

        final Church church = activity.getChurch();
        // An area id the church does not resolve gives null, which also fails instanceof and hides
        // the section.
        if (church.getAreaById(entry.getAreaId()) instanceof AbstractFeedArea) {
            final MenuItemGroupInfo groupInfo = entry.getGroupInfo();
            binding.titleBar.setVisibility(View.VISIBLE);
            binding.list.setVisibility(View.VISIBLE);
            itemView.setBackgroundColor(entry.getBackgroundColor());
            TextView title = (TextView) itemView.findViewById(R.id.title);
            title.setText(entry.getTitle());
            themeHelper.setComplementaryTextColor(entry.getBackgroundColor(), title);

            binding.viewAllButton.setVisibility(View.VISIBLE);
            binding.viewAllButton.setOnClickListener(this);
            themeHelper.setBackgroundShadowedColor(entry.getBackgroundColor(), binding.viewAllButton);

            final LinearLayout linearLayout = binding.list;

            // The adapter receives the LinearLayout itself and is rebuilt only when the entry
            // reference changes.
            if (pagerAdapter == null || pagerAdapter.getItem() != entry) {
                pagerAdapter = new VerticalPagerAdapter(activity, fragment, linearLayout, entry);
            }
        } else {
            Log.w(TAG, "Area with id: " + entry.getAreaId() + " is not a valid area for church id " + church.getId());
            // Hide the section
            binding.titleBar.setVisibility(View.GONE);
            binding.list.setVisibility(View.GONE);
        }
    }
}
