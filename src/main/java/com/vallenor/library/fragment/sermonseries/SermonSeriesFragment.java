/*
 * Shows one sermon series as a pull-to-refresh list under a header (image, title, summary, bumper
 * video button), with one button that downloads every sermon, cancels running downloads, or
 * deletes all downloads. The button's role lives in mode, chosen by resetButton from showAll (read
 * from the XTRA_FILTER argument in onCreateView) and from progressSet, the downloads being
 * tracked. setArea fills the views found in onCreateView, so it needs that to have run, and then
 * observes the area's download items. Each change to that list rebuilds progressSet, sums a
 * progress value and picks the mode again. onClick acts on the current mode, and deleteAll
 * confirms in a dialog before removing the area's downloads.
 */
package com.vallenor.library.fragment.sermonseries;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadItemViewModel;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.fragment.common.AreaItemHolder;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.tonyodev.fetch2.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * configuration arguments :
 * Arg1 XTRA_FILTER
 * available filters
 * - FILTER_BY_ALL : see all sermon
 * - FILTER_BY_DOWNLOAD : display only downloaded sermons
 */
public class SermonSeriesFragment
        extends AbstractPullToRefreshListAreaFragment<PodCast, SermonSeriesArea, SermonSeriesFragment, AreaItemHolder<PodCast, ? extends ViewDataBinding, SermonSeriesAdapter, SermonSeriesFragment>>
        implements View.OnClickListener, SermonSeriesAdapter.OnFilterAppliedListener {

    private static final boolean DEBUG = false;
    @SuppressWarnings("unused")
    private static final String TAG = SermonSeriesFragment.class.getSimpleName();

    /**
     * Argument key for the filter; only FILTER_BY_DOWNLOAD changes behaviour, while any other
     * value or no value shows all sermons.
     */
    public static final String XTRA_FILTER = "com.vallenor.library.fragment.sermonseries.SermonSerieFragment.XTRA_FILTER";
    public static final String FILTER_BY_ALL = "FILTER_BY_ALL";
    public static final String FILTER_BY_DOWNLOAD = "FILTER_BY_DOWNLOAD";
    private TextView descriptionView;
    private TextView titleView;
    private ImageView imageView;
    private Button downloadAllButton;
    private ProgressBar downloadProgressBar;
    private Button watchBumperVideoButton;
    DownloadItemViewModel downloadItemViewModel;
    /**
     * Kept so setArea can detach the observer from the previous area's list before observing a new
     * one.
     */
    private LiveData<List<DownloadItem>> downloadingItemsLD = null;
    /**
     * Map from download URL to item. It holds each unfinished download of the area, plus completed
     * ones that were already tracked. A non-empty map means a download pass is under way, which is
     * how resetButton and onClick tell "download" from "cancel".
     */
    private Map<String, DownloadItem> progressSet = new HashMap<>(); // download by url cause podcast id changed (manual bumper?)
    /**
     * False only when the fragment was opened with FILTER_BY_DOWNLOAD; set in onCreateView.
     */
    private boolean showAll;
    /**
     * Current role of downloadAllButton, null until a set*Button call. Each set*Button redraws
     * only when the mode differs, so setting it to null forces the next call to redraw.
     */
    private MODE mode;


    /**
     * The given args are read back in onCreateView for XTRA_FILTER.
     */
    public static SermonSeriesFragment newInstance(Bundle args) {
        SermonSeriesFragment fragment = new SermonSeriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sermon_serie;
    }

    @Override
    protected SermonSeriesAdapter createAdapter(Bundle args) {
        // The list filter follows showAll: DOWNLOADS when opened with FILTER_BY_DOWNLOAD,
        // otherwise ALL.
        SermonSeriesAdapter.DISPLAY_FILTER filter = SermonSeriesAdapter.DISPLAY_FILTER.ALL;
        if (!showAll) {
            filter = SermonSeriesAdapter.DISPLAY_FILTER.DOWNLOADS;
        }
        return new SermonSeriesAdapter(this, filter);
    }

    /**
     * DOWNLOAD offers to fetch all sermons, DOWNLOADING shows the progress bar and offers to
     * cancel, and DELETE_ALL offers to remove every download.
     */
    enum MODE {
        DOWNLOAD,
        DOWNLOADING,
        DELETE_ALL,
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Without an area, an empty layout is returned and none of the fields below are set.
        if (area == null) {
            return inflater.inflate(R.layout.fragment_empty, container, false);
        }

        showAll = true;
        Bundle args = getArguments();
        if (args != null) {
            final String filter = args.getString(XTRA_FILTER);
            if (FILTER_BY_DOWNLOAD.equals(filter)) {
                showAll = false;
            }


        }
        // Scoped to this fragment by ViewModelProvider; setArea, onClick and the other handlers
        // use it for every download query and deletion.
        downloadItemViewModel = new ViewModelProvider(this).get(DownloadItemViewModel.class);
        View view = super.onCreateView(inflater, container, savedInstanceState);

        imageView = view.findViewById(R.id.serieImage);
        titleView = view.findViewById(R.id.serieTitle);
        descriptionView = view.findViewById(R.id.serieDescription);
        downloadAllButton = view.findViewById(R.id.downloadAll);
        downloadProgressBar = view.findViewById(R.id.download_progressBar);
        watchBumperVideoButton = view.findViewById(R.id.watchBumperVideo);

        // The button listener and the first resetProgress need the views found above;
        // resetProgress picks the initial mode from showAll. A view made again (e.g. on Back)
        // has a new button, which no mode is set on yet.
        downloadAllButton.setVisibility(View.VISIBLE);
        downloadAllButton.setOnClickListener(this);
        mode = null;
        resetProgress();
        return view;
    }


    @Override
    public void setArea(SermonSeriesArea area) {
        super.setArea(area);

        // get sermon series image url and display it in appropriate ImageView
        final String url = StringUtils.isNotBlank(area.getSquareImageUrl()) ? area.getSquareImageUrl() : area.getImageURL();

        // Grey placeholder shown while the image loads; from API 23 the resource colour is read
        // through the two-argument getColor.
        ColorDrawable loadingCD;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            loadingCD = new ColorDrawable(getResources().getColor(R.color.lighterGray, null));
        } else {
            // TODO deprecated
            loadingCD = new ColorDrawable(getResources().getColor(R.color.lighterGray));
        }
        // The image is centre-cropped, then given big rounded corners.
        Glide.with(this).load(url)
                .placeholder(loadingCD)
                .transform(ThemeHelper.getCenterCropTransformation(),
                        ThemeHelper.getBigRoundedCornersTransformation()
                )
                .into(imageView);

        titleView.setText(getArea().getLongTitle());
        // A blank summary falls back to the church name, so the description line is never left
        // empty.
        if (StringUtils.isNotBlank(getArea().getSummary())) {
            descriptionView.setText(getArea().getSummary());
        } else {
            descriptionView.setText(church.getName());
        }

        // The bumper button is shown and wired up only when the area has a video URL; otherwise it
        // is hidden and not clickable.
        if (area.hasVideoURL()) {
            watchBumperVideoButton.setVisibility(View.VISIBLE);
            watchBumperVideoButton.setOnClickListener(this);
        } else {
            watchBumperVideoButton.setVisibility(View.GONE);
            watchBumperVideoButton.setClickable(false);
        }

        getThemeHelper()
                .setChurchThemeColor(downloadAllButton, watchBumperVideoButton);

        // Clears downloads tracked for any previous area, so the button starts from showAll alone.
        resetProgress();

        // Only one area's list may feed onDownloadsChanged, so the old observer is removed first.
        if (this.downloadingItemsLD != null) {
            this.downloadingItemsLD.removeObserver(onDownloadsChanged);
            this.downloadingItemsLD = null;
        }
        // In the download-only view resetProgress has just set DELETE_ALL, and no observer is
        // attached there, so the button stays on delete. The observer is bound to the view's
        // lifecycle and stops when the view is destroyed.
        if (mode != MODE.DELETE_ALL) {
            this.downloadingItemsLD = downloadItemViewModel.getDownloadingItemsInArea(church.getId(), area.getId());
            this.downloadingItemsLD.observe(this.getViewLifecycleOwner(), onDownloadsChanged);
        }
    }

    /**
     * Picks the button role. With showAll, tracked downloads mean DOWNLOADING and none mean
     * DOWNLOAD; the download-only view is always DELETE_ALL.
     */
    private void resetButton() {
        if (showAll) {
            if (progressSet.size() > 0) {
                setDownloadingButton();
            } else {
                setDownloadButton();
            }
        } else {
            setDeleteAllButton();
        }
    }

    /**
     * With showAll this always leads to DOWNLOAD, because progressSet is empty when resetButton
     * runs.
     */
    private void resetProgress() {
        progressSet.clear();
        resetButton();
    }


    /**
     * Acts only on a mode change, so repeated calls from the observer do not reset the text or
     * tooltip. Unlike the other two setters it also clears progressSet, so going back to DOWNLOAD
     * forgets all tracked downloads.
     */
    private void setDownloadButton() {
        if (mode != MODE.DOWNLOAD) {
            mode = MODE.DOWNLOAD;
            downloadProgressBar.setVisibility(View.GONE);
            progressSet.clear();
            downloadAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            downloadAllButton.setText(DownloadItem.getDownloadIconAndLabel().iconString);
            // Tooltips exist only from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                downloadAllButton.setTooltipText(getString(R.string.fragment_sermonseries_download_all_tooltip));
            }
        }
    }

    private void setDeleteAllButton() {
        if (mode != MODE.DELETE_ALL) {
            mode = MODE.DELETE_ALL;
            downloadProgressBar.setVisibility(View.GONE);
            downloadAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            downloadAllButton.setText(DownloadItem.getDeleteStatusIconAndLabel().iconString);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                downloadAllButton.setTooltipText(getString(R.string.fragment_sermonseries_delete_all_tooltip));
            }
            getThemeHelper().setChurchThemeColor(downloadAllButton);
        }
    }


    private void setDownloadingButton() {
        if (mode != MODE.DOWNLOADING) {
            mode = MODE.DOWNLOADING;
            downloadProgressBar.setVisibility(View.VISIBLE);
            // Smaller icon text than the 20dip used by the other two modes.
            downloadAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            downloadAllButton.setText(DownloadItem.getStopStatusIconAndLabel().iconString);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                downloadAllButton.setTooltipText(getString(R.string.fragment_sermonseries_download_all_cancel_tooltip));
            }
            getThemeHelper().setChurchThemeColor(downloadAllButton);
        }
    }

    /**
     * Removes one item's download records for this area, stops tracking it by URL and picks the
     * button again. In the download-only view the adapter filter is applied again, which reaches
     * onFilterApplied.
     */
    public void cancelDownload(DownloadItem item) {
        downloadItemViewModel.deleteDownloadItemsFromArea(getChurch(),getArea().getId(),item);
        if (progressSet.containsKey(item.getUrl())) {
            progressSet.remove(item.getUrl());
        }
        resetButton();
        if (!showAll) {
            ((SermonSeriesAdapter) adapter).refreshFilter(this);
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.downloadAll) {
            // In DELETE_ALL the click only opens the confirmation dialog.
            if (mode == MODE.DELETE_ALL) {
                deleteAll();
                return;
            }
            // Nothing tracked means start downloading everything; otherwise the click cancels the
            // running pass.
            if (progressSet.isEmpty()) {
                // let's download all sermon in serie
                activity.checkStoragePermission(new Runnable() {
                    @Override
                    public void run() {
                        // Counts the entries scheduled here. For example, a series of 5 with 2
                        // already downloaded makes 3 postDownload calls and a snackbar reporting
                        // 3.
                        int itemsToDownload = 0;
                        for (PodCast podCast : area.getEntries()) {
                            // already downloaded sermons need no scheduling
                            if (!podCast.hasFileDownload()) {
                                podCast.postDownload(getArea());
                                itemsToDownload++;
                            }
                        }

                        final Snackbar snackbar;
                        final View view = getView();
                        if (itemsToDownload > 0) {
                            snackbar = Snackbar.make(view, getString(R.string.fragment_sermonseries_download_all_some, itemsToDownload), Snackbar.LENGTH_LONG);
                        } else {
                            snackbar = Snackbar.make(view, R.string.fragment_sermonseries_download_all_none, Snackbar.LENGTH_LONG);
                        }
                        snackbar.show();

                    }
                });
            } else {
                // Only unfinished items (downloaded bytes differ from size) are cancelled;
                // finished files stay.
                List<DownloadItem> itemsToCancel = new ArrayList<>();
                for (DownloadItem item : progressSet.values()) {
                    if (item.getSize() != item.getDownloadedBytes()) {
                        itemsToCancel.add(item);
                    }
                }
                downloadItemViewModel.deleteDownloadItemsFromArea(getChurch(),getArea().getId(), itemsToCancel.toArray(new DownloadItem[0]));
                // Switches to DOWNLOAD and clears progressSet at once, without waiting for the
                // observer to report the deletions.
                setDownloadButton();
                final Snackbar snackbar;
                snackbar = Snackbar.make(getView(), R.string.fragment_sermonseries_download_all_cancel, Snackbar.LENGTH_LONG);
                snackbar.show();
            }
        } else if (view.getId() == R.id.watchBumperVideo) {
            activity.playVideo(area);
        }
    }

    /**
     * Rebuilds the tracked downloads from the area's download list and picks the button role.
     * Items whose id matches no entry of the area are ignored.
     */
    private final Observer<List<DownloadItem>> onDownloadsChanged = new Observer<List<DownloadItem>>() {
        @Override
        public void onChanged(List<DownloadItem> downloadItems) {
            // Counts finished downloads (bytes equal size) among all matching items, whether
            // tracked or not.
            int completedCount = 0;
            for (DownloadItem result : downloadItems) {
                // used only to calculate btn status. keep only if sermons exists. avoid manual bumper
                if (((SermonSeriesArea) area).getEntryById(result.getItemId()) != null) {
                    // keep completed download as most are already completed
                    if (result.getDownloadStatus() != Status.COMPLETED.getValue()
                            || progressSet.containsKey(result.getUrl())) {
                        // New items are tracked only while unfinished. A completed item is updated
                        // only if already tracked, so a pass that finishes keeps its entries until
                        // something clears the map.
                        progressSet.put(result.getUrl(), result);
                    }
                    if (result.getSize() == result.getDownloadedBytes()) {
                        completedCount++;
                    }
                }
            }
            // Each tracked download is worth 100 units. For example, two downloads give max 200;
            // one at 50 of 200 bytes adds 25 and one finished adds 100, so progress is 125.
            int max = progressSet.size() * 100; // no max bytes for any entries
            int progress = 0;
            int trackedCompletedCount = 0;
            for (DownloadItem download : progressSet.values()) {
                if (download.getSize() == download.getDownloadedBytes()) {
                    trackedCompletedCount++;
                }
                // calculate progress value based on downloaded vs total bytes (0 when no bytes to download)
                if (download.getSize() > 0) {
                    // Integer percentage, truncated; an item of size 0 adds nothing.
                    progress += 100 * download.getDownloadedBytes() / download.getSize(); // downloaded percentage
                }
            }

            // Every entry finished, e.g. 4 of 4, means the series is fully downloaded, so the
            // button offers deletion.
            if (completedCount == getArea().getEntriesCount()) {
                // all items are downloaded no need to display
                setDeleteAllButton();
            } else if (progressSet.size() > 0 && trackedCompletedCount != progressSet.size()) {
                // Some tracked download is still unfinished, so the progress bar and cancel button
                // are shown.
                downloadProgressBar.setVisibility(View.VISIBLE);
                downloadProgressBar.setMax(max);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    downloadProgressBar.setProgress(progress, true);
                } else {
                    downloadProgressBar.setProgress(progress);
                }
                setDownloadingButton();
            } else {
                // Nothing tracked, or all tracked items done while some entries are not
                // downloaded. setDownloadButton also clears the tracked set.
                setDownloadButton();
            }
        }
    };

    @Override
    public void onFilterApplied(SermonSeriesAdapter adapter) {
        // In the download-only view, when the adapter is down to a single item, a snackbar is
        // shown on the activity content and the screen is left.
        if (!showAll && this.adapter.getItemCount() == 1) {
            Snackbar sb = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.fragment_sermonseries_no_more_downloaded_sermons, Snackbar.LENGTH_LONG);
            sb.show();
            activity.onBackPressed();
        }
    }



    /**
     * Loads the church logo for the church id in the background, then shows a confirmation dialog
     * with the logo as its icon and the series title in the message. Cancel does nothing.
     */
    private void deleteAll() {
        new LibApplication.ChurchLogoLoadingTask() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                activity.showDialog(new MaterialAlertDialogBuilder(activity)
                        .setTitle(R.string.menu_sermonserieslist_item_delete)
                        .setIcon(new BitmapDrawable(activity.getResources(), bitmap))
                        .setMessage(getString(R.string.dialog_sermonserieslist_item_delete_dialog_text, area.getTitle()))
                        .setPositiveButton( R.string.dialog_sermonserieslist_item_delete_dialog_yes,new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Removes every download record of this area. The full view then
                                // resets the button to DOWNLOAD and reports it; the download-only
                                // view has nothing left to show, so it goes back.
                                downloadItemViewModel.deleteDownloadItemsFromArea(church, area.getId());
                                if (showAll ) {
                                    resetProgress();
                                    Snackbar.make(getView(), getString(R.string.menu_sermonserieslist_delete_all_message,area.getTitle()), Snackbar.LENGTH_LONG).show();
                                } else {
                                    activity.onBackPressed();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, null)
                );
            }
        }.execute(church.getId());

    }

}
