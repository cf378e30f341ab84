/*
 * Shows a page area in the parent WebBrowserFragment, loading the area's link URL under a banner
 * image. The area is logged each time the fragment starts. Links using the "app:" scheme are kept
 * out of the web view and opened as in-app areas instead.
 */
package com.vallenor.library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.PageViewArea;
import com.vallenor.library.model.BasicClickTarget;
import com.vallenor.library.util.BannerHelper;

public class PageViewFragment extends WebBrowserFragment {
    private static final String TAG = PageViewFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    protected BannerHelper pageBannerHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pageview;
    }

    @Override
    protected String getUrlArg() {
        // The parent fragment loads this URL; the cast assumes the fragment's area is a
        // PageViewArea.
        return ((PageViewArea) area).getLinkUrl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View fragmentView = super.onCreateView(inflater, container, savedInstanceState);
        final PageViewArea pageArea = (PageViewArea) area;

        // Set up the top banner image.
        pageBannerHelper = new BannerHelper(activity);
        pageBannerHelper.setBanner(this, fragmentView, pageArea.getBannerURL());

        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Logged on every start, so returning to the page counts again.
        Stats.logArea(activity.getChurch(), this.area);
    }

    /**
     * Intercept app links before navigation occurs.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("app:")) {
            // We are handling these internally and not trying to load them in the web browser view.
            // Handle the schemes here. First determine the content uri.
            String uri = url.substring(url.startsWith("app://") ? 6 : 4);

            AbstractArea targetArea = this.church.getAreaById(uri);

            // An unknown id does nothing, but true is still returned so the web view never tries
            // to load the app link.
            if (targetArea != null) {
                activity.handleClick(new BasicClickTarget.AreaClickTarget((ChurchActivity) activity, targetArea));
            }

            return true;
        }

        // Every other URL goes to the parent's handling.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
