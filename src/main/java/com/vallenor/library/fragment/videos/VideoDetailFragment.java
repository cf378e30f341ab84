/*
 * Shows one video in detail: a media preview, a title, date and summary that animate when they
 * change, and a horizontal strip of cards from the same area. onCreateView inflates the layout and
 * attaches the slide animations. onItemSelected fills everything in whenever a different video is
 * chosen: it swaps the child media fragment in mediaContainer and sets up the card RecyclerView.
 * Tapping a card sends its entry back into onItemSelected, so the strip navigates within this same
 * fragment. The view pool, item decoration and card adapter are created once and kept in fields so
 * that later selections reuse them.
 */
package com.vallenor.library.fragment.videos;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.Config;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.area.VideosArea;
import com.vallenor.library.databinding.VideoDetailBinding;
import com.vallenor.library.fragment.common.AbstractItemChurchFragment;
import com.vallenor.library.fragment.common.HorizontalAreaItemsCardAdapter;
import com.vallenor.library.fragment.common.HorizontalCardListHolder;
import com.vallenor.library.media.ImageFragment;
import com.vallenor.library.model.Entry;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;

public class VideoDetailFragment extends AbstractItemChurchFragment<Video, VideosArea, ChurchActivity> {

    private static final String TAG = VideoDetailFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * The video on screen; onItemSelected compares against it by reference, so selecting the same
     * object again does nothing.
     */
    private Video mVideo;
    private VideoDetailBinding binding;
    private Animation inAnim;
    private Animation outAnim;
    /**
     * Child fragment currently shown in mediaContainer, kept so it can be removed when the next
     * video has no media.
     */
    private Fragment mediaFragment;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    private HorizontalItemOffsetDecoration horizontalItemOffsetDecoration;
    private HorizontalAreaItemsCardAdapter adapter;

    /**
     * Creates the fragment with the caller's arguments and opts it into the options menu.
     */
    public static VideoDetailFragment newInstance(Bundle arguments) {
        VideoDetailFragment fragment = new VideoDetailFragment();
        fragment.setArguments(arguments);
        fragment.setHasOptionsMenu(true);

        return fragment;
    }

    @Override
    public Video getSelectedItem() {
        return mVideo;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = VideoDetailBinding.inflate(inflater, container, false);

        if (savedInstanceState != null) {
            // After recreation the child manager already holds the restored media fragment;
            // reading it here lets a later selection without media remove it.
            mediaFragment = getChildFragmentManager().findFragmentById(R.id.mediaContainer);
        }

        int animInRight = R.anim.slide_in_right;
        int animOutLeft = R.anim.slide_out_left;

        // The same pair of Animation objects is shared by all three switchers.
        inAnim = AnimationUtils.loadAnimation(getContext(), animInRight);
        outAnim =  AnimationUtils.loadAnimation(getContext(), animOutLeft);

        binding.title.setInAnimation(inAnim);
        binding.title.setOutAnimation(outAnim);

        binding.date.setInAnimation(inAnim);
        binding.date.setOutAnimation(outAnim);

        binding.summary.setInAnimation(inAnim);
        binding.summary.setOutAnimation(outAnim);

        // Passes the inflated root to the superclass overload, which produces the view that is
        // returned.
        return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
    }

    @Override
    public void onItemSelected(Video video) {

        // A null selection shows the empty state and leaves mVideo unchanged.
        if (video == null) {
            showNoItemSelected();
            return;
        }

        // Only update fragment if new video is different than current one.
        if (video != mVideo) {

            // Logged before mVideo is replaced, and only when the selection actually changes.
            Stats.logItem(church, area, video);

            mVideo = video;

            onSelectedItemChanged();

            Fragment mediaFragment = null;

            // A video URL takes priority over an image URL; with neither, mediaFragment stays null
            // and the container is hidden.
            if (mVideo.hasVideoURL()) {

                mediaFragment = mVideo.getMedia().getPreviewFragment(activity);

            }else if (mVideo.hasImageURL()){

                mediaFragment = ImageFragment.getInstance(mVideo.getImageURL(), false, ImageView.ScaleType.CENTER_CROP);
            }

            if (mediaFragment != null) {

                binding.mediaContainer.setVisibility(View.VISIBLE);

                // commitAllowingStateLoss lets the swap run even after the host has saved its
                // state, but then the change is not part of that saved state.
                getChildFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        .replace(R.id.mediaContainer, mediaFragment)
                        .commitAllowingStateLoss();

            } else {

                if (this.mediaFragment != null) {

                    getChildFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                            .remove(this.mediaFragment)
                            .commitAllowingStateLoss();

                }

                binding.mediaContainer.setVisibility(View.GONE);
            }

            // Stored after the transaction so the next call can remove whatever is now displayed.
            this.mediaFragment = mediaFragment;

            binding.title.setText(mVideo.getTitle());

            binding.date.setText(DateUtils.formatMediumDate(activity, mVideo.getDate()));

            if (StringUtils.isNotBlank(mVideo.getSummary())){

                binding.summary.setVisibility(View.VISIBLE);
                binding.summary.setText(mVideo.getSummaryHTML());

            }else{

                binding.summary.setVisibility(View.GONE);
            }

            final RecyclerView recyclerView = binding.horizontalViewPager;

            layoutManager = recyclerView.getLayoutManager();

            // The first call keeps the RecyclerView's own pool; later calls put that same pool
            // back on the view, so card views are shared across selections.
            if (mRecycledViewPool ==null) {
                mRecycledViewPool = recyclerView.getRecycledViewPool();
            }else{
                recyclerView.setRecycledViewPool(mRecycledViewPool);
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            final int detailMarginSize = getResources().getDimensionPixelSize(R.dimen.detail_margin);
            final int horizontalMarginSize = detailMarginSize / 2;

            // Added only once; adding it on every selection would stack offsets and widen the gaps
            // each time.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(getHorizontalItemOffsetDecoration());
            }

            final float width = Config.getBannerViewWidth(activity);
            // Example: a banner width of 1000 px and a detail_margin of 32 px give
            // horizontalMarginSize 16 and imageWidth 0.55 * 1000 - 16 = 534; the height is then
            // 534 * 9 / 16 = 300.375, plus the caption text size and 10 dp in pixels, truncated to
            // int.
            final int imageWidth = (int) (0.55f * width - horizontalMarginSize );
            final int imageHeight = (int) (imageWidth * (9f / 16) + getResources().getDimensionPixelSize(R.dimen.pagelayout_featuredcontent_horizontal_text_size) + ThemeHelper.dipToPixels(10) );

            // The adapter is built on the first selection only, so card sizes computed on later
            // calls never reach it.
            if (adapter == null) {
                adapter = new HorizontalAreaItemsCardAdapter<>(activity, this, cardClickListener, imageWidth, imageHeight, (AbstractBasicFeedArea) getArea());
            }

            // The adapter is set only when it differs, because setting the same adapter again
            // would make the RecyclerView drop and rebind its views.
            RecyclerView.Adapter oldAdapter = recyclerView.getAdapter();
            if (oldAdapter != adapter)
            {
                recyclerView.setAdapter(adapter);
            }

            // The strip is exactly one card tall.
            params.height = imageHeight;

            recyclerView.setLayoutParams(params);
            recyclerView.setClipToPadding(false);

            // Lets align the items so they're in the center of the screen (we offset them by half the size from each side to center)
            int horizontalPadding = (detailMarginSize - (horizontalMarginSize/2));
            // Continuing the example with detail_margin 32: the padding is 32 - 8 = 24 and the
            // decoration gives each card 8 px on both sides, so the first card starts at 24 + 8 =
            // 32, in line with the detail margin.
            recyclerView.setPadding(horizontalPadding,0,horizontalPadding,0);

            // The height set above does not depend on the adapter's contents.
            recyclerView.setHasFixedSize(true);
        }
    }

    /**
     * Lazily builds a single decoration whose offset is a quarter of detail_margin, using integer
     * division twice (32 → 16 → 8).
     */
    private HorizontalItemOffsetDecoration getHorizontalItemOffsetDecoration() {

        if (horizontalItemOffsetDecoration == null) {
            int mDetailMargin = getResources().getDimensionPixelSize(R.dimen.detail_margin) / 2;
            horizontalItemOffsetDecoration = new HorizontalItemOffsetDecoration(mDetailMargin / 2);
        }

        return horizontalItemOffsetDecoration;
    }

    /**
     * Gives every card the same gap on its left and right and none above or below, so two
     * neighbouring cards end up twice the offset apart.
     */
    private static class HorizontalItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int mItemOffset;

        public HorizontalItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(mItemOffset, 0, mItemOffset, 0);
        }
    }

    /**
     * Card taps reuse the selection path; the entry is cast to Video, so the card adapter is
     * expected to supply only videos.
     */
    HorizontalCardListHolder.OnClickListener cardClickListener = new HorizontalCardListHolder.OnClickListener() {

        @Override
        public void onClick(Entry entry) {

            onItemSelected((Video) entry);
        }
    };
}
