package com.vallenor.library.util;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.vallenor.library.ChurchActivity;
import com.vallenor.library.Config;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.ClickTarget;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads a header banner image into the R.id.banner ImageView inside R.id.banner_container of a
 * view tree. The banner is as wide as its container and as high as the image's aspect ratio asks;
 * without an image (blank URL or failed load) the container is hidden. A click target makes the
 * banner open it.
 */
public class BannerHelper {
    private static final String TAG = BannerHelper.class.getSimpleName();
    private static final boolean DEBUG = false;

    private static final int FADE_IN_MILLIS = 300;

    /**
     * Callbacks of a banner load; override the ones you need. All run on the main thread.
     */
    public static abstract class BannerListener {
        /**
         * The image arrived; return false to reject it (the banner is then hidden and onError
         * called).
         */
        public boolean onImageReceivedCheck(ImageView imageView, Bitmap bitmap, String bannerURL) {
            return true;
        }

        /**
         * The image is shown, sized finalWidth x finalHeight pixels.
         */
        public void onImageReceived(ImageView imageView, Bitmap bitmap, int finalWidth, int finalHeight) {
        }

        /**
         * The image could not be loaded or was rejected.
         */
        public void onError(ImageView imageView, String bannerURL) {
        }

        /**
         * The load ended; the bitmap shown, or null when there is none.
         */
        public void onFinish(Bitmap bitmap) {
        }
    }

    private final LibAbstractActivity activity;
    /**
     * The load of each banner view, pending or shown, so a newer load or cancelBanner can clear
     * it.
     */
    private final Map<ImageView, BannerTarget> targets = new WeakHashMap<>();
    /**
     * The size of each image as it came from the server, by URL.
     */
    private final Map<String, Size> sourceSizes = new ConcurrentHashMap<>();
    private ImageView lastBanner;
    private int bannerHeight = -1;

    public BannerHelper(LibAbstractActivity activity) {
        this.activity = activity;
    }

    public void setBanner(Fragment fragment, View rootView, String url) {
        setBanner(fragment, rootView, url, null, null, false);
    }

    public void setBanner(Fragment fragment, View rootView, String url, BannerListener listener) {
        setBanner(fragment, rootView, url, null, listener, false);
    }

    /**
     * Loads the image at url into the banner of rootView.
     *
     * @param clickTarget opened when the banner is tapped; may be null
     * @param listener    may be null
     * @param animate     fade the image in
     */
    public void setBanner(Fragment fragment, View rootView, final String url, final ClickTarget clickTarget,
                          final BannerListener listener, final boolean animate) {
        final View container = rootView != null ? rootView.findViewById(R.id.banner_container) : null;
        final ImageView banner = rootView != null ? rootView.findViewById(R.id.banner) : null;
        if (banner == null) {
            if (listener != null) {
                listener.onFinish(null);
            }
            return;
        }
        // Remembered before anything can fail, so getBannerHeight can fall back on this view's
        // layout height.
        lastBanner = banner;
        // Clears the previous load of this view first, so a late result for an older URL cannot
        // overwrite this one or a hidden banner.
        cancelBanner(banner);

        if (StringUtils.isBlank(url)) {
            hide(container, banner);
            if (listener != null) {
                listener.onFinish(null);
            }
            return;
        }

        // The container may still be hidden from an earlier blank URL or failed load, so it is
        // shown again before loading.
        show(container, banner);
        final BannerTarget target = new BannerTarget(container, banner, url, clickTarget, listener, animate);
        // Registered before into(), because Glide can deliver a memory-cached result during that
        // call, and forget() only removes a target it finds registered.
        targets.put(banner, target);
        try {
            Glide.with(fragment).asBitmap().load(url).into(target);
        } catch (IllegalArgumentException e) {
            // The fragment is no longer attached.
            Log.w(TAG, "setBanner() " + url + ": " + e.getMessage());
            // No load was started, so there is nothing for a later cancelBanner to clear.
            targets.remove(banner);
        }
    }

    /**
     * Stops a pending load of the banner, so its result cannot land in a view bound to something
     * else.
     */
    public void cancelBanner(ImageView banner) {
        final BannerTarget target = targets.remove(banner);
        if (target != null) {
            // Set first, so any callback Glide still delivers for this target is ignored.
            target.cancelled = true;
            // Glide takes the bitmap back when the load is cleared: the banner must not draw it
            // any more.
            if (target.shown) {
                banner.setImageDrawable(null);
            }
            try {
                // The application context does not depend on the fragment or activity still being
                // alive.
                Glide.with(banner.getContext().getApplicationContext()).clear(target);
            } catch (Exception e) {
                Log.w(TAG, "cancelBanner() " + e.getMessage());
            }
        }
    }

    /**
     * Sizes the banner to its container's width and the bitmap's aspect ratio, and makes it open
     * the click target when tapped.
     */
    public void setImageViewSize(ImageView banner, Bitmap bitmap, ClickTarget clickTarget) {
        sizeBanner(banner, bitmap, clickTarget);
    }

    private int[] sizeBanner(ImageView banner, Bitmap bitmap, final ClickTarget clickTarget) {
        int width = 0;
        // Until the parent is laid out its width is 0, and the full banner width is used instead.
        final View parent = banner.getParent() instanceof View ? (View) banner.getParent() : null;
        if (parent != null && parent.getWidth() > 0) {
            width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        }
        if (width <= 0) {
            width = getBannerWidth();
        }
        // E.g. width 1080 and a 1200x600 bitmap give 1080 * 600 / 1200 = 540; a bitmap of width 0
        // falls back to getBannerHeight.
        final int height = bitmap != null && bitmap.getWidth() > 0
                ? Math.round((float) width * bitmap.getHeight() / bitmap.getWidth())
                : getBannerHeight();

        final ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // A view without a parent has no layout params; it then keeps its size, and only the scale
        // type changes.
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            banner.setLayoutParams(layoutParams);
        }
        banner.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Kept so later getBannerHeight calls return the height last applied.
        bannerHeight = height;

        // A reused view must not keep the previous banner's click, so the listener is always set
        // or cleared here.
        if (clickTarget != null && clickTarget.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None
                && activity instanceof ChurchActivity) {
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ChurchActivity) activity).handleClick(clickTarget);
                }
            });
        } else {
            banner.setOnClickListener(null);
            // Clearing the listener does not reset clickability, which setting one had turned on.
            banner.setClickable(false);
        }
        return new int[]{width, height};
    }

    /**
     * The full banner width in pixels: the width of the window.
     */
    public int getBannerWidth() {
        if (activity != null) {
            return Config.getBannerViewWidth(activity);
        }
        // Without an activity, the application's display width.
        return DeviceUtil.getDisplayWidth(LibApplication.getInstance());
    }

    /**
     * The banner height in pixels: that of the last banner shown, else the height its layout
     * gives, else 9/16 of the banner width.
     */
    public int getBannerHeight() {
        if (bannerHeight > 0) {
            return bannerHeight;
        }
        if (lastBanner != null && lastBanner.getLayoutParams() != null && lastBanner.getLayoutParams().height > 0) {
            return lastBanner.getLayoutParams().height;
        }
        // E.g. 1080 * 9 / 16 = 607, the integer division dropping the .5.
        return getBannerWidth() * 9 / 16;
    }

    /**
     * The size of the image as the server sent it, once it was loaded here; else null.
     */
    public Size getSourceImageSize(String url) {
        return url != null ? sourceSizes.get(url) : null;
    }

    private static void show(View container, ImageView banner) {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
        banner.setVisibility(View.VISIBLE);
    }

    private static void hide(View container, ImageView banner) {
        // Hiding the container hides the banner with it; the banner itself is left visible, and
        // show() makes both visible again.
        if (container != null) {
            container.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the image at its original size, so the source size is known and the banner keeps
     * the image's aspect ratio.
     */
    private class BannerTarget extends CustomTarget<Bitmap> {
        private final View container;
        private final ImageView banner;
        private final String url;
        private final ClickTarget clickTarget;
        private final BannerListener listener;
        private final boolean animate;
        private boolean cancelled;
        private boolean shown;

        BannerTarget(View container, ImageView banner, String url, ClickTarget clickTarget, BannerListener listener, boolean animate) {
            // SIZE_ORIGINAL keeps Glide from downsampling, so the size recorded below is the
            // server's.
            super(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            this.container = container;
            this.banner = banner;
            this.url = url;
            this.clickTarget = clickTarget;
            this.listener = listener;
            this.animate = animate;
        }

        @Override
        public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
            // A cancelled target's view may already belong to a newer load.
            if (cancelled) {
                return;
            }
            // Recorded before the check, so getSourceImageSize knows the size even of a rejected
            // image.
            sourceSizes.put(url, new Size(bitmap.getWidth(), bitmap.getHeight()));

            if (listener != null && !listener.onImageReceivedCheck(banner, bitmap, url)) {
                hide(container, banner);
                listener.onError(banner, url);
                listener.onFinish(null);
                return;
            }

            // Sized before the bitmap is set, so it is first drawn at its final size.
            final int[] size = sizeBanner(banner, bitmap, clickTarget);
            banner.setImageBitmap(bitmap);
            // Marks that the view now draws Glide's bitmap, which cancel and clear must then take
            // away.
            shown = true;
            if (animate) {
                // Starts from transparent, whatever alpha the view had before.
                banner.setAlpha(0f);
                banner.animate().alpha(1f).setDuration(FADE_IN_MILLIS).start();
            }
            if (listener != null) {
                listener.onImageReceived(banner, bitmap, size[0], size[1]);
                listener.onFinish(bitmap);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (cancelled) {
                return;
            }
            // A failed load has nothing left for cancelBanner to clear.
            forget();
            Log.w(TAG, "Banner not loaded: " + url);
            hide(container, banner);
            if (listener != null) {
                listener.onError(banner, url);
                listener.onFinish(null);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            // Glide takes the bitmap back (e.g. the fragment is destroyed): the banner must not
            // draw it any more.
            if (!cancelled && shown) {
                // After a cancel the view may already show a newer load, so it is left alone.
                banner.setImageDrawable(placeholder);
            }
            forget();
        }

        private void forget() {
            // A newer load for the same view has replaced this entry and must stay registered.
            if (targets.get(banner) == this) {
                targets.remove(banner);
            }
        }
    }
}
