/*
 * Reuses HTML5VideoFragment's WebView setup and arguments and changes only the page URL. The value
 * stored as the URL argument is a YouTube video id.
 */
package com.vallenor.library.media;

/**
 * Plays a YouTube video in YouTube's embedded web player.
 */
public class YoutubeFragment extends HTML5VideoFragment {
    private static final boolean DEBUG = false;
    private static final String TAG = YoutubeFragment.class.getSimpleName();

    public static YoutubeFragment getInstance(String videoId, int startSeconds) {
        return withArguments(new YoutubeFragment(), videoId, startSeconds);
    }

    @Override
    protected String getPlayerPageUrl(String videoId, int startSeconds) {
        // A start of 0 plays from the beginning.
        return "https://www.youtube.com/embed/" + videoId + "?start=" + startSeconds;
    }
}
