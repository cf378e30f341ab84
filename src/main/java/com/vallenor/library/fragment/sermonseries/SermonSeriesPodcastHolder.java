/*
 * Shows one podcast row with its download state and its playback state, both updated live through
 * LiveData observers. bindViewEntry resets the row to the "not downloaded" look, then observes the
 * entry's download item. downloadObserver keeps only items matching this entry's church, area and
 * id, redraws the download button and progress, and forwards the item to playingObserver. When
 * that item is playing, playingObserver subscribes playingStatusObserver, which switches the play
 * button between the animated equalizer and the static play icon. The fields downloadItem and
 * playingStatus hold the state these observers share, and bindView and unbindViewEntry clear them
 * with every observer.
 */
package com.vallenor.library.fragment.sermonseries;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import androidx.lifecycle.Observer;

import com.vallenor.library.BackgroundAudioService;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.databinding.SermonSerieItemBinding;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.viewmodel.PlayingPodcastViewModel;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Status;

public class SermonSeriesPodcastHolder extends AreaItemHolder<PodCast, SermonSerieItemBinding, SermonSeriesAdapter, SermonSeriesFragment>
{
    private static final String TAG = SermonSeriesPodcastHolder.class.getSimpleName();
    private static final boolean DEBUG = false;

    private LibApplication application;
    private PlayingPodcastViewModel playingPodcastViewModel;

    /**
     * The last item given to setupDownloadStatus; while it is null, updateStatus changes no icon
     * and a download click counts as a new download.
     */
    private DownloadItem downloadItem = null;
    /**
     * Last non-null player status; updateStatus(null) keeps it, and only removeObservers resets it
     * to null.
     */
    private BackgroundAudioService.MPSTATUS playingStatus = BackgroundAudioService.MPSTATUS.IDLE;
    /**
     * Loaded once per holder and reused on later binds, so the drawable is not inflated again.
     */
    private AnimatedVectorDrawable playEqualizer;

    private final Observer<DownloadItem> downloadObserver = new Observer<DownloadItem>()
    {
        @Override
        public void onChanged(DownloadItem downloadItem)
        {
            // A null entry means the holder was unbound while an update was pending, so the
            // observer detaches itself and stops.
            if (entry != null)
            {
                // A null item also passes and resets the row to "not downloaded"; a non-null item
                // for another church, area or id is ignored.
                if ((null == downloadItem) ||
                        (entry.getChurch().getId().equals(downloadItem.getChurchId()) &&
                                entry.getAreaId().equals(downloadItem.getAreaId()) &&
                                entry.getId().equals(downloadItem.getItemId())))
                {
                    setupDownloadStatus(downloadItem);

                    // Sends the same item on, so the play icon is rechecked whenever the download
                    // record changes.
                    playingObserver.onChanged(downloadItem);
                } // else - not this item
            }
            else
            {
                removeObservers();
            }
        }
    };

    private final Observer<DownloadItem> playingObserver = new Observer<DownloadItem>()
    {
        @Override
        public void onChanged(DownloadItem downloadItem)
        {
            // The whole condition holds only for a non-null item that matches this entry and
            // reports isPlaying; a null item fails on the later null check.
            if (entry != null &&
                    ((null == downloadItem) ||
                            (entry.getChurch().getId().equals(downloadItem.getChurchId()) &&
                                    entry.getAreaId().equals(downloadItem.getAreaId()) &&
                                    entry.getId().equals(downloadItem.getItemId()))) &&
                    null != downloadItem && downloadItem.isPlaying())
            {
                // The current status is applied at once, then further status changes are observed
                // for the fragment's view lifecycle.
                BackgroundAudioService.MPSTATUS mpStatus = playingPodcastViewModel.getPlayingStatus().getValue();
                updateStatus(mpStatus);
                playingPodcastViewModel.getPlayingStatus().observe(fragment.getViewLifecycleOwner(), playingStatusObserver);
                return;
            }
            // For an item that isn't playing, or a missing entry, both playback observers are
            // detached.
            playingPodcastViewModel.getPlayingItem().removeObserver(playingObserver);
            playingPodcastViewModel.getPlayingStatus().removeObserver(playingStatusObserver);
            // With the current item not playing, updateStatus(null) keeps playingStatus and stops
            // any running equalizer.
            if (null != downloadItem)
            {
                updateStatus(null);
            }
        }
    };

    private final Observer<BackgroundAudioService.MPSTATUS> playingStatusObserver = new Observer<BackgroundAudioService.MPSTATUS>()
    {
        @Override
        public void onChanged(BackgroundAudioService.MPSTATUS mpstatus)
        {
            if (entry != null)
            {
                updateStatus(mpstatus);
            }
            else
            {
                playingPodcastViewModel.getPlayingItem().removeObserver(playingObserver);
                playingPodcastViewModel.getPlayingStatus().removeObserver(playingStatusObserver);
            }
        }
    };


    public SermonSeriesPodcastHolder(SermonSerieItemBinding binding, SermonSeriesFragment fragment)
    {
        super(binding, fragment);
        application = LibApplication.getInstance();
        playingPodcastViewModel = application.getPlayingPodcastViewModel();
    }

    /**
     * Detaches all three observers and clears the shared state, so no item from an earlier entry
     * is redrawn into this row. playingStatus becomes null, so the equalizer can't show until a
     * new status arrives.
     */
    private void removeObservers()
    {
        if (null != entry)
            entry.removeObserver(downloadObserver);
        if (null != playingPodcastViewModel)
        {
            playingPodcastViewModel.getPlayingItem().removeObserver(playingObserver);
            playingPodcastViewModel.getPlayingStatus().removeObserver(playingStatusObserver);
        }
        downloadItem = null;
        playingStatus = null;
    }

    /**
     * Chooses the button icon and tooltip from the fetch2 status: DOWNLOADING gives the stop icon
     * and a progress bar, ADDED or QUEUED give the item's own icon with a stop tooltip, COMPLETED
     * gives the delete icon, and any other status gives the item's icon with the download tooltip.
     * A null item gives the plain download icon and hides all play indicators.
     */
    private void setupDownloadStatus(DownloadItem downloadItem)
    {
        this.downloadItem = downloadItem;

        int descriptionResId = R.string.fragment_sermonseries_sermon_download;
        final DownloadItem.StatusData statusData;
        if (null != downloadItem)
        {
            if (downloadItem.getDownloadStatus() == Status.DOWNLOADING.getValue())
            {
                descriptionResId = R.string.fragment_sermonseries_sermon_stop_download;
                // With a known size the bar is determinate, measured in bytes. For a
                // 5,000,000-byte file with 1,250,000 bytes fetched it shows 25%. With a size of 0
                // it spins as indeterminate instead.
                if (downloadItem.getSize() > 0)
                {
                    if (binding.downloadProgressBar.isIndeterminate())
                        binding.downloadProgressBar.setIndeterminate(false);
                    binding.downloadProgressBar.setMax((int) downloadItem.getSize());
                    // The animated setProgress overload only exists from API 24.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        binding.downloadProgressBar.setProgress((int) downloadItem.getDownloadedBytes(), true);
                    }
                    else
                    {
                        binding.downloadProgressBar.setProgress((int) downloadItem.getDownloadedBytes());
                    }
                }
                else if (!binding.downloadProgressBar.isIndeterminate())
                {
                    binding.downloadProgressBar.setIndeterminate(true);
                }
                statusData = DownloadItem.getStopStatusIconAndLabel();
            }
            else if (downloadItem.getDownloadStatus() == Status.QUEUED.getValue() ||
                    downloadItem.getDownloadStatus() == Status.ADDED.getValue())
            {
                descriptionResId = R.string.fragment_sermonseries_sermon_stop_download;
                statusData = downloadItem.getStatusIconAndLabel();
            }
            else if (downloadItem.getDownloadStatus() == Status.COMPLETED.getValue())
            {
                descriptionResId = R.string.fragment_sermonseries_sermon_delete_download;
                statusData = DownloadItem.getDeleteStatusIconAndLabel();
            }
            else
            {
                statusData = downloadItem.getStatusIconAndLabel();
            }

            // Rechecks the play icon against the new item, using the status already stored.
            updateStatus(null);
            /*
             * ITEM PLAYING PODCAST VIEW MODEL
             */
            if (downloadItem.isPlayComplete())
            {
                binding.playComplete.setVisibility(View.VISIBLE);
                binding.playProgress.setVisibility(View.GONE);
                binding.playRemaining.setVisibility(View.GONE);
            }
            else if (downloadItem.isPlayInProgress())
            {
                binding.playComplete.setVisibility(View.GONE);
                // The max is set only when the progress bar first becomes visible, so a later
                // duration change while it is shown doesn't reach it.
                if (binding.playProgress.getVisibility() != View.VISIBLE)
                {
                    binding.playProgress.setVisibility(View.VISIBLE);
                    binding.playRemaining.setVisibility(View.VISIBLE);
                    binding.playProgress.setMax((int) downloadItem.getPlayDuration());
                }
                if (binding.playProgress.getProgress() != (int) downloadItem.getPlayProgress())
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        binding.playProgress.setProgress((int) downloadItem.getPlayProgress(), true);
                    }
                    else
                    {
                        binding.playProgress.setProgress((int) downloadItem.getPlayProgress());
                    }
                }
                // Remaining time in whole seconds, from millisecond values. For 300,000 ms
                // duration and 270,000 ms progress it is 30, shown with the seconds string. For
                // 119 s, 119 / 60 = 1, so whole minutes round down.
                long remainTime = (downloadItem.getPlayDuration() - downloadItem.getPlayProgress()) / 1000;
                if (remainTime < 60)
                {
                    binding.playRemaining.setText(fragment.getString(R.string.fragment_sermonseries_sermon_item_play_progress_secs, remainTime));
                }
                else
                {
                    binding.playRemaining.setText(fragment.getString(R.string.fragment_sermonseries_sermon_item_play_progress_mins, remainTime / 60));
                }
            }
        }
        else
        {
            statusData = DownloadItem.getDownloadIconAndLabel();
            binding.playComplete.setVisibility(View.GONE);
            binding.playProgress.setVisibility(View.GONE);
            binding.playRemaining.setVisibility(View.GONE);
        }
        // When statusData is null, the download button keeps its text and size.
        if (null != statusData)
        {
            // During an active download the icon shrinks from 20 to 15 dip to make room for the
            // visible progress bar.
            if (downloadItem != null && downloadItem.getDownloadStatus() == Status.DOWNLOADING.getValue())
            {
                binding.download.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                binding.downloadProgressBar.setVisibility(View.VISIBLE);
            }
            else
            {
                binding.download.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                binding.downloadProgressBar.setVisibility(View.GONE);
            }

            binding.download.setText(statusData.iconString);
        }

        // setTooltipText only exists from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            binding.download.setTooltipText(fragment.getString(descriptionResId));
        }
    }

    /**
     * Shows the equalizer only when the current item reports isPlaying and the stored status is
     * STARTED or BUFFERING; otherwise it falls back to the play icon. A null argument just redraws
     * with the stored status.
     */
    private void updateStatus(BackgroundAudioService.MPSTATUS mpstatus)
    {
        if (null != mpstatus)
        {
            playingStatus = mpstatus;
        }

        if (downloadItem == null)
            return;

        final Drawable drawable = binding.playAudio.getDrawable();
        final boolean isAnimatable = drawable instanceof Animatable;

        if (downloadItem.isPlaying() &&
                (playingStatus == BackgroundAudioService.MPSTATUS.STARTED ||
                        playingStatus == BackgroundAudioService.MPSTATUS.BUFFERING))
        {
            // If the drawable is already animatable, the equalizer is running and is not
            // restarted.
            if (!isAnimatable)
            {
                if (playEqualizer == null)
                {
                    // getDrawable is called with a null theme.
                    playEqualizer = (AnimatedVectorDrawable) fragment.getResources().getDrawable(R.drawable.avd_play_equalizer_24dp, null);
                }
                binding.playAudio.setImageDrawable(playEqualizer);
                playEqualizer.start();
            }
        }
        else if (isAnimatable)
        {
            ((Animatable) drawable).stop();
            binding.playAudio.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }

    /**
     * Observers are removed first, so the previous entry's download observer is detached before
     * the holder takes the new entry.
     */
    @Override
    public void bindView(PodCast entry, int entryPosition)
    {
        removeObservers();
        super.bindView(entry, entryPosition);
    }

    @Override
    public void bindViewEntry()
    {
        binding.title.setText(entry.getTitle());

        binding.date.setText(DateUtils.formatMediumDate(fragment.getActivity(), entry.getDate()));

        StringBuilder buf = new StringBuilder();
        if (StringUtils.isNotBlank(entry.getAuthorName()))
        {
            buf.append(entry.getAuthorName());
            buf.append(" | ");
        }
        buf.append(DateUtils.formatMediumDate(fragment.getActivity(), entry.getDate()));

        // INVISIBLE rather than GONE keeps the icons' space, so rows stay aligned whichever media
        // exist.
        binding.iconAudio.setVisibility(entry.hasAudioURL() ? View.VISIBLE : View.INVISIBLE);
        binding.iconVideo.setVisibility(entry.hasVideoURL() ? View.VISIBLE : View.INVISIBLE);
        binding.iconNotes.setVisibility(entry.hasAlternateURL() ? View.VISIBLE : View.INVISIBLE);

        binding.playAudio.setVisibility(!entry.hasAudioURL() ? View.INVISIBLE : View.VISIBLE);
        // A recycled row may still show a running equalizer from its last entry, so it is reset to
        // the static play icon.
        final Drawable drawable = binding.playAudio.getDrawable();
        if (drawable instanceof Animatable)
        {
            ((Animatable) drawable).stop();
            binding.playAudio.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }

        // Shows the "not downloaded" state until the download observer delivers the entry's real
        // record.
        setupDownloadStatus(null);
        /*
         * ITEM DOWNLOAD VIEW MODEL
         */
        entry.observeDownload(((SermonSeriesFragment)fragment).downloadItemViewModel, fragment.getViewLifecycleOwner(), downloadObserver);

        // Both buttons report to this holder's onClick, which tells them apart by view id.
        binding.playAudio.setOnClickListener(this);
        binding.download.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        if (id == R.id.icon_video)
        {
            entry.playVideo(activity);
        }
        else if (id == R.id.playAudio)
        {
            entry.playAudio(activity);
        }
        else if (id == R.id.download)
        {
            /*
             * DOWNLOAD
             */
            activity.checkStoragePermission(new Runnable()
            {
                @Override
                public void run()
                {
                    // With no download record the status is NONE, which starts a new download.
                    Status status = Status.NONE;
                    if (downloadItem != null)
                    {
                        // Turns the stored integer status back into the fetch2 Status enum.
                        status = Status.valueOf(downloadItem.getDownloadStatus());
                    }
                    int message;

                    switch (status)
                    {
                        /*
                         * New, failed, cancelled or removed download. Start the download process.
                         */
                        case FAILED:
                        case NONE:
                        case CANCELLED:
                        case DELETED:
                        case REMOVED:
                            // The download is posted with the fragment's current area.
                            entry.postDownload(fragment.getArea());
                            message = R.string.fragment_sermonseries_sermon_item_start_download;
                            break;
                        /*
                         * Download is paused. Only refresh the status display.
                         */
                        case PAUSED:
                            // A paused download is only redrawn: nothing is started or cancelled,
                            // and no snackbar appears.
                            setupDownloadStatus(downloadItem);
                            return;
                        /*
                         * Download is added, queued, in progress or completed. Cancel or delete it.
                         */
                        case ADDED:
                        case QUEUED:
                        case DOWNLOADING:
                        case COMPLETED:
                            // Active and finished downloads both go through cancelDownload, and
                            // both show the delete message.
                            fragment.cancelDownload(downloadItem);
                            message = R.string.fragment_sermonseries_sermon_item_delete_download;
                            break;
                        // Any other status does nothing and shows no snackbar.
                        default:
                            return;
                    }
                    Snackbar.make(binding.getRoot(), message,
                            Snackbar.LENGTH_LONG).show();
                }
            });
        }
        else
        {
            super.onClick(v);
        }
    }

    @Override
    public void unbindViewEntry()
    {
        // Observers are detached before the parent class unbinds the row, so a recycled view gets
        // no updates for this entry.
        removeObservers();
        super.unbindViewEntry();
    }
}
