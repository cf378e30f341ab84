/*
 * Binds the "continue listening" row of the series list: the last played sermon's series title,
 * sermon title, date, play progress and time left. All data comes from the fragment's
 * getLastPlayed* getters rather than from the area passed to bindView. A click plays that sermon's
 * audio in the activity.
 */
package com.vallenor.library.fragment.sermonseries;

import android.os.Build;
import android.view.View;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.databinding.SermonSeriesListLastPlayedBinding;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.DateUtils;

public class SermonSeriesLastPlayedHolder extends AreaItemHolder<SermonSeriesArea, SermonSeriesListLastPlayedBinding, SermonSeriesListAdapter, SermonSeriesListFragment> {

    private static final boolean DEBUG = false;
    @SuppressWarnings("unused")
    private static final String TAG = SermonSeriesLastPlayedHolder.class.getSimpleName();

    /**
     * Set on each bind and used by onClick, so a click needs a prior bind.
     */
    private PodCast lastPlayedSermon;

    public SermonSeriesLastPlayedHolder(SermonSeriesListLastPlayedBinding binding, SermonSeriesListFragment fragment) {
        super(binding, fragment);

    }


    @Override
    public void bindView(SermonSeriesArea area, int fitIn) {
        bindViewEntry();
    }

    @Override
    public void bindViewEntry() {
        lastPlayedSermon = fragment.getLastPlayedSermon();
        DownloadItem item = fragment.getLastPlayedItem();
        AbstractArea area4lastPlayed = fragment.getLastPlayedArea();

        binding.label.setText(fragment.getString(R.string.sermonserieslist_continue_listening, area4lastPlayed.getTitle()));
        binding.title.setText(lastPlayedSermon.getTitle());
        binding.date.setText(DateUtils.formatMediumDate(fragment.getActivity(), lastPlayedSermon.getDate()));
        // Durations are cast to int for the progress bar, and the same units are used for max and
        // progress.
        binding.playProgress.setMax((int) item.getPlayDuration());
        // Updated only when the value changed, so an unchanged row does not animate again.
        if (binding.playProgress.getProgress() != (int) item.getPlayProgress()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ((SermonSeriesListLastPlayedBinding) binding).playProgress.setProgress((int) item.getPlayProgress(), true);
            } else {
                ((SermonSeriesListLastPlayedBinding) binding).playProgress.setProgress((int) item.getPlayProgress());
            }
        }
        // Seconds left, truncated. For example, a duration of 300000 with progress 90000 gives 210
        // seconds, shown as "3 mins left"; anything under 60 is shown in seconds.
        final long playLeft = (item.getPlayDuration() - item.getPlayProgress()) / 1000;
        final String remainingTxt;
        if (playLeft < 60) {
            remainingTxt = String.format("%1$d secs left", playLeft);
        } else {
            remainingTxt = String.format("%1$d mins left", (playLeft / 60));
        }
        binding.playRemaining.setText(remainingTxt);

    }

    @Override
    public void onClick(View view) {
        lastPlayedSermon.playAudio((ChurchActivity)fragment.getActivity());
    }
}
