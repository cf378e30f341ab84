/*
 * Keeps one database record per media url, holding both its download state and its play progress,
 * and every write goes through a synchronized method so a download and a play update never
 * overwrite each other. download() stores the record as QUEUED on a pool thread and queues fetch()
 * on a single-thread executor, so files arrive one after another. fetch() writes through
 * changeDownload(), which refuses once the record is no longer queued or downloading; that is how
 * delete() cancels a running download. After a download ends or is deleted, a sermon series area
 * is told whether it still has downloaded episodes.
 */
package com.vallenor.library.downloadManager;

import android.os.AsyncTask;
import android.util.Log;

import androidx.core.util.Consumer;

import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;
import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.SermonSeriesArea;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's record of downloaded media and of how far each was played, kept in the database, and
 * the downloads themselves: one file at a time is fetched into DownloadItem.getLocalFile(), the
 * others wait queued. download() returns at once; the other calls run on the caller's thread,
 * which must not be the main one.
 */
public class DownloadManager {
	private static final boolean DEBUG = false;
	private static final String TAG = "DownloadManager";

	/**
	 * Bytes fetched between two progress records.
	 */
	private static final int PROGRESS_STEP = 64 * 1024;

	private final LibApplication app;
	private final DownloadItemDao dao;
	private final ExecutorService downloads = Executors.newSingleThreadExecutor();
	/**
	 * Used only when a new record is created without a church id.
	 */
	private String currentChurchId;

	public DownloadManager(LibApplication app) {
		this.app = app;
		this.dao = app.getDatabase().downloadItemDao();
	}

	/**
	 * Progress entries restored from here on are recorded against this church.
	 */
	public void setCurrentChurch(String churchId) {
		this.currentChurchId = churchId;
	}

	public int countDownloadedItemsInAreaByStatus(String churchId, String areaId) {
		return dao.countItemsInAreaWithStatus(churchId, areaId, new int[]{Status.COMPLETED.getValue()});
	}

	/**
	 * Items with play progress, oldest first.
	 */
	public List<DownloadItem> getPlayedItems(String churchId) {
		return dao.gePlayedItems(churchId);
	}

	/**
	 * The stored item of the url, or null.
	 */
	public DownloadItem getItem(String url) {
		return dao.getByUrl(url);
	}

	/**
	 * Stores the play state of one media item: the given item, else the one of that url, else a new one.
	 */
	public synchronized void restoreDownloadStatus(DownloadItem item, String url, String churchId, String areaId, String itemId,
									  String title, boolean playing, long playDuration, long playProgress, Date lastPlayUpdate) {
		if (item == null) {
			item = dao.getByUrl(url);
		}
		if (item == null) {
			item = new DownloadItem(url, churchId != null ? churchId : currentChurchId, areaId, itemId, title);
		}
		item.setPlaying(playing);
		item.setPlayDuration(playDuration);
		item.setPlayProgress(playProgress);
		// A null date keeps the record's previous one.
		if (lastPlayUpdate != null) {
			item.setLastPlayUpdate(lastPlayUpdate);
		}
		dao.insertAll(item);
	}

	/**
	 * No item is the playing one any more.
	 */
	public synchronized void resetPlayingItems() {
		dao.resetPlayingItems();
	}

	public void deleteAll() {
		dao.deleteAll();
	}

	/**
	 * Queues the download of the item's url (a stored item of that url keeps its play progress).
	 */
	public void download(final DownloadItem download) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
			synchronized (DownloadManager.this) {
				// An existing record is reused, so its play progress survives; even a completed
				// one is set back to QUEUED.
				DownloadItem item = dao.getByUrl(download.getUrl());
				if (item == null) {
					item = download;
				}
				item.setDownloadStatus(Status.QUEUED);
				item.setDownloadedBytes(0);
				item.setErrorCode(Error.NONE.getValue());
				item.setLastUpdate(new Date());
				dao.insertAll(item);
			}
			downloads.execute(() -> fetch(download.getUrl()));
		});
	}

	/**
	 * Fetches the file into a partial file, which takes the item's file name once complete. A
	 * download whose item was deleted or reset meanwhile stops and leaves no file.
	 */
	private void fetch(final String url) {
		final DownloadItem item = dao.getByUrl(url);
		// The record was deleted or reset since it was queued, so nothing is fetched.
		if (item == null || item.getDownloadStatus() != Status.QUEUED.getValue()) {
			return;
		}
		final File file = item.getLocalFile();
		final File part = new File(file.getPath() + ".part");
		try (Response response = app.getLoader().getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
			if (!response.isSuccessful()) {
				fail(url, response.code() == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL);
				return;
			}
			// OkHttp gives -1 when the server sends no length.
			final long size = response.body().contentLength();
			// Null means the download was cancelled before any byte was written.
			if (changeDownload(url, i -> { i.setDownloadStatus(Status.DOWNLOADING); i.setSize(size); }) == null) {
				return;
			}
			long bytes = 0;
			long recorded = 0;
			try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
				final byte[] buffer = new byte[8192];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					bytes += read;
					if (bytes - recorded >= PROGRESS_STEP) {
						recorded = bytes;
						final long done = bytes;
						// Stops when delete() removed the partial file or reset the record, e.g.
						// the check after 128 KiB finds status NONE.
						if (!part.exists() || changeDownload(url, i -> i.setDownloadedBytes(done)) == null) {
							part.delete();
							return;
						}
					}
				}
			}
			final long total = bytes;
			// The rename runs inside the synchronized changeDownload(), so delete() cannot run
			// between the status check and the rename.
			if (changeDownload(url, i -> {
				if (!part.renameTo(file)) {
					part.delete();
					if (i.getDownloadStatus() == Status.DOWNLOADING.getValue()) {
						i.setDownloadStatus(Status.FAILED);
						i.setErrorCode(Error.UNKNOWN_IO_ERROR.getValue());
					}
					return;
				}
				i.setDownloadStatus(Status.COMPLETED);
				i.setSize(total);
				i.setDownloadedBytes(total);
			}) == null) {
				// Cancelled just before the end, so the partial file goes.
				part.delete();
			}
		} catch (IOException e) {
			Log.w(TAG, "download of " + url + " failed", e);
			part.delete();
			// fail() changes the record only while it is still queued or downloading.
			fail(url, Error.UNKNOWN_IO_ERROR);
		}
		// Reached after success, a failed rename or an I/O error; the early returns above skip it.
		countDownloads(item.getChurchId(), item.getAreaId());
	}

	private void fail(String url, Error error) {
		changeDownload(url, i -> {
			i.setDownloadStatus(Status.FAILED);
			i.setErrorCode(error.getValue());
		});
	}

	/**
	 * Applies the change to the stored item of the url while it is queued or downloading.
	 *
	 * @return the changed item, or null when its download was cancelled
	 */
	private synchronized DownloadItem changeDownload(String url, Consumer<DownloadItem> change) {
		final DownloadItem item = dao.getByUrl(url);
		// && binds tighter, so a missing record, or one neither queued nor downloading, counts as
		// cancelled.
		if (item == null || item.getDownloadStatus() != Status.QUEUED.getValue() && item.getDownloadStatus() != Status.DOWNLOADING.getValue()) {
			return null;
		}
		change.accept(item);
		item.setLastUpdate(new Date());
		dao.insertAll(item);
		return item;
	}

	/**
	 * Cancels or deletes the downloads of the items, or of every item of the area when none is
	 * given: their files go, and the items keep only their play progress.
	 */
	public synchronized void delete(String churchId, String areaId, DownloadItem... items) {
		final List<DownloadItem> list = items.length > 0 ? Arrays.asList(items) : dao.getAllByArea(churchId, areaId);
		for (DownloadItem given : list) {
			// Read again by url, so fields stored since the caller got its object are not
			// overwritten.
			final DownloadItem item = dao.getByUrl(given.getUrl());
			if (item != null) {
				final File file = item.getLocalFile();
				file.delete();
				new File(file.getPath() + ".part").delete();
				// Status NONE is what a running fetch() sees in changeDownload() and stops on.
				item.setDownloadStatus(Status.NONE);
				item.setSize(-1);
				item.setDownloadedBytes(0);
				item.setLastUpdate(new Date());
				dao.insertAll(item);
			}
		}
		countDownloads(churchId, areaId);
	}

	/**
	 * A series area tells its list whether it has downloaded episodes.
	 */
	private void countDownloads(String churchId, String areaId) {
		// Any other kind of area, or null, is left alone.
		final AbstractArea area = app.createChurch(churchId).getAreaById(areaId);
		if (area instanceof SermonSeriesArea) {
			((SermonSeriesArea) area).setHasDownloadedPodcasts(countDownloadedItemsInAreaByStatus(churchId, areaId) > 0);
		}
	}
}
