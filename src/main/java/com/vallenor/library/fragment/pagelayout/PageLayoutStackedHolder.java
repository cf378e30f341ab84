/*
 * Binds one menu entry to a tile in the stacked page layout, which sits in a six-column grid
 * driven by the fragment's span size lookup. bindViewEntry first sets clickability. It then
 * derives the tile height and its right and bottom margins from the entry's stacked tile size and
 * its grid row and column, and writes them to the item's grid layout params. Next it styles and
 * places the title, loads or clears the image through Glide, and shows a tinted icon whose
 * drawable size comes from the static ICONS table. The holder is reused across entries, so most
 * view states are written in both branches, not only when turned on.
 */
package com.vallenor.library.fragment.pagelayout;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.R;
import com.vallenor.library.databinding.PageLayoutStackedBinding;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;

import java.util.HashMap;
import java.util.Map;

public class PageLayoutStackedHolder extends AbstractPageLayoutItemHolder<PageLayoutStackedBinding> {
    @SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration", "RedundantSuppression"})
    @SuppressLint("LongLogTag")
    private final static String TAG = PageLayoutStackedHolder.class.getSimpleName();
    private final static boolean DEBUG = false;

    /**
     * Maps each tile size to the icon size used for its drawable; several tile sizes share an icon
     * size, for example FullHalfTall uses the feature size and HalfSquare the third size.
     */
    private static final Map<MenuItem.STACKEDTILESIZE, Icon.SIZE> ICONS = new HashMap<>();

    static {
        ICONS.put(MenuItem.STACKEDTILESIZE.Half, Icon.SIZE.PAGELAYOUT_STACKED_HALF);
        ICONS.put(MenuItem.STACKEDTILESIZE.Full, Icon.SIZE.PAGELAYOUT_STACKED_FULL);
        ICONS.put(MenuItem.STACKEDTILESIZE.Third, Icon.SIZE.PAGELAYOUT_STACKED_THIRD);
        ICONS.put(MenuItem.STACKEDTILESIZE.Feature, Icon.SIZE.PAGELAYOUT_STACKED_FEATURE);
        ICONS.put(MenuItem.STACKEDTILESIZE.FullHalfTall, Icon.SIZE.PAGELAYOUT_STACKED_FEATURE);
        ICONS.put(MenuItem.STACKEDTILESIZE.HalfSquare, Icon.SIZE.PAGELAYOUT_STACKED_THIRD);
        ICONS.put(MenuItem.STACKEDTILESIZE.FullThirdTall, Icon.SIZE.PAGELAYOUT_STACKED_THIRD);
    }


    private String imageUrl;

    public PageLayoutStackedHolder(PageLayoutStackedBinding binding, PageLayoutFragment fragment, PageLayoutAdapter adapter) {
        super(binding, fragment, adapter);
    }


    @SuppressWarnings("deprecation")
    @Override
    public void bindViewEntry() {
        // Both states are written because the holder is recycled; otherwise a tile without a
        // target could keep the clickable state of the entry bound before it.
        if (entry.getGotoItemType() == ClickTarget.GOTOITEMTYPE.None) {
            itemView.setClickable(false);
            itemView.setEnabled(false);
        } else {
            itemView.setClickable(true);
            itemView.setEnabled(true);
        }

        // A span group index is a grid row, with 6 as the column count; every row before the last
        // item's row gets a bottom margin and the last row gets none.
        int lastRowIndex = ((PageLayoutFragment) fragment).mSpanSizeLookup.getSpanGroupIndex(pageLayoutAdapter.getItemCount() - 1, 6); // numColumns
        boolean needsBottomMargin = ((PageLayoutFragment) fragment).mSpanSizeLookup.getSpanGroupIndex(getAdapterPosition(), 6) != lastRowIndex; // numColumns
        int bottomMargin = needsBottomMargin ? this.getPageLayoutArea().getMargin() : 0;

        boolean needsRightMargin = false;
        int height = 0;
        // Most tile heights derive from the display width, while the two Tall sizes use the list's
        // own height; getHeight returns 0 until the list has been laid out.
        int displayWidth = DeviceUtil.getDisplayWidth(fragment.getActivity());
        int recyclerViewHeight = ((PageLayoutFragment) fragment).mRecyclerView.getHeight();

        // Example with a 1080 px display and a 12 px margin: Full gives 540, Half and Third give
        // (1080 - 24) / 3 = 352, HalfSquare gives (1080 - 24) / 2 = 528 and Feature gives 720.
        // Sizes with no case of their own take the Third branch through default.
        switch (entry.getStackedTileSize()) {
            case Full:
                height = displayWidth / 2;
                break;

            case Half:
                height = (displayWidth - this.getPageLayoutArea().getMargin() * 2) / 3;
                // The span index is the tile's starting column; only a Half tile starting at
                // column 0 gets a right margin.
                needsRightMargin = ((PageLayoutFragment) fragment).mSpanSizeLookup.getSpanIndex(getAdapterPosition(), 6) < 1;
                break;
            case Third:
            default:
                height = (displayWidth - this.getPageLayoutArea().getMargin() * 2) / 3;
                // 6 - (6 / 3) is 4, so a Third tile starting at columns 0 to 3 gets a right margin
                // and one starting at column 4 or 5 does not.
                needsRightMargin = ((PageLayoutFragment) fragment).mSpanSizeLookup.getSpanIndex(getAdapterPosition(), 6) < 6 - (6 / 3);
                break;
            case FullHalfTall:
                // Two of these plus one margin add up to the list height, e.g. a 1600 px list with
                // a 12 px margin gives (1600 - 12) / 2 = 794.
                height = (recyclerViewHeight - this.getPageLayoutArea().getMargin()) / 2;
                bottomMargin = needsBottomMargin ? this.getPageLayoutArea().getMargin() : 0;
                break;
            case FullThirdTall:
                // The same for three rows and two margins: (1600 - 24) / 3 = 525.
                height = (recyclerViewHeight - this.getPageLayoutArea().getMargin() * 2) / 3;
                bottomMargin = needsBottomMargin ? this.getPageLayoutArea().getMargin() : 0;
                break;
            case HalfSquare:
                height = (displayWidth - this.getPageLayoutArea().getMargin() * 2) / 2;
                needsRightMargin = ((PageLayoutFragment) fragment).mSpanSizeLookup.getSpanIndex(getAdapterPosition(), 6) < 1;
                break;
            case Feature:
                height = (displayWidth * 2) / 3;
                break;
        }
        // The cast requires the item to sit in a GridLayoutManager; setLayoutParams is called
        // again so the new height and margins trigger a relayout.
        GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) itemView.getLayoutParams();
        lp.height = height;
        lp.rightMargin = (needsRightMargin) ? this.getPageLayoutArea().getMargin() : 0;
        lp.bottomMargin = bottomMargin;
        itemView.setLayoutParams(lp);

        itemView.setBackgroundColor(entry.getBackgroundColor());

        boolean hasImage = entry.hasImageURL();
        boolean hasIcon = (entry.getIcon() != null);

        TextView itemTitle = binding.itemTitle;
        boolean showText = StringUtils.isNotBlank(entry.getTitle());
        if (showText) {
            applyItemStyle(entry, itemTitle);

            if (hasIcon) {
                // Tiles with an icon overwrite the entry's own text placement, so the placement
                // switch below always aligns their title to the bottom; this changes the entry
                // object itself, not only the view.
                entry.setTextPlacementVertical(MenuItem.TEXTPLACEMENTVERTICAL.Bottom);
                entry.setTextPlacementHorizontal(MenuItem.TEXTPLACEMENTHORIZONTAL.Center);
                itemTitle.setSingleLine(false);
                // Equal min and max lines reserve two lines even for a short title, so the text
                // block keeps the same height on every icon tile.
                itemTitle.setMaxLines(2);
                itemTitle.setMinLines(2);
                int horizontalPadding = (int) ThemeHelper.dipToPixels(5);
                // The bottom padding equals the text size in pixels.
                int bottomPadding = (int) entry.getTextSize();
                itemTitle.setPadding(horizontalPadding, 0, horizontalPadding, bottomPadding);
            } else {
                int horizontalPadding = (int) ThemeHelper.dipToPixels(8);
                int verticalPadding = (int) ThemeHelper.dipToPixels(2);
                itemTitle.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                itemTitle.setSingleLine(true);
                itemTitle.setMaxLines(1);
            }

            RelativeLayout.LayoutParams lpTitle = (RelativeLayout.LayoutParams) itemTitle.getLayoutParams();

            // Each case clears the two other vertical rules, because the params still carry rules
            // from the entry bound before; an unknown placement falls back to bottom.
            switch (entry.getTextPlacementVertical()) {
                case Top:
                    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    lpTitle.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    break;
                case Center:
                    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    lpTitle.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    break;
                case Bottom:
                default:
                    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                    lpTitle.addRule(RelativeLayout.CENTER_VERTICAL, 0);
                    lpTitle.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                    break;
            }
            itemTitle.setLayoutParams(lpTitle);
        }

        itemTitle.setVisibility(showText ? View.VISIBLE : View.GONE);

        if (showText) {
            if (entry.isShowTextDropShadow()) {
                // Radius 10 with no offset spreads the shadow evenly around the text; radius 0
                // with a transparent colour removes a shadow left by a previous entry.
                itemTitle.setShadowLayer(10, 0, 0, entry.getTextDropShadowColor());
            } else {
                itemTitle.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
            }
        }

        RelativeLayout.LayoutParams lpImage = (RelativeLayout.LayoutParams) binding.itemImage.getLayoutParams();
        // The image takes the tile's computed height.
        lpImage.height = height;
        if (hasImage) {

            binding.itemImage.setVisibility(View.VISIBLE);
            imageUrl = entry.getImageURL();
            binding.itemImage.setTag(entry.getImageURL());
            binding.itemImage.setLeft(0);
            binding.itemImage.setRight(0);
            Glide.with(fragment)
                    .load(entry.getImageURL())
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.image_placeholder)
                    .into(binding.itemImage);
        } else {
            // Clearing cancels any pending load and removes the previous entry's image from the
            // recycled view; INVISIBLE rather than GONE keeps the image's space in the layout.
            imageUrl = null;
            binding.itemImage.setTag(null);
            Glide.with(fragment).clear(binding.itemImage);
            binding.itemImage.setVisibility(View.INVISIBLE);
        }

        if (hasIcon) {
            // ICONS.get returns null for a tile size that has no entry in the table.
            Drawable drawable = entry.getIcon().getDrawable(ICONS.get(entry.getStackedTileSize()));
            binding.icon.setVisibility(View.VISIBLE);
            binding.icon.setImageDrawable(drawable);
            // SRC_IN replaces the colour of every opaque pixel of the icon with the entry's icon
            // colour.
            binding.icon.setColorFilter(entry.getIconColor(), PorterDuff.Mode.SRC_IN);
            int padding = (int) entry.getTextSize();
            int bottomPadding = padding;
            if (showText) {
                // With a title the bottom padding grows to 3.1 text sizes; e.g. a 14 px text size
                // gives 14 px padding on three sides and (int) 43.4 = 43 px at the bottom.
                bottomPadding = (int) (padding * 3.1);
            }
            binding.icon.setPadding(padding, padding, padding, bottomPadding);
            binding.icon.setTag(null);
        } else {
            // INVISIBLE keeps the icon's space in the layout.
            binding.icon.setVisibility(View.INVISIBLE);
        }
    }
}
