package com.vallenor.library.model;

import android.content.Intent;
import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.PodCastAudioPlayerActivity;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadItemViewModel;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.XMLUtils;

import java.text.ParseException;
import java.util.Comparator;

import org.json.JSONObject;
import org.w3c.dom.Element;

/**
 * An episode of a podcasts area or of a sermon series. Besides the attributes of every feed item,
 * its &lt;item&gt; has audioUrl, videoUrl, notesUrl (the sermon notes page) and author; a series
 * feed gives the same as JSON. Its download and play progress are the DownloadItem of its audio
 * URL.
 */
public class PodCast extends RecentEntry {
    private static final String TAG = PodCast.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Newest first; episodes without a date last.
     */
    public static final Comparator<PodCast> DATE_COMPARATOR = new Comparator<PodCast>() {
        @Override
        public int compare(PodCast p1, PodCast p2) {
            // If either date is null, a dated episode comes first and two undated ones are equal.
            // e.g. [null, Mar 1, Mar 5] sorts to Mar 5, Mar 1, null.
            if (p1.getDate() == null || p2.getDate() == null) {
                return p1.getDate() != null ? -1 : p2.getDate() != null ? 1 : 0;
            }
            // p2 is compared to p1, which reverses the order so the newest comes first.
            return p2.getDate().compareTo(p1.getDate());
        }
    };

    public static final Comparator<PodCast> TITLE_ALPHA_COMPARATOR = new Comparator<PodCast>() {
        @Override
        public int compare(PodCast p1, PodCast p2) {
            // String.valueOf turns a null title into "null", so an untitled episode sorts as that
            // word, among the N titles.
            return String.valueOf(p1.getTitle()).compareToIgnoreCase(String.valueOf(p2.getTitle()));
        }
    };

    private String audioURL;
    private String alternateURL;
    private String authorName;
    private LiveData<DownloadItem> download;

    public PodCast(Church church) {
        super(church);
    }

    @Override
    public void initFromXML(Element item) {
        super.initFromXML(item);
        audioURL = text(item, "audioUrl");
        alternateURL = text(item, "notesUrl");
        authorName = text(item, "author");
        setVideoURL(text(item, "videoUrl"));
    }

    /**
     * Reads an episode of a sermon series feed: the keys id, title, date (ISO 8601), imageUrl,
     * summary, audioUrl, videoUrl, notesUrl and author. A bad date leaves the date empty.
     */
    public void initFromJSON(JSONObject episode) {
        // Every field is overwritten and a missing key gives null, so reusing an object keeps
        // nothing from a previous read.
        setId(text(episode, "id"));
        setTitle(text(episode, "title"));
        setSummary(text(episode, "summary"));
        final String date = text(episode, "date");
        // Cleared first so that a missing or bad date leaves no date.
        setDate(null);
        if (date != null) {
            try {
                setDate(ISO8601DateParser.parse(date));
            } catch (ParseException e) {
                Log.w(TAG, "initFromJSON() episode " + getId() + " has a bad date: " + date);
            }
        }
        final String image = text(episode, "imageUrl");
        // Unlike the XML path, the image name is resolved against the church's images here.
        setImageURL(image != null ? LibApplication.getInstance().getLoader().getImageURL(getChurch(), image) : null);
        audioURL = text(episode, "audioUrl");
        alternateURL = text(episode, "notesUrl");
        authorName = text(episode, "author");
        setVideoURL(text(episode, "videoUrl"));
    }

    private static String text(Element item, String attribute) {
        final String value = XMLUtils.getFromXML(item.getAttribute(attribute)).trim();
        return StringUtils.isNotBlank(value) ? value : null;
    }

    private static String text(JSONObject episode, String key) {
        // isNull is true for a missing key and for JSON null. It keeps optString from turning JSON
        // null into the string "null".
        final String value = episode.isNull(key) ? null : episode.optString(key).trim();
        return StringUtils.isNotBlank(value) ? value : null;
    }

    @Override
    public String getAreaType() {
        return "podcast";
    }

    public String getAudioURL() {
        return audioURL;
    }

    public boolean hasAudioURL() {
        return StringUtils.isNotBlank(audioURL);
    }

    /**
     * The sermon notes page; may be null.
     */
    public String getAlternateURL() {
        return alternateURL;
    }

    public boolean hasAlternateURL() {
        return StringUtils.isNotBlank(alternateURL);
    }

    /**
     * May be null.
     */
    public String getAuthorName() {
        return authorName;
    }

    /**
     * Opens the audio player, which plays the episode.
     */
    public void playAudio(ChurchActivity activity) {
        activity.startActivity(new Intent(activity, PodCastAudioPlayerActivity.class).putExtras(getArguments()));
    }

    public void playVideo(ChurchActivity activity) {
        activity.goUrl(getVideoURL(), "PlayVideo");
    }

    /**
     * The record of the audio file's download in the area; the file name is derived from it.
     */
    private DownloadItem newDownloadItem(String areaId) {
        return new DownloadItem(audioURL, getChurch().getId(), areaId, getId(), getTitle());
    }

    /**
     * True when the audio file is downloaded: the file is only there once its download completed.
     */
    public boolean hasFileDownload() {
        // False without an audio URL, and then the disk is not checked.
        return hasAudioURL() && newDownloadItem(getAreaId()).getLocalFile().exists();
    }

    /**
     * Downloads the audio file for the area.
     */
    public void postDownload(AbstractArea area) {
        final DownloadItem item = newDownloadItem(area.getId());
        LibApplication.getInstance().getDownloadManager().download(item);
    }

    /**
     * Tells the observer of each change of the episode's DownloadItem (null while there is none).
     */
    public void observeDownload(DownloadItemViewModel viewModel, LifecycleOwner owner, Observer<DownloadItem> observer) {
        // The LiveData is fetched once and reused, so all observers of this episode share it. With
        // no audio URL the key is "null".
        if (download == null) {
            download = viewModel.getDownloadItem(getChurch().getId(), String.valueOf(audioURL));
        }
        download.observe(owner, observer);
    }

    public void removeObserver(Observer<DownloadItem> observer) {
        // Does nothing when observeDownload was never called.
        if (download != null) {
            download.removeObserver(observer);
        }
    }
}
