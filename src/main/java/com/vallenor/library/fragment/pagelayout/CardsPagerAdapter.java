/*
 * Builds horizontally paged cards, one for each child MenuItem of a group item. Each holder sizes
 * and pads its card from the banner width and its position, then fills title, description and
 * colors. It also points its click at the child. For a child that targets an area's "LATEST"
 * entry, the holder observes that area's view model. Once loaded, it picks the first entry dated
 * today or earlier and uses its image as the banner. Banners are loaded with Glide, and clicks are
 * routed to the activity.
 */
package com.vallenor.library.fragment.pagelayout;

import static androidx.core.graphics.ColorUtils.setAlphaComponent;
import static com.vallenor.library.util.StringUtils.isBlank;
import static com.vallenor.library.util.StringUtils.isNotBlank;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentCardsItemBinding;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.viewmodel.AreaViewModel;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class CardsPagerAdapter {
    private final static boolean DEBUG = false;
    private static final String TAG = "CardsPagerAdapter";

    /**
     * Held weakly, so these references do not keep the activity or fragment from being collected;
     * callers must check get() for null.
     */
    private final WeakReference<ChurchActivity> activityRef;
    private final WeakReference<PageLayoutFragment> fragmentRef;
    private final MenuItem item;

    public CardsPagerAdapter(ChurchActivity activity, PageLayoutFragment fragment, MenuItem item) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.item = item;
    }

    @NonNull
    public MenuItem getItem() {
        return item;
    }

    public int getItemCount() {
        // Number of cards equals the group's children; bindCard's width and padding rules depend
        // on this count.
        return item.getGroupInfo().getChildren().size();
    }

    @NonNull
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent) {
        // attachToRoot is false because the pager attaches the item view itself.
        @NonNull PageLayoutFeaturedContentCardsItemBinding binding = PageLayoutFeaturedContentCardsItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

        return new CardViewHolder(fragmentRef.get(), this, binding);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final PageLayoutFeaturedContentCardsItemBinding binding;
        /**
         * Child MenuItem currently shown, set in bindCard; null until the first bind.
         */
        private MenuItem child;
        private final WeakReference<PageLayoutFragment> fragmentRef;
        private CardsPagerAdapter adapter;
        private AreaViewModel<AbstractBasicFeedArea> targetAreaViewModel;
        private AbstractBasicFeedArea targetArea = null;
        private RecentEntry targetItem = null;
        /**
         * One observer instance per holder, so the same object can be removed when the holder is
         * rebound or the area arrives.
         */
        private Observer<AbstractBasicFeedArea> loadingAreaObserver = new Observer<AbstractBasicFeedArea>() {
            @Override
            public void onChanged(@Nullable AbstractBasicFeedArea loadedArea) {
                CardViewHolder.this.setLoadedArea(loadedArea);
            }
        };

        public CardViewHolder(@NonNull PageLayoutFragment fragment, @NonNull CardsPagerAdapter adapter, @NonNull PageLayoutFeaturedContentCardsItemBinding binding) {
            super(binding.getRoot());
            this.fragmentRef = new WeakReference<>(fragment);
            this.adapter = adapter;
            this.binding = binding;
        }

        private void setLoadedArea(@Nullable AbstractBasicFeedArea loadedArea) {
            // Detached on the first delivery, so each bind reacts to at most one loaded area.
            targetAreaViewModel.getSelectedArea().removeObserver(loadingAreaObserver);
            if(loadedArea == null) {
                return;
            }

            this.targetArea = loadedArea;

            List<RecentEntry> entries = this.targetArea.getEntries();
            // Start of tomorrow in the device time zone. An entry qualifies if its date is before
            // that, i.e. on today or earlier; e.g. at any time on day D the cutoff is midnight
            // starting D+1.
            LocalDate today = LocalDate.now().plusDays(1);
            Instant instant = today.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant(); //without time
            Date userDate = new Date(instant.getEpochSecond() * 1000);

            // Takes the first qualifying entry in the list's own order; none qualifying leaves
            // targetItem null.
            for (int i = 0; i < entries.size(); i++) {
                RecentEntry recentEntry = entries.get(i);

                if(recentEntry.getDate().before(userDate)) {
                    targetItem = recentEntry;
                    break;
                }
            }


            setBanner();
        }

        private void setBanner() {
            @Nullable MenuItem item = child;

            if(item == null) {
                return;
            }

            // Fills in an image only for "LATEST" area targets that have none yet. setImageURL
            // changes the shared MenuItem, so later binds of the same child skip this block.
            if((item.getGotoItemType() == ClickTarget.GOTOITEMTYPE.Area && "LATEST".equals(item.getGotoItemId())) &&
                    isBlank(item.getImageURL())) { // no current image URL is set

                // The chosen entry's image is preferred; otherwise the area's banner is used once
                // the area has loaded.
                if(targetItem != null && isNotBlank(targetItem.getImageURL())) {
                    item.setImageURL(targetItem.getImageURL());
                }
                else if((targetArea instanceof AbstractBasicFeedArea && targetArea.isLoaded()) || (!(targetArea instanceof AbstractBasicFeedArea) && targetArea != null && isNotBlank(targetArea.getBannerURL()))) {
                    item.setImageURL(targetArea.getBannerURL());
                }
            }


            String bannerURL = item.getImageURL();

            // No URL means no load is started and the banner view keeps whatever it last showed.
            if(bannerURL == null) {
                return;
            }

            final PageLayoutFragment fragment = fragmentRef.get();
            if(fragment == null) {
                return;
            }

            // Tied to the fragment's lifecycle, so the request is dropped when the fragment stops.
            // The placeholder shows until the image arrives.
            Glide.with(fragment)
                    .load(bannerURL)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(R.drawable.image_placeholder)
                    .into(binding.banner);
        }

        public void bindCard(MenuItem item, int position) {
            PageLayoutFragment fragment = fragmentRef.get();
            int padding = fragment.getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_cards_margin);
            int addMargin = binding.cardView.getPaddingLeft() + binding.cardView.getPaddingRight();

            // Example: banner width 1000 px with 3 cards gives 850 px (the float result is
            // truncated to int). With padding 16 px, constrainedWidth is 834 and the banner 818.
            int cardWidth = fragment.getBannerHelper().getBannerWidth();
            if(adapter.getItemCount() != 1) {
                cardWidth *= 0.85f;
            }

            int constrainedWidth = cardWidth - padding;

            ViewGroup.LayoutParams layoutParams = binding.banner.getLayoutParams();
            layoutParams.width = constrainedWidth - padding;
            binding.banner.setLayoutParams(layoutParams);


            // The first card gets the full left padding; later cards subtract the card view's own
            // horizontal padding.
            if(position <= 0)
                addMargin = 0;

            // Only the last card gets right padding, so the row ends with the same gap it starts
            // with.
            if(position == adapter.getItemCount()-1) {
                itemView.setPadding(padding - addMargin, 0, padding, 0);
            }
            else {
                itemView.setPadding(padding - addMargin, 0, 0, 0);
            }

            // A lone card or the last card takes the full card width instead of the width reduced
            // by padding.
            if(adapter.getItemCount() == 1 || position == adapter.getItemCount()-1) {
                constrainedWidth = cardWidth;
            }

            itemView.getLayoutParams().width = constrainedWidth;

            this.child = item.getGroupInfo().getChildren().get(position);
            boolean hasTitle = isNotBlank(this.child.getTitle());
            boolean hasDescription = isNotBlank(this.child.getContentText());

            if(hasTitle) {
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setTextColor(setAlphaComponent(this.child.getTextColor(), 255));
                binding.title.setText(this.child.getTitle());

                // Title padding sits on the side facing the description, or below when there is no
                // description.
                int title_pad_top = hasDescription ? (int) ThemeHelper.dipToPixels(6) : 0;
                int title_pad_bottom = hasDescription ? 0 : (int) ThemeHelper.dipToPixels(6);

                binding.title.setPadding(0, title_pad_top, 0, title_pad_bottom);
            }
            else {
                binding.title.setVisibility(View.GONE);
            }

            if(hasDescription) {
                binding.description.setVisibility(View.VISIBLE);
                // Description is fully opaque when the group hides titles; otherwise alpha 170 of
                // 255 dims it under the title.
                binding.description.setTextColor(setAlphaComponent(this.child.getTextColor(), item.getGroupInfo().isNoTitles() ? 255 : 170));
                binding.description.setText(this.child.getContentText());

                int description_top = hasTitle ? (int) ThemeHelper.dipToPixels(4) : 4;
                int description_bottom = (int) ThemeHelper.dipToPixels(hasTitle ? 10 : 12);

                binding.description.setPadding(0, description_top, 0, description_bottom);
                binding.cardView.fixDescriptionTextSize();
            }
            else {
                binding.description.setVisibility(View.GONE);
            }

            // The tag carries the child so onClick can recover it from the clicked view.
            binding.cardView.setTag(this.child);

            // Children whose goto type is None get no listener, and any listener from a previous
            // bind is cleared.
            if (this.child.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
                // Set the onClickListener for each one of the view objects in the adapter.
                binding.cardView.setOnClickListener(this);
            } else {
                binding.cardView.setOnClickListener(null);
            }

            binding.cardContent.setBackgroundColor(setAlphaComponent(this.child.getLabelColor(), 255));

            // Holders are reused. Clearing the previous entry and detaching the old observer stops
            // a late load from the earlier area from changing this card's banner.
            targetItem = null;
            if(targetAreaViewModel != null) {
                targetAreaViewModel.getSelectedArea().removeObserver(loadingAreaObserver);
            }

            if(this.child.getGotoItemType() == ClickTarget.GOTOITEMTYPE.Area && "LATEST".equals(this.child.getGotoItemId())) {
                final AbstractArea subArea = fragment.getChurch().getAreaById(this.child.getAreaId());

                if(subArea instanceof AbstractBasicFeedArea) {
                    targetArea = (AbstractBasicFeedArea) subArea;

                    // Keyed by area id and scoped to the fragment, so holders showing the same
                    // area share one view model.
                    targetAreaViewModel = new ViewModelProvider(fragment).get(targetArea.getId(), AreaViewModel.class);

                    LiveData<AbstractBasicFeedArea> liveData = targetAreaViewModel.getSelectedArea();
                    targetAreaViewModel.selectArea(targetArea.getChurch(), targetArea.getId());
                    // LiveData delivers its current value to a new active observer, so an already
                    // loaded area reaches setLoadedArea straight away.
                    liveData.observe(fragment, loadingAreaObserver);
                }
            }

            // Draws with what is known now; setLoadedArea calls setBanner again once the area
            // arrives.
            setBanner();
        }

        @Override
        public void onClick(View view) {
            final PageLayoutFragment fragment = fragmentRef.get();
            if (fragment == null) { return; }
            ChurchActivity chh = (ChurchActivity) fragment.getActivity();
            // A resolved latest entry wins over the child item, so the card opens that entry
            // directly.
            if (targetItem != null) {
                chh.handleClick(targetItem); //pass them to chh to process them
            } else {
                MenuItem category = (MenuItem) view.getTag();
                chh.handleClick(category);
            }
        }
    }
}
