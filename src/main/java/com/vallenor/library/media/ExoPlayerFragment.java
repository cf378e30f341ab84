package com.vallenor.library.media;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * Plays a media file or stream (e.g. MP4, HLS) by its URL, with playback controls. ExoPlayer isn't
 * served here: the platform's VideoView plays it.
 */
public class ExoPlayerFragment extends Fragment {
    private static final boolean DEBUG = false;
    private static final String TAG = ExoPlayerFragment.class.getSimpleName();

    private static final String ARG_URL = "com.vallenor.library.media.ARG_URL";
    private static final String ARG_AUTO_PLAY = "com.vallenor.library.media.ARG_AUTO_PLAY";

    /**
     * @param autoPlay whether playback starts at once, else with the play control
     */
    public static ExoPlayerFragment getInstance(String videoUrl, boolean autoPlay) {
        final ExoPlayerFragment fragment = new ExoPlayerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_URL, videoUrl);
        args.putBoolean(ARG_AUTO_PLAY, autoPlay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by setPreviewSize is the one used and returned.
        final VideoView videoView = Media.setPreviewSize(new VideoView(requireContext()));
        final MediaController controller = new MediaController(requireContext());
        // The controls are anchored to the video, which is the fragment's whole view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(requireArguments().getString(ARG_URL)));
        // Without auto play, playback waits for the controller's play button.
        if (requireArguments().getBoolean(ARG_AUTO_PLAY)) {
            // Called before the video is prepared, start only sets the target state, and playback
            // begins once it is ready.
            videoView.start();
        }
        return videoView;
    }
}
