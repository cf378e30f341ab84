/*
 * Room data-access object for the DownloadItem table; Room generates the bodies of the abstract
 * methods from their annotations. Queries select rows by church, area, status set, URL or play
 * recency. Methods returning LiveData run when observed and emit again when the table changes,
 * while those returning plain values or lists run on the calling thread. getDistinctByUrl wraps
 * the protected URL query in DistinctLiveData, using DownloadItem.equals to decide whether a new
 * value differs from the last one.
 */
package com.vallenor.library.downloadManager;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.vallenor.library.util.DistinctLiveData;

import java.util.List;

@Dao
public abstract class DownloadItemDao {

  //Insert or updates the item
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  public abstract void insertAll(DownloadItem... downloadItem);

  /**
   * Rows are matched by the primary key url; items whose URL has no row are not inserted.
   */
  @Update(onConflict = OnConflictStrategy.REPLACE)
  public abstract void updateAll(DownloadItem... downloadItem);

  @Delete
  public abstract void delete(DownloadItem... downloadItem);

  //Gets all items
  @Query("SELECT * FROM DownloadItem")
  public abstract LiveData<List<DownloadItem>> getAll();

  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND area_id = :areaId")
  public abstract List<DownloadItem> getAllByArea(String churchId, String areaId);

  @Query("DELETE FROM DownloadItem WHERE church_id = :churchId")
  public abstract void deleteAllByChurch(String churchId);

  @Query("DELETE FROM DownloadItem")
  public abstract void deleteAll();

  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND area_id = :areaId")
  public abstract LiveData<List<DownloadItem>> loadAllByArea(String churchId, String areaId);

  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId")
  public abstract LiveData<List<DownloadItem>> loadAllByChurch(String churchId);

  @Query("SELECT * FROM DownloadItem WHERE url = :url")
  public abstract DownloadItem getByUrl(String url);

  /**
   * The status array is expanded into the IN list, so one call can count several Fetch status
   * values together.
   */
  @Query("SELECT COUNT(*) FROM DownloadItem WHERE church_id = :churchId AND area_id = :areaId AND download_status IN (:status)")
  public abstract int countItemsInAreaWithStatus(String churchId, String areaId, int[] status);

  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND area_id = :areaId AND download_status IN (:status)")
  public abstract List<DownloadItem> fetchItemsByAreaWithStatus(String churchId, String areaId, int[] status);

  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND area_id = :areaId AND download_status IN (:status)")
  public abstract LiveData<List<DownloadItem>> getItemsByAreaWithStatus(String churchId, String areaId, int[] status);

  /**
   * Only items with positive progress and a recorded play time, newest first and at most 10.
   */
  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND play_progress > 0 AND last_play_update IS NOT NULL ORDER BY last_play_update DESC LIMIT 10")
  public abstract LiveData<List<DownloadItem>> loadLastPlayedItems(String churchId);

  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND play_progress > 0 AND last_play_update IS NOT NULL ORDER BY last_play_update DESC LIMIT 10")
  public abstract List<DownloadItem> getLastPlayedItems(String churchId);

  /**
   * Same filter as the recent-played queries, but oldest first with no limit.
   */
  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND play_progress > 0 AND last_play_update IS NOT NULL ORDER BY last_play_update")
  public abstract List<DownloadItem> gePlayedItems(String churchId);

  /**
   * Protected so that callers reach it through getDistinctByUrl.
   */
  @Query("SELECT * FROM DownloadItem WHERE church_id = :churchId AND url = :url")
  protected abstract LiveData<DownloadItem> getLiveByChurchAndUrl(String churchId, String url);

  /**
   * Clears the playing flag on every row that has it set.
   */
  @Query("UPDATE DownloadItem SET is_playing = 0 WHERE is_playing = 1")
  public abstract void resetPlayingItems();

  /**
   * Returns a distinct LiveData of a Download Item matching the church id and url.
   *
   * @return LiveData  Source where data type is the matching Download Item.
   */
  public LiveData<DownloadItem> getDistinctByUrl(String churchId, String url) {
    return new DistinctLiveData<DownloadItem>() {
      @Override
      protected LiveData<DownloadItem> getSource() {
        return getLiveByChurchAndUrl(churchId, url);
      }

      @Override
      protected boolean areEqual(DownloadItem newItem, DownloadItem oldItem) {
        // With no earlier item, the new one always counts as a change, so the first value is
        // emitted.
        if (oldItem == null) {
          return false;
        }

        // A null new item makes equals return false, so a deleted row also counts as a change.
        return oldItem.equals(newItem);
      }
    }.asLiveData();
  }
}
