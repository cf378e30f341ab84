/*
 * Binds one row of a list-style page layout: title, two subtitles, icon, arrow and divider, each
 * shown or hidden from the entry and its area settings. Entries flagged as text spacers drop the
 * subtitles, icon, arrow and shaded divider. The area's list view type then chooses button
 * styling, with a bottom margin and rounded padding, or plain rows with a thin gray divider, and
 * layout is requested on the row and the whole list so the edited layout params take effect.
 */
package com.vallenor.library.fragment.pagelayout;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.R;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.databinding.PageLayoutListViewBinding;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;

public class PageLayoutListViewHolder extends AbstractPageLayoutItemHolder<PageLayoutListViewBinding> {
    private static final boolean DEBUG = false;
    private static final String TAG = PageLayoutListViewHolder.class.getSimpleName();

    public String imageUrl;

    /**
     * Constructs a new PageLayoutListViewHolder.
     */
    public PageLayoutListViewHolder(PageLayoutListViewBinding binding, PageLayoutFragment pagelayoutFragment, PageLayoutAdapter adapter) {
        super(binding, pagelayoutFragment, adapter);
    }

    @Override
    public void bindViewEntry() {
        // Set the default background color
        itemView.setBackgroundColor(entry.getBackgroundColor());

        TextView title = binding.itemTitle;
        if (StringUtils.isNotBlank(entry.getTitle())) {
            title.setVisibility(View.VISIBLE);
            // Text and style come from applyItemStyle; the title's background is then cleared.
            applyItemStyle(entry, title);
            title.setBackgroundResource(0);
        } else {
            title.setVisibility(View.GONE);
        }

        TextView subTitle1 = binding.itemSubTitle1;
        // Text spacers never show subtitles, even when the entry has them.
        if (!entry.isTextSpacer() && StringUtils.isNotBlank(entry.getSubTitle1())) {
            subTitle1.setVisibility(View.VISIBLE);
            subTitle1.setText(entry.getSubTitle1());
        } else {
            subTitle1.setVisibility(View.GONE);
        }

        TextView subTitle2 = binding.itemSubTitle2;
        if (!entry.isTextSpacer() && StringUtils.isNotBlank(entry.getSubTitle2())) {
            subTitle2.setVisibility(View.VISIBLE);
            subTitle2.setText(entry.getSubTitle2());
        } else {
            subTitle2.setVisibility(View.GONE);
        }

        // The area setting wins over an entry's icon and removes the whole icon container.
        if (getPageLayoutArea().isDoNotDisplayIcons() || entry.isTextSpacer()) {
            binding.iconContainer.setVisibility(View.GONE);
        } else if (entry.getIcon() != null) {
            binding.iconContainer.setVisibility(View.VISIBLE);
            binding.icon.setVisibility(View.VISIBLE);
            binding.icon.setImageDrawable(entry.getIcon().getDrawable(Icon.SIZE.PAGELAYOUT_LISTVIEW));
            binding.icon.setColorFilter(entry.getIconColor(), PorterDuff.Mode.SRC_IN);
        } else {
            // With no icon the container stays and the icon is INVISIBLE, so the text keeps the
            // same indent as rows with icons.
            binding.iconContainer.setVisibility(View.VISIBLE);
            binding.icon.setVisibility(View.INVISIBLE);
        }

        // The arrow only appears when the row has a goto target.
        if (entry.isTextSpacer() || entry.getGotoItemType() == ClickTarget.GOTOITEMTYPE.None) {
            binding.arrow.setVisibility(View.GONE);
        } else {
            binding.arrow.setVisibility(View.VISIBLE);
            binding.arrow.setColorFilter(entry.getIconColor(), PorterDuff.Mode.SRC_IN);
        }

        // Spacers keep the divider's space but draw nothing in it.
        if (entry.isTextSpacer()) {
            binding.divider.setVisibility(View.INVISIBLE);
        } else {
            binding.divider.setVisibility(View.VISIBLE);
            binding.divider.getLayoutParams().height = (int) ThemeHelper.dipToPixels(0.5F);
            binding.divider.setBackgroundColor(entry.getShadowColor());
        }

        // Button style gives each row the button bottom margin, 3 dp padding on top and sides, and
        // 3 dp bottom padding on the divider.
        if (getPageLayoutArea().getListViewType() == PageLayoutArea.LISTVIEWTYPE.ButtonStyle) {
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).bottomMargin = fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_listview_button_item_margin);
            int rounded = (int) ThemeHelper.dipToPixels(3);
            itemView.setPadding(rounded, rounded, rounded, 0);
            itemView.findViewById(R.id.divider).setPadding(0, 0, 0, rounded);
        } else {
            // Plain style overrides the divider set above: it becomes visible for every row,
            // spacers included, light gray and 1 px high, and the bottom margin is reset because
            // holders are reused across styles.
            binding.divider.setVisibility(View.VISIBLE);
            binding.divider.setBackgroundColor(fragment.getResources().getColor(R.color.lightGray));
            binding.divider.getLayoutParams().height = 1;
            ((RecyclerView.LayoutParams) itemView.getLayoutParams()).bottomMargin = 0;
        }

        // Force layout updates.
        title.requestLayout();
        // Layout params were edited in place, which alone triggers no layout pass, so layout is
        // requested on the title, the row and the list.
        itemView.requestLayout();
        ((PageLayoutFragment) fragment).mRecyclerView.requestLayout();
    }
}
