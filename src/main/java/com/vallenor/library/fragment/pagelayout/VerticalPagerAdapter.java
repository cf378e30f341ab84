/*
 * Fills a plain LinearLayout with one card per entry of a feed area, following the create-and-bind
 * steps of a list adapter without a RecyclerView. The constructor fetches an area view model keyed
 * by the item's area id, asks it to select that area and observes the result with the fragment as
 * lifecycle owner. Each delivered area goes to setLoadedArea, which drops the old children and
 * views, copies up to the configured maximum of entries into the item's group info, and inflates,
 * binds and adds one view per entry. The inner holder shows image, title and date and forwards
 * clicks to the activity.
 */
package com.vallenor.library.fragment.pagelayout;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.databinding.PageLayoutFeaturedContentVerticalItemBinding;
import com.vallenor.library.fragment.common.AbstractViewHolder;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.viewmodel.AreaViewModel;

import java.lang.ref.WeakReference;
import java.util.List;

public class VerticalPagerAdapter {
    @SuppressWarnings({"SpellCheckingInspection", "UnusedDeclaration", "RedundantSuppression"})
    @SuppressLint("LongLogTag")
    private final static String TAG = "VerticalPagerAdapter";
    private final static boolean DEBUG = false;


    /**
     * The activity and fragment are held weakly and may be null when read.
     */
    private final WeakReference<LibAbstractActivity> activityRef;
    private final WeakReference<PageLayoutFragment> fragmentRef;
    private final LinearLayout groupLayout;
    private final MenuItem item;
    private AreaViewModel<AbstractFeedArea> areaViewModel;

    public VerticalPagerAdapter(LibAbstractActivity activity, PageLayoutFragment fragment, LinearLayout dataLayout, MenuItem item) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.groupLayout = dataLayout;
        this.item = item;

        String areaId = item.getAreaId();
        // Rebuild the list whenever the selected area is delivered
        areaViewModel = new ViewModelProvider(fragment).get(areaId, AreaViewModel.class);
        LiveData<AbstractFeedArea> areaLiveData = areaViewModel.getSelectedArea();
        areaViewModel.selectArea(fragment.getChurch(), areaId);
        // observe delivers the current value, if any, and each later one while the fragment is at
        // least started.
        areaLiveData.observe(fragment, this::setLoadedArea);
    }

    public MenuItem getItem() {
        return item;
    }

    /**
     * Returns the configured maximum, not the number of children actually loaded, which may be
     * fewer.
     */
    public int getItemCount() {
        return item.getGroupInfo().getMaxItemsToDisplay();
    }

    public void onBindViewHolder(@NonNull final VerticalPagerAdapterViewHolder viewHolder, int position) {
        LibAbstractActivity activity = activityRef.get();
        PageLayoutFragment fragment = fragmentRef.get();
        // Positions past the loaded children are skipped, leaving the holder unbound.
        if (item.getGroupInfo().getChildren().size() <= position) {
            return;
        }
        // The cast requires each entry of the area to be a RecentEntry; any other ClickTarget
        // throws ClassCastException here.
        RecentEntry child = (RecentEntry) item.getGroupInfo().getChildren().get(position);
        viewHolder.bindView(child, position);
    }

    public VerticalPagerAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PageLayoutFeaturedContentVerticalItemBinding binding = PageLayoutFeaturedContentVerticalItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new VerticalPagerAdapterViewHolder(fragmentRef.get(), binding);
    }

    public void setLoadedArea(AbstractBasicFeedArea newArea) {
        // Views are removed only when children were present, as the loop below fills both
        // together.
        if (item.getGroupInfo().getChildren().size() > 0) {
            item.getGroupInfo().clearChildren();
            groupLayout.removeAllViews();
        }

        if (newArea != null) {
            // Example: a maximum of 5 with an area holding 3 entries adds 3 cards; with a null
            // area the layout is left empty.
            int itemsToDisplay = Math.min(item.getGroupInfo().getMaxItemsToDisplay(), newArea.getEntriesCount());

            List<? extends ClickTarget> areaEntries = newArea.getEntries();
            for (int i = 0; i < itemsToDisplay; i++) {
                // The child must be added before binding, because onBindViewHolder reads it back
                // from the group info by position and returns early if it is missing.
                item.getGroupInfo().addChildren(areaEntries.get(i));

                // Each entry gets a freshly inflated view; none are reused.
                VerticalPagerAdapterViewHolder holder = onCreateViewHolder(groupLayout, i);
                onBindViewHolder(holder, i);
                groupLayout.addView(holder.itemView);
            }
        }
    }

    public class VerticalPagerAdapterViewHolder extends AbstractViewHolder<PageLayoutFeaturedContentVerticalItemBinding> {

        private final PageLayoutFragment fragment;
        private final View itemView;
        private RecentEntry child;


        public VerticalPagerAdapterViewHolder(PageLayoutFragment fragment, PageLayoutFeaturedContentVerticalItemBinding binding) {
            super(binding);
            this.fragment = fragment;
            this.itemView = binding.getRoot();
        }

        public void bindView(RecentEntry child, int position) {
            this.child = child;
            // Falls back to the fragment's logo URL when the entry has no image; the image is
            // hidden only when both are blank.
            String imageToLoad = StringUtils.isNotBlank(this.child.getImageURL()) ? this.child.getImageURL() : this.fragment.getChurch().getLogoURL();

            if (StringUtils.isNotBlank(imageToLoad)) {
                binding.itemImage.setVisibility(View.VISIBLE);
                loadImage(this.fragment, imageToLoad, binding.itemImage);
            } else {
                binding.itemImage.setVisibility(View.INVISIBLE);
            }


            binding.itemTitle.setText(this.child.getTitle());
            String date = DateUtils.formatMediumDate(this.fragment.getActivity(), this.child.getDate());
            binding.itemDescription.setText(date);

            // The listener is cleared for entries without a target, so taps on them do nothing.
            if (this.child.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
                this.itemView.setOnClickListener(this);
            } else {
                this.itemView.setOnClickListener(null);
            }
        }

        @Override
        public void onClick(View view) {
            // Does nothing once the activity has been collected.
            LibAbstractActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (this.child != null) {
                activity.handleClick(this.child);
            }
        }
    }
}
