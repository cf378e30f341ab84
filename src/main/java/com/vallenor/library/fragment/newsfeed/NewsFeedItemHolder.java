/*
 * Binds one RecentEntry into a news feed card: the area icon and title, the date, the title, the
 * content, an optional banner image and an action button chosen by entry type. The banner path
 * depends on an image size the adapter caches per image URL. An unknown size goes through the
 * adapter's BannerHelper, which stores the measured size so later binds load the image through
 * Glide with a scaling transformation. Static fields keep the first measured banner size for all
 * holders, and unbindViewEntry restores it. The action fields are reset on each bind, set by the
 * per-type helpers, and then applied at the end of bindViewEntry.
 */
package com.vallenor.library.fragment.newsfeed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.databinding.NewsFeedItemBinding;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class NewsFeedItemHolder extends AreaItemHolder<RecentEntry, NewsFeedItemBinding, NewsFeedAdapter, NewsFeedFragment> {

    private static final String TAG = NewsFeedItemHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Shared by every holder: the banner view's measured width and height from the first
     * successful BannerHelper load, or -1 until one succeeds.
     */
    private static int initialImageWidth = -1;
    private static int initialImageHeight = -1;

    public NewsFeedItemHolder(@NonNull NewsFeedItemBinding binding, @NonNull NewsFeedFragment fragment, @NonNull NewsFeedAdapter adapter) {
        super(binding, fragment, adapter);
    }

    /**
     * The icon as HTML code that will be used for the action button.
     * <p>
     * A null value hides the action button.
     */
    private String actionIcon = null;
    /**
     * Normally set to the Church theme color or grey. Set alongside {@link #actionIcon}.
     */
    private int actionIconColor = 0;

    private final LibApplication mApplication = LibApplication.getInstance();

    @Override
    public void bindViewEntry() {
        final Church church = entry.getChurch();
        // The area comes from the entry's church by area id and supplies both the icon and the
        // title shown below.
        final AbstractArea area = entry == null ? null : church.getAreaById(entry.getAreaId());

        final int position = getBindingAdapterPosition();
        final CoordinatorLayout.LayoutParams layoutParams;
        layoutParams = (CoordinatorLayout.LayoutParams) binding.verticalLine.getLayoutParams();
        // Only the first item gets a 30dp top margin on the timeline line; the else branch resets
        // it, because a reused holder may still carry the margin from position 0.
        if (position == 0)
            layoutParams.topMargin = (int) ThemeHelper.dipToPixels(30f);
        else
            layoutParams.topMargin = 0;
        binding.verticalLine.setLayoutParams(layoutParams);

        // Draws a 50dp circle in the church theme color behind the area icon.
        binding.icon.setBackground(Utils.drawCircle(binding.getRoot().getContext(), (int) ThemeHelper.dipToPixels(50f), (int) ThemeHelper.dipToPixels(50f), church.getThemeColor()));
        final Drawable iconDrawable = area.getIcon().getDrawable(Icon.SIZE.ACTIVITY_ICON, ContextCompat.getColor(binding.getRoot().getContext(), R.color.lightGray));
        binding.icon.setColorFilter(church.getThemeComplementaryColorFilter());
        binding.icon.setImageDrawable(iconDrawable);
        binding.area.setText(area.getTitle());
        final String date;
        // Events supply their own display date, other entries with a date are formatted as a
        // medium date-time, and entries without one show an empty string.
        if (entry instanceof Event)
            date = ((Event) entry).getDisplayDate();
        else if (((RecentEntry) entry).getDate() != null)
            date = DateUtils.formatMediumDateTime(binding.getRoot().getContext(), entry.getDate());
        else
            date = "";
        binding.date.setText(date);
        binding.title.setText(entry.getTitle());
        // The content view is shown only when the plain content or summary is not blank, but it
        // displays the HTML version.
        if (StringUtils.isNotBlank(entry.getContentOrSummary())) {
            binding.content.setVisibility(View.VISIBLE);
            binding.content.setText(entry.getContentOrSummaryHTML());
        } else
            binding.content.setVisibility(View.GONE);

        // The cached size is read as {width, height}. A width of 0 hides the banner, a positive
        // width is a known size, and -1 means not measured yet. It is null when there is no URL or
        // nothing is cached, which also hides the banner.
        final int[] imageSize = entry.hasImageURL() ? adapter.getCachedImageSize(entry.getImageURL()) : null;
        if (imageSize != null && imageSize[0] != 0) {
            // The tag records which URL this banner already holds, so a rebind for the same URL
            // skips the whole reload.
            if (!entry.getImageURL().equals(binding.banner.getTag())) {
                binding.bannerContainer.setVisibility(View.VISIBLE);
                binding.banner.setTag(entry.getImageURL()); // do this immediately
                binding.banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
                binding.banner.setImageResource(R.drawable.image_placeholder);
                final ViewGroup.LayoutParams bannerLayoutParams = binding.banner.getLayoutParams();
                // With a known size the view is sized exactly. Otherwise it falls back to the
                // first measured size if one exists, or else keeps its current layout.
                if (imageSize[0] > 0) {
                    bannerLayoutParams.width = imageSize[0];
                    bannerLayoutParams.height = imageSize[1];
                    binding.banner.setLayoutParams(bannerLayoutParams);
                } else if (initialImageHeight != -1) {
                    bannerLayoutParams.width = initialImageWidth;
                    bannerLayoutParams.height = initialImageHeight;
                    binding.banner.setLayoutParams(bannerLayoutParams);
                }
                // A known size loads through Glide, which applies the theme's center-crop
                // transformation and then the shared fixed-width scaling, with a cross-fade in.
                if (imageSize[0] > 0)
                    Glide
                        .with(fragment)
                        .load(entry.getImageURL())
                        .centerCrop()
                        .placeholder(R.drawable.image_placeholder)
                        .transform(ThemeHelper.getCenterCropTransformation(), verticalImageTransformation)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding.banner);
                else if (imageSize[0] == -1)
                    adapter.bannerHelper.setBanner(fragment, binding.cardView, entry.getImageURL(), new BannerHelper.BannerListener() {
                        @Override
                        public boolean onImageReceivedCheck(final ImageView imageView, final Bitmap rgba, final String bannerURL) {
                            final Size size = adapter.bannerHelper.getSourceImageSize(bannerURL);
                            // Accepts the image only if its source width is at least one eighth of
                            // the screen width. For example, a 1080 px screen needs 1080 / 8 = 135
                            // px or more.
                            return size != null && size.getWidth() >= fragment.getScreenWidth() / 8;
                        }

                        @Override
                        public void onImageReceived(final ImageView imageView, final Bitmap bitmap, final int finalWidth, final int finalHeight) {
                            // Caching the final size sends the next bind of this URL down the
                            // Glide path. The first success also records the banner's measured
                            // size as the shared default.
                            adapter.setCachedImageSize(entry.getImageURL(), finalWidth, finalHeight);
                            if (initialImageWidth == -1) {
                                initialImageWidth = binding.banner.getWidth();
                                initialImageHeight = binding.banner.getHeight();
                            }
                        }

                        @Override
                        public void onError(final ImageView imageView, final String bannerURL) {
                            // avoids re-trying to load image on next refresh
                            adapter.setCachedImageSize(bannerURL, 0, 0);
                        }
                    });
            }
        } else {
            binding.bannerContainer.setVisibility(View.GONE);
        }

        // Clears the listener, icon and color left from a previous entry, since the holder is
        // reused.
        binding.action.setOnClickListener(null);
        actionIcon = null;
        actionIconColor = fragment.getResources().getColor(R.color.lightGray);
        // Videos get no action button; the play overlay appears only when there is an image to
        // overlay.
        if (entry instanceof Video) {
            if (((RecentEntry) entry).hasImageURL())
                binding.playAction.setVisibility(View.VISIBLE);
            else
                binding.playAction.setVisibility(View.GONE);
        } else {
            binding.playAction.setVisibility(View.GONE);
            if (entry instanceof Event)
                bindEvent();
            else if (entry instanceof RecentEntry.SharableItem)
                bindSharable();
            else if (entry instanceof PrayRequest)
                bindPrayerWallPost(church);
            // other entry types don't have actions
        }
        // The icon string is parsed as HTML and shown as button text in the chosen color.
        if (actionIcon != null) {
            binding.action.setVisibility(View.VISIBLE);
            binding.action.setText(Html.fromHtml(actionIcon));
            binding.action.setTextColor(actionIconColor);
        } else
            binding.action.setVisibility(View.GONE);
    }

    @Override
    public void onClick(final View view) {
        // Hands the entry to the activity as a ClickTarget.
        if (entry != null)
            activity.handleClick((ClickTarget) entry);
    }

    @Override
    public void unbindViewEntry() {
        // Cancels any pending banner request for this view before the layout is restored. The
        // restored size may be -1 if no banner has been measured yet.
        adapter.bannerHelper.cancelBanner(binding.banner);
        // restore the default dimensions
        binding.bannerContainer.setVisibility(View.VISIBLE);
        binding.banner.getLayoutParams().width = initialImageWidth;
        binding.banner.getLayoutParams().height = initialImageHeight;
        super.unbindViewEntry();
    }

    /**
     * One instance is shared, and equals treats all instances as equal, so Glide sees the same
     * transformation key on every load.
     */
    final private static VerticalImageTransformation verticalImageTransformation = new VerticalImageTransformation();

    /**
     * Scales the bitmap to a fixed width, keeping its aspect ratio. Images that are too small are left unchanged.
     */
    private static class VerticalImageTransformation extends BitmapTransformation {

        private static final String ID = NewsFeedItemHolder.class.getCanonicalName() + "." + VerticalImageTransformation.class.getSimpleName();
        private static final byte[] ID_BYTES = VerticalImageTransformation.class.getCanonicalName().getBytes(Charset.forName("UTF-8"));

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The width is fixed at 851 px. The size check below compares the source height
            // against 851 / 8 = 106, so bitmaps shorter than that are returned unchanged.
            final int targetWidth = 851;
            if (toTransform.getHeight() < targetWidth / 8)
                Log.w(TAG, "Image too small! targetWidth: " + targetWidth + ", sourceWidth: " + toTransform.getHeight());
            else {
                // The height keeps the aspect ratio and is truncated. For example, 1200x600 gives
                // 851 * 0.5 = 425, so the result is 851x425. A very wide image can truncate to 0,
                // and then the source is returned.
                int targetHeight = (int) (targetWidth * ((double) toTransform.getHeight() / toTransform.getWidth()));
                if (targetHeight > 0)
                    return Bitmap.createScaledBitmap(toTransform, targetWidth, targetHeight, false);
                else
                    Log.w(TAG, "ImageView has no size! targetWidth: " + targetWidth + ", targetHeight: " + targetHeight);
            }
            return toTransform;
        }

        @Override public boolean equals(Object o) {
            return o instanceof VerticalImageTransformation;
        }

        /**
         * The hash comes from ID, while the disk cache key below uses the UTF-8 bytes of this
         * class's canonical name.
         */
        @Override public int hashCode() {
            return ID.hashCode();
        }

        @Override public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }
    }

    private void bindEvent() {
        // Events get an add-to-calendar action in the default gray.
        actionIcon = "&#xf045;";
        // add to calendar click listener
        binding.action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.addEventToCalendar((Event) entry);
            }
        });
    }

    private void bindSharable() {
        // Sharable entries get a share action that passes the entry to the activity.
        actionIcon = "&#xf271;";
        // share click listener
        binding.action.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.shareEntry(entry);
            }
        });
    }

    private void bindPrayerWallPost(final Church church) {
        actionIcon = "&#xf08a;"; // "heart"
        // A request already committed to shows the heart in the church theme color with the
        // already-committed listener. Otherwise a commit listener is attached.
        if (((PrayRequest) entry).isAlreadyCommited()) {
            actionIconColor = church.getThemeColor();
            // already commited to pray listener
            binding.action.setOnClickListener(mApplication.getPrayerWallUtils().getAlreadyCommittedOnClickListener(activity));
        } else {
            // commit to pray listener
            binding.action.setOnClickListener(mApplication.getPrayerWallUtils().getCommitToPrayClickListener(activity, fragment, (PrayRequest) entry, new PrayerWallUtils.CommitToPrayResult() {
                // Captures the entry at bind time, because the holder may be rebound before the
                // commit result arrives.
                final RecentEntry committedEntry = entry;

                @Override
                public void sucess(int priamyColorId) {
                    // Updates only if the holder still shows the same entry. It switches to the
                    // already-committed listener and asks the adapter to rebind this position.
                    if (committedEntry == entry) {
                        actionIconColor = fragment.getResources().getColor(R.color.lightGray);
                        binding.action.setTextColor(actionIconColor);
                        binding.action.setOnClickListener(mApplication.getPrayerWallUtils().getAlreadyCommittedOnClickListener(activity));
                        adapter.notifyItemChanged(getAdapterPosition());
                    }
                }

                @Override
                public void error() {
                }
            }));
        }
    }
}
