/*
 * Binds a podcast to a thumbnail row with an image, a title, an "author | date" line and a
 * play-progress bar. bindViewEntry passes null to setupPlayStatus, so every bind hides the bar.
 * setupPlayStatus shows the bar only for a record whose play progress is strictly between zero and
 * the play duration.
 */
package com.vallenor.library.fragment.podcasts;

import android.os.Build;
import android.view.View;

import com.vallenor.library.databinding.PodcastImageItemBinding;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;

public class PodCastImageHolder extends AreaItemHolder<PodCast, PodcastImageItemBinding, PodCastAdapter, PodCastsFragment> {
    private static final boolean DEBUG = false;
    private static final String TAG = PodCastImageHolder.class.getSimpleName();

    public PodCastImageHolder(PodcastImageItemBinding binding, PodCastsFragment fragment) {
        super(binding, fragment);
    }

    /**
     * Only partial plays show the bar. For example, 30 of 600 is visible with max 600, while 0 or
     * 600 of 600 is hidden. The tints follow the church theme.
     */
    private void setupPlayStatus(final DownloadItem downloadItem) {
        if (downloadItem != null) {
            binding.playProgress.setProgressTintList(fragment.getChurch().getThemeSelector());
            binding.playProgress.setBackgroundTintList(fragment.getChurch().getThemeComplementarySelector());
            if (downloadItem.getPlayProgress() > 0 && downloadItem.getPlayProgress() < downloadItem.getPlayDuration()) {
                // The max is set only on the change to visible, so it keeps the duration seen at
                // that moment.
                if (binding.playProgress.getVisibility() != View.VISIBLE) {
                    binding.playProgress.setVisibility(View.VISIBLE);
                    binding.playProgress.setMax((int) downloadItem.getPlayDuration());
                }
                // Unchanged progress is skipped, so the animation does not restart.
                if (binding.playProgress.getProgress() != (int) downloadItem.getPlayProgress()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        binding.playProgress.setProgress((int) downloadItem.getPlayProgress(), true);
                    } else {
                        binding.playProgress.setProgress((int) downloadItem.getPlayProgress());
                    }
                }
                return;
            }
        }
        // INVISIBLE keeps the bar's space, so rows keep the same height whether or not the bar
        // shows.
        binding.playProgress.setVisibility(View.INVISIBLE);
    }

    @Override
    public void bindViewEntry() {
        binding.itemImage.setVisibility(View.VISIBLE);
        loadImage(fragment, entry.getImageURL(), binding.itemImage);
        binding.itemTitle.setText(entry.getTitle());
        StringBuilder descriptions = new StringBuilder();
        // A blank author is dropped along with its separator, leaving "Name | date" or just the
        // date.
        if (StringUtils.isNotBlank(entry.getAuthorName())) {
            descriptions.append(entry.getAuthorName()).append(" | ");
        }
        descriptions.append(DateUtils.formatMediumDate(fragment.getActivity(), entry.getDate()));
        binding.itemDescription1.setText(descriptions.toString());
        // Hides the bar, clearing any progress state left from a recycled row.
        setupPlayStatus(null);
    }
}
