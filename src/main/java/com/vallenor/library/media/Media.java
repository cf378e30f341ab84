package com.vallenor.library.media;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.vallenor.library.ChurchActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The video of an item (a video, a podcast episode, a live stream) and the player that plays its
 * URL: a YouTube video plays in YouTube's web player, a Vimeo video in Vimeo's (an HTML5 player
 * page), anything else is taken for a media file or stream and plays in the platform's player.
 */
public class Media {
    private static final boolean DEBUG = false;
    private static final String TAG = Media.class.getSimpleName();

    /**
     * The 11 character id of a YouTube watch, short, embed or live URL.
     */
    private static final Pattern YOUTUBE_ID = Pattern.compile("(?:youtu\\.be/|youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/|live/))([\\w-]{11})");
    private static final Pattern VIMEO = Pattern.compile("^https?://(?:www\\.|player\\.)?vimeo\\.com/");
    /**
     * The digits must come right after "vimeo.com/" or "vimeo.com/video/", so
     * "vimeo.com/channels/x" gives no id.
     */
    private static final Pattern VIMEO_ID = Pattern.compile("vimeo\\.com/(?:video/)?(\\d+)");

    private final String videoURL;

    public Media(String videoURL) {
        this.videoURL = videoURL;
    }

    public static boolean isYoutubeVideo(String url) {
        return getYoutubeId(url) != null;
    }

    /**
     * The video id, or null when the URL is no YouTube video URL.
     */
    public static String getYoutubeId(String url) {
        // A null URL is matched as an empty string, so the result is null rather than an
        // exception.
        final Matcher matcher = YOUTUBE_ID.matcher(url != null ? url : "");
        return matcher.find() ? matcher.group(1) : null;
    }

    public static boolean isHTML5Video(String url) {
        return url != null && VIMEO.matcher(url).find();
    }

    /**
     * The player page of the video, or null when the URL names no single video (e.g. a channel).
     */
    public static String getHTML5PlayerUrl(String url) {
        final Matcher matcher = VIMEO_ID.matcher(url);
        return matcher.find() ? "https://player.vimeo.com/video/" + matcher.group(1) : null;
    }

    /**
     * The player of the video, from its start; null when the video can't be played.
     */
    public Fragment getPreviewFragment(ChurchActivity activity) {
        // Order matters: YouTube is checked first, then Vimeo, and any other URL goes to the
        // platform player.
        if (isYoutubeVideo(videoURL)) {
            return YoutubeFragment.getInstance(getYoutubeId(videoURL), 0);
        }
        if (isHTML5Video(videoURL)) {
            final String playerURL = getHTML5PlayerUrl(videoURL);
            return playerURL != null ? HTML5VideoFragment.getInstance(playerURL, 0) : null;
        }
        return ExoPlayerFragment.getInstance(videoURL, false);
    }

    /**
     * Gives a player or preview view the full width and a 16:9 height, whatever its content.
     */
    static <V extends View> V setPreviewSize(V view) {
        // The width is the display's pixel width, not the parent's. Integer division rounds down:
        // 1080 gives 607.
        final int width = view.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 9 / 16));
        return view;
    }
}
