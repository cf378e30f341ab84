/*
 * Shows one selected podcast: a media preview, series, title, author and date text, a summary, and
 * play, notes, download and share buttons. onCreateView builds the view, routes every button click
 * to onClick and starts the four main buttons disabled. onItemSelected later stores the podcast,
 * swaps the preview child fragment, enables buttons according to which URLs exist and subscribes
 * to the podcast's download record. Each record update passes through setupDownloadStatus, which
 * keeps downloadItem current so a download click knows whether to delete or start a download. When
 * a podcast has both audio and video, play opens a context menu that onContextItemSelected
 * handles.
 */
package com.vallenor.library.fragment.podcasts;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spanned;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractFeedArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.area.SermonSeriesArea;
import com.vallenor.library.databinding.PodCastDetailBinding;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadItemViewModel;
import com.vallenor.library.fragment.common.AbstractItemChurchFragment;
import com.vallenor.library.media.ImageFragment;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.Note;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.ShareHelper;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.tonyodev.fetch2.Status;

import java.util.HashMap;
import java.util.Map;

public class PodCastDetailFragment extends AbstractItemChurchFragment<PodCast, AbstractFeedArea<PodCast, ?>, ChurchActivity> implements View.OnClickListener {
    private static final boolean DEBUG = false;
    private static final String TAG = PodCastDetailFragment.class.getSimpleName();

    /**
     * Glyph codes from the font icon set, drawn at player-button size in the church theme colour
     * by setButtonIcon.
     */
    private static final Icon PLAY_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf028);
    private static final Icon NOTES_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf044);
    // Download button drawables cached by icon code
    private static final Map<Integer, Drawable> downloadIcons = new HashMap();

    private PodCastDetailBinding binding;
    private Fragment mediaFragment;
    private PodCast mPodCast;
    private NotesArea notesArea;

    /**
     * Disabled buttons are also dimmed to half opacity; enabled ones return to full opacity.
     */
    private void enableButton(boolean enable, View... buttons) {
        for (View v : buttons) {
            v.setAlpha(enable ? 1.0f : 0.5f);
            v.setEnabled(enable);
        }
    }

    public static PodCastDetailFragment newInstance(Bundle args) {
        PodCastDetailFragment fragment = new PodCastDetailFragment();
        fragment.setArguments(args);
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    private void setButtonIcon(Button button, Icon icon) {
        // The icon is placed as the top compound drawable, above the button text.
        button.setCompoundDrawablesWithIntrinsicBounds(null, icon.getDrawable(Icon.SIZE.PLAYER_BUTTON, church.getThemeColor()), null, null);
    }

    /**
     * Latest record delivered by the observer, or null when there is none; onClick reads it to
     * choose between delete and download.
     */
    private DownloadItem downloadItem = null;

    /**
     * Queued, added or downloading items show the compact image button, plus a progress bar when
     * the size is known. Any other recorded state, or no record, shows the labelled button
     * instead.
     */
    private void setupDownloadStatus(DownloadItem item) {
        this.downloadItem = item;
        // Observer updates can arrive while the fragment is detached, when getString and the theme
        // lookups below are not usable, so only the record is stored then.
        if (isAdded()) {
            final DownloadItem.StatusData status;
            if (item != null) {
                if (item.getDownloadStatus() == Status.QUEUED.getValue() || item.getDownloadStatus() == Status.ADDED.getValue() || item.getDownloadStatus() == Status.DOWNLOADING.getValue()) {
                    binding.imageDownloadButton.setVisibility(View.VISIBLE);
                    binding.downloadButton.setVisibility(View.GONE);
                    // A size of zero gives nothing to measure against, so the bar is hidden.
                    // Otherwise max and progress are both byte counts cast to int.
                    if (item.getSize() > 0) {
                        binding.downloadButtonProgressBar.setVisibility(View.VISIBLE);
                        binding.downloadButtonProgressBar.setMax((int) item.getSize());
                        // Animated progress exists only from API 24.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            binding.downloadButtonProgressBar.setProgress((int) item.getDownloadedBytes(), true);
                        } else {
                            binding.downloadButtonProgressBar.setProgress((int) item.getDownloadedBytes());
                        }

                    } else {
                        binding.downloadButtonProgressBar.setVisibility(View.GONE);
                    }
                    // An active transfer offers Stop; queued or added items use the item's own
                    // icon and label.
                    if (item.getDownloadStatus() == Status.DOWNLOADING.getValue()) {
                        status = DownloadItem.getStopStatusIconAndLabel();
                    } else {
                        status = item.getStatusIconAndLabel();
                    }
                } else {
                    // A finished download offers Delete; other recorded states such as paused or
                    // failed use the item's own icon and label.
                    if (item.getDownloadStatus() == Status.COMPLETED.getValue()) {
                        status = DownloadItem.getDeleteStatusIconAndLabel();
                    } else {
                        status = item.getStatusIconAndLabel();
                    }
                    binding.downloadButtonProgressBar.setVisibility(View.GONE);
                    binding.imageDownloadButton.setVisibility(View.GONE);
                    binding.downloadButton.setVisibility(View.VISIBLE);
                }
            } else {
                // No record means nothing has been downloaded, so the plain Download action shows.
                status = DownloadItem.getDownloadIconAndLabel();
                binding.downloadButtonProgressBar.setVisibility(View.GONE);
                binding.imageDownloadButton.setVisibility(View.GONE);
                binding.downloadButton.setVisibility(View.VISIBLE);

            }
            // A null status leaves the icon, text and tooltip from the previous state in place.
            if (status != null) {
                Drawable icon = downloadIcons.get(status.iconCode);
                if (icon == null) {
                    icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, status.iconCode).getDrawable(Icon.SIZE.PLAYER_BUTTON, church.getThemeColor());
                    downloadIcons.put(status.iconCode, icon);
                }
                binding.imageDownloadButton.setImageDrawable(icon);
                binding.downloadButton.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                binding.downloadButton.setText(status.statusTextId);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    // Compared by reference to the shared status objects: Download and Delete get
                    // their own hints, and anything else, including item-specific labels, gets the
                    // stop hint.
                    String tooltip = getString(status == DownloadItem.getDownloadIconAndLabel() ? R.string.podcast_download_button_hint :
                            status == DownloadItem.getDeleteStatusIconAndLabel() ? R.string.podcast_delete_button_hint : R.string.podcast_stop_button_hint);
                    binding.imageDownloadButton.setTooltipText(tooltip);
                    binding.downloadButton.setTooltipText(tooltip);
                }
            }
        }
    }

    @Override
    public PodCast getSelectedItem() {
        return mPodCast;
    }

    private DownloadItemViewModel mDownloadItemViewModel;

    @Override
    public void onClick(View v) {
        // Clicks before a podcast is selected are dropped; the buttons are disabled until then
        // anyway.
        if (mPodCast == null)
            return;
        int id = v.getId();
        if (id == R.id.playButton) {
            if (mPodCast.hasAudioURL() && mPodCast.hasVideoURL()) {
                // With two sources the user chooses from the context menu. Posting runs it after
                // this click has been handled.
                binding.playButton.post(() -> binding.playButton.showContextMenu());
            } else if (mPodCast.hasAudioURL()) {
                mPodCast.playAudio(activity);
            } else if (mPodCast.hasVideoURL()) {
                mPodCast.playVideo(activity);
            }
        } else if (id == R.id.notesButton) {
            // An in-app note matched by the alternate URL is preferred when the notes area is
            // loaded; otherwise the URL itself is opened.
            if (notesArea != null && notesArea.isLoaded()) {
                Note entry = notesArea.getNoteByUrl(mPodCast.getAlternateURL());
                if (entry != null) {
                    notesArea.showEntry(activity, entry);
                    return;
                }
            }
            activity.goUrl(mPodCast.getAlternateURL(), null, getArea());
        } else if (id == R.id.downloadButton || id == R.id.imageDownloadButton) {
            // The download toggle runs inside the Runnable given to the activity's storage
            // permission check.
            activity.checkStoragePermission(new Runnable() {
                @Override
                public void run() {
                    // A missing record counts as NONE, so the first click on a fresh podcast
                    // starts a download.
                    final Status downloadStatus = downloadItem != null ? Status.valueOf(downloadItem.getDownloadStatus()) : Status.NONE;
                    // Any kept or active download is deleted, and states with nothing kept start a
                    // new one. For example, PAUSED leads to a delete, while FAILED leads to
                    // postDownload.
                    switch (downloadStatus) {
                        case DOWNLOADING:
                        case QUEUED:
                        case ADDED:
                        case COMPLETED:
                        case PAUSED:
                            mDownloadItemViewModel.deleteDownloadItemsFromArea(getChurch(), getArea().getId(), downloadItem);
                            // The button is reset to Download straight away instead of waiting for
                            // the observer.
                            setupDownloadStatus(null);
                            break;

                        case CANCELLED:
                        case NONE:
                        case DELETED:
                        case REMOVED:
                        case FAILED:
                            // The observer registered in onItemSelected reports the new record,
                            // which then switches the button to its progress state.
                            mPodCast.postDownload(getArea());
                            break;
                    }
                }
            });
        } else if (id == R.id.shareButton) {
            String title = mPodCast.getTitle();
            // HTML and plain-text bodies are built in parallel. The video link goes first and
            // becomes the shared URL; the audio link is appended and is used as the URL only when
            // there is no video. For example, with both sources, url holds the video URL and both
            // links appear in each body.
            StringBuilder htmlBody = new StringBuilder(getString(R.string.fragment_podcast_share_podcast_title_html, mPodCast.getSummary()));
            StringBuilder textBody = new StringBuilder(getString(R.string.fragment_podcast_share_podcast_title_text, mPodCast.getSummary()));
            String url = null;
            if (mPodCast.hasVideoURL()) {
                url = mPodCast.getVideoURL();
                htmlBody.append(getString(R.string.fragment_podcast_share_podcast_video_html, mPodCast.getVideoURL()));
                textBody.append(getString(R.string.fragment_podcast_share_podcast_video_text, mPodCast.getVideoURL()));
            }
            if (mPodCast.hasAudioURL()) {
                htmlBody.append(getString(R.string.fragment_podcast_share_podcast_audio_html, mPodCast.getAudioURL()));
                textBody.append(getString(R.string.fragment_podcast_share_podcast_audio_text, mPodCast.getAudioURL()));
                if (url == null) {
                    url = mPodCast.getAudioURL();
                }
            }
            Spanned htmlMessage = Utils.fromHtml(htmlBody.toString());
            String message = textBody.toString();
            new ShareHelper(activity, R.string.text_share_us_title, title, message, htmlMessage, message, url).share();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Both play items consume the event even with no podcast selected, so the base class never
        // sees them.
        if (itemId == R.id.menu_play_video) {
            if (mPodCast != null) {
                mPodCast.playVideo(activity);
            }
            return true;
        }
        if (itemId == R.id.menu_play_audio) {
            if (mPodCast != null) {
                mPodCast.playAudio(activity);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the play button inflates the audio/video menu; other views get just what the base
        // class adds.
        MenuInflater inflater = new MenuInflater(getActivity());
        if (v.getId() == R.id.playButton) {
            inflater.inflate(R.menu.menu_podcast_context_player, menu);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to this fragment, so the view model survives configuration changes of this
        // fragment.
        ViewModelProvider provider = new ViewModelProvider(this);
        mDownloadItemViewModel = provider.get(DownloadItemViewModel.class);
        // Cast to NotesArea; onClick tolerates a null value here.
        notesArea = (NotesArea) church.getAreaByType("notedoc");
        binding = PodCastDetailBinding.inflate(inflater, container, false);
        setButtonIcon(binding.playButton, PLAY_ICON);
        setButtonIcon(binding.notesButton, NOTES_ICON);
        activity.getThemeHelper().setChurchButtonTheme(binding.playButton, binding.notesButton, binding.downloadButton);
        activity.getThemeHelper().setChurchMaterialButtonComplementaryTheme(binding.shareButton);

        // The buttons stay disabled until onItemSelected enables each one according to the
        // podcast's URLs.
        enableButton(false, binding.playButton, binding.notesButton, binding.downloadButton, binding.shareButton);
        binding.playButton.setOnClickListener(this);
        binding.notesButton.setOnClickListener(this);
        binding.downloadButton.setOnClickListener(this);
        // Both download controls share one handler; setupDownloadStatus decides which of them is
        // visible.
        binding.imageDownloadButton.setOnClickListener(this);
        binding.shareButton.setOnClickListener(this);

        // After recreation the child manager has restored the preview, so the field points at it
        // again and onItemSelected can remove it later.
        if (savedInstanceState != null) {
            mediaFragment = getChildFragmentManager().findFragmentById(R.id.mediaContainer);
        }
        notesArea = (NotesArea) church.getAreaByType("notedoc");
        return onCreateView(binding.getRoot(), inflater, container, savedInstanceState);
    }

    @Override
    public void onItemSelected(PodCast podCast) {
        // A null selection shows the empty state and keeps the previous mPodCast.
        if (podCast == null) {
            showNoItemSelected();
            return;
        }
        // Compared by reference, so re-selecting the same instance does not log the view again.
        if (podCast != mPodCast) {
            Stats.logItem(church, area, podCast);
        }
        mPodCast = podCast;
        onSelectedItemChanged();
        Fragment newMediaFragment = null;
        // A video preview takes priority over an image. With neither, the old preview is removed
        // and the container hidden.
        if (mPodCast.hasVideoURL()) {
            newMediaFragment = mPodCast.getMedia().getPreviewFragment(activity);
        } else if (mPodCast.hasImageURL()) {
            newMediaFragment = ImageFragment.getInstance(mPodCast.getImageURL(), false, ImageView.ScaleType.CENTER_CROP);
        }
        if (newMediaFragment != null) {
            binding.mediaContainer.setVisibility(View.VISIBLE);
            // Allowing state loss lets the swap go through even after state is saved, at the cost
            // of the swap possibly not being restored.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(R.id.mediaContainer, newMediaFragment).commitAllowingStateLoss();
        } else {
            if (mediaFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                        .remove(mediaFragment).commitAllowingStateLoss();
            }
            binding.mediaContainer.setVisibility(View.GONE);
        }
        mediaFragment = newMediaFragment;
        // The series title appears only in sermon series areas; the selected state is what a
        // marquee TextView needs in order to scroll.
        if (SermonSeriesArea.class.isInstance(getArea())) {
            binding.seriesTitle.setText(((AbstractFeedArea) getArea()).getLongTitle());
            binding.seriesTitle.setVisibility(View.VISIBLE);
            binding.seriesTitle.setSelected(true);
        } else {
            binding.seriesTitle.setVisibility(View.GONE);
        }
        binding.title.setText(mPodCast.getTitle());
        binding.title.setSelected(true);

        binding.authorName.setText(mPodCast.getAuthorName() != null ? mPodCast.getAuthorName() : "");
        binding.date.setText(DateUtils.formatMediumDate(activity, mPodCast.getDate()));

        Button playView = binding.playButton;
        // Sources are counted to decide the play behaviour. Two sources register the context menu,
        // with long-click turned off so only the click handler opens it. For example, audio only
        // gives a count of 1: the menu is unregistered and play starts audio directly. A count of
        // 0 disables play.
        int sources = 0;
        if (mPodCast.hasVideoURL()) {
            sources++;
        }
        if (mPodCast.hasAudioURL()) {
            sources++;
        }
        if (sources > 1) {
            registerForContextMenu(playView);
            playView.setLongClickable(false);
        } else {
            unregisterForContextMenu(playView);
        }
        enableButton(sources > 0, binding.playButton);
        enableButton(mPodCast.hasAlternateURL(), binding.notesButton);
        // Download is offered only for audio.
        enableButton(mPodCast.hasAudioURL(), binding.downloadButton);
        // The record and button are reset before the observer delivers this podcast's record, so
        // the previous podcast's state is not shown.
        setupDownloadStatus(null);
        // Tied to the view lifecycle, so updates stop once the view is destroyed.
        mPodCast.observeDownload(mDownloadItemViewModel, getViewLifecycleOwner(), new Observer<DownloadItem>() {
            @Override
            public void onChanged(DownloadItem downloadItem) {
                setupDownloadStatus(downloadItem);
            }
        });


        enableButton(true, binding.shareButton);

        // A blank summary clears the text instead of leaving the previous podcast's summary.
        if (StringUtils.isNotBlank(mPodCast.getSummary())) {
            binding.summary.setText(mPodCast.getSummaryHTML());
        } else {
            binding.summary.setText("");
        }
    }
}
