package com.vallenor.library.downloadManager;

import com.tonyodev.fetch2.Status;
import com.vallenor.library.LibApplication;

import java.util.Date;
import java.util.List;

/**
 * The app's record of downloaded media and of how far each was played, kept in the database.
 * Calls run on the caller's thread, which must not be the main one.
 */
public class DownloadManager {
	private static final boolean DEBUG = false;
	private static final String TAG = "DownloadManager";

	private final DownloadItemDao dao;
	private String currentChurchId;

	public DownloadManager(LibApplication app) {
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
	 * Stores the play state of one media item: the given item, else the one of that url, else a new one.
	 */
	public void restoreDownloadStatus(DownloadItem item, String url, String churchId, String areaId, String itemId,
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
		if (lastPlayUpdate != null) {
			item.setLastPlayUpdate(lastPlayUpdate);
		}
		dao.insertAll(item);
	}

	public void deleteAll() {
		dao.deleteAll();
	}
}
