package com.vallenor.library.downloadManager;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.tonyodev.fetch2.Status;
import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;

import java.util.List;

/**
 * The download records that a screen shows, and the deletes it asks for (run off the main thread).
 */
public class DownloadItemViewModel extends AndroidViewModel {
    private static final String TAG = "DownloadItemViewModel";
    private static final boolean DEBUG = false;

    /**
     * Downloads under way or done.
     */
    private static final int[] DOWNLOADING = {Status.QUEUED.getValue(), Status.ADDED.getValue(),
            Status.DOWNLOADING.getValue(), Status.PAUSED.getValue(), Status.COMPLETED.getValue()};

    private final DownloadItemDao dao;
    private final DownloadManager downloadManager;

    public DownloadItemViewModel(@NonNull Application application) {
        super(application);
        // The application must be a LibApplication, since both the database and the download
        // manager come from it.
        dao = ((LibApplication) application).getDatabase().downloadItemDao();
        downloadManager = ((LibApplication) application).getDownloadManager();
    }

    /**
     * Deletes the downloads of the items, or of the whole area when none is given.
     */
    public void deleteDownloadItemsFromArea(Church church, String areaId, DownloadItem... items) {
        // The church id is read on the caller's thread, so a null church throws here and not on
        // the pool.
        final String churchId = church.getId();
        // DownloadManager.delete must not run on the main thread. Nothing reports when the delete
        // has finished.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> downloadManager.delete(churchId, areaId, items));
    }

    public LiveData<List<DownloadItem>> getDownloadingItemsInArea(String churchId, String areaId) {
        // Failed items and items reset by a delete (status NONE) are left out.
        return dao.getItemsByAreaWithStatus(churchId, areaId, DOWNLOADING);
    }

    /**
     * The ten items played last, newest first.
     */
    public LiveData<List<DownloadItem>> getLastPlayedDownloadItems(String churchId) {
        return dao.loadLastPlayedItems(churchId);
    }

    /**
     * The record of the url, told again only when it changes.
     */
    public LiveData<DownloadItem> getDownloadItem(String churchId, String url) {
        return dao.getDistinctByUrl(churchId, url);
    }
}
