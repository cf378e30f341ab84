package com.vallenor.library.media;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Plays a video in its web (HTML5) player page, shown in a WebView.
 */
public class HTML5VideoFragment extends Fragment {
    /**
     * Logging switch and tag for this class; with DEBUG false, nothing in the shown code logs.
     */
    private static final boolean DEBUG = false;
    private static final String TAG = HTML5VideoFragment.class.getSimpleName();

    private static final String ARG_URL = "com.vallenor.library.media.ARG_URL";
    private static final String ARG_START_SECONDS = "com.vallenor.library.media.ARG_START_SECONDS";

    private WebView webView;

    public static HTML5VideoFragment getInstance(String playerUrl, int startSeconds) {
        return withArguments(new HTML5VideoFragment(), playerUrl, startSeconds);
    }

    /**
     * Shared by the subclasses so that every player stores its arguments under the same two keys.
     * The URL slot holds whatever the subclass's getPlayerPageUrl expects; YoutubeFragment puts a
     * video id there.
     */
    static <F extends HTML5VideoFragment> F withArguments(F fragment, String url, int startSeconds) {
        final Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putInt(ARG_START_SECONDS, startSeconds);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The page to load: the player, from the start offset given as a media fragment ("#t=90s").
     */
    protected String getPlayerPageUrl(String url, int startSeconds) {
        return startSeconds > 0 ? url + "#t=" + startSeconds + "s" : url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = Media.setPreviewSize(new WebView(requireContext()));
        final WebSettings settings = webView.getSettings();
        // JavaScript and DOM storage are set before loadUrl so that the first load of the page
        // already has them.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The full screen button of the players needs a chrome client.
        webView.setWebChromeClient(new WebChromeClient());
        // requireArguments throws when the fragment was not built through getInstance or
        // withArguments.
        webView.loadUrl(getPlayerPageUrl(requireArguments().getString(ARG_URL), requireArguments().getInt(ARG_START_SECONDS)));
        return webView;
    }

    @Override
    public void onDestroyView() {
        // The page goes with the view, so its video stops playing.
        webView.destroy();
        // The WebView is destroyed before super, while the fragment still holds its view.
        super.onDestroyView();
    }
}
