package com.vallenor.library.fragment.videos;

import android.os.Bundle;

import com.vallenor.library.area.VideosArea;
import com.vallenor.library.fragment.common.StylableAbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Video;

/**
 * Pull-to-refresh list (or grid) of a videos area; a tapped video opens in VideoDetailFragment.
 */
public class VideosFragment extends StylableAbstractPullToRefreshListAreaFragment<Video, VideosArea, VideosFragment, VideoHolder> {

    private static final String TAG = VideosFragment.class.getSimpleName();
    private static final boolean DEBUG = false;

    @Override
    protected VideoAdapter createStylableAdapter(Bundle savedInstanceState) {
        // The stylable base asks for its adapter here instead of through createAdapter.
        return new VideoAdapter(this, this);
    }
}
