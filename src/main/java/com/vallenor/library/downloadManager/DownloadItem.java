/*
 * Room entity with one row per media URL, holding the church, area and item it belongs to, its
 * Fetch download state and progress, and playback position. Static tables translate the stored
 * Fetch Status and Error integers into StatusData (icon, string resource, fallback label) and
 * readable messages, looked up by getStatusIconAndLabel and getErrorMessage. getLocalFile derives
 * the download location from the title, item id and the URL's extension. Play progress and
 * duration feed isPlayComplete and isPlayInProgress, which split at a 90% ratio.
 */
package com.vallenor.library.downloadManager;

import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import com.vallenor.library.R;
import com.vallenor.library.util.DateTypeConverter;
import com.vallenor.library.util.Utils;
import com.tonyodev.fetch2.Error;
import com.tonyodev.fetch2.Status;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The indices match the DAO's filters on church and area, and the item-level lookup within an
 * area.
 */
@Entity(tableName = "DownloadItem",
        indices = {@Index(value = {"church_id", "area_id"}), @Index(value = {"church_id", "area_id", "item_id"})} )
public class DownloadItem {
  private static final boolean DEBUG = false;
  private static final String TAG = DownloadItem.class.getSimpleName();

  // The URL is the primary key, so inserting another item with the same URL under REPLACE
  // overwrites the row.
  @ColumnInfo(name = "url")
  @PrimaryKey
  @NonNull private String url;

  @ColumnInfo(name = "church_id")
  @NonNull private String churchId;

  @ColumnInfo(name = "area_id")
  @NonNull private String areaId;

  @ColumnInfo(name = "item_id")
  @NonNull public String itemId;

  @ColumnInfo(name = "title")
  @NonNull private String title;

  // Set to -1 by the constructor until a download id is assigned.
  @ColumnInfo(name = "download_manager_id")
  @NonNull private int downloadManagerId;

  @ColumnInfo(name = "added_date")
  @TypeConverters({DateTypeConverter.class})
  @NonNull private Date addedDate;
  // Holds Status.getValue() rather than the enum, so it is stored as a plain integer and used
  // directly as the key into statusIcon.
  @ColumnInfo(name = "download_status")
  @NonNull private int downloadStatus;
  // -1 until the size is known.
  @ColumnInfo(name = "size")
  @NonNull private long size;
  @ColumnInfo(name = "downloaded_bytes")
  private long downloadedBytes;

  @ColumnInfo(name = "last_update")
  @TypeConverters({DateTypeConverter.class})
  @NonNull private Date lastUpdate;

  @ColumnInfo(name = "is_playing")
  private boolean isPlaying;

  // Both play fields start at -1, which makes isPlayComplete and isPlayInProgress false and keeps
  // the item out of the DAO's played-items queries, which require play_progress above 0.
  @ColumnInfo(name = "play_duration")
  private long playDuration;

  @ColumnInfo(name = "play_progress")
  private long playProgress;

  @ColumnInfo(name = "last_play_update")
  @TypeConverters({DateTypeConverter.class})
  public Date lastPlayUpdate;

  // Holds an Error.getValue() code; getErrorMessage reads it only when the status is FAILED.
  @ColumnInfo(name = "errorCode")
  private int errorCode;


  // The icon codes are Unicode code points that StatusData converts into a printable iconString.
  private static final StatusData downloadStatusIcon = new StatusData(0xF019, R.string.download_item_status_download, "Download");

  private static final StatusData deleteStatusIcon = new StatusData(0xf1f8, R.string.download_item_status_delete, "Delete");

  private static final StatusData stopStatusIcon = new StatusData(0xf04D, R.string.download_item_status_stop, "Stop");



  public static StatusData getDownloadIconAndLabel() {
    return downloadStatusIcon;
  }

  public static StatusData getDeleteStatusIconAndLabel() {
    return deleteStatusIcon;
  }

  public static StatusData getStopStatusIconAndLabel() {
    return stopStatusIcon;
  }

  // Each label is a fallback text; the formatted ones use positional placeholders, so one call
  // with the same three arguments fits every status: the second is shown as the total in progress
  // labels and as the file size once completed, the third as the error text.
  public static class StatusData {

    public final int iconCode;
    public final String iconString;
    public final int statusTextId;
    public final String label;

    public StatusData(int iconCode, int statusTextId, String label) {
      this.iconCode = iconCode;
      // Character.toChars returns one char for a code point up to 0xFFFF and a surrogate pair
      // above it.
      this.iconString = new String(Character.toChars(iconCode));
      this.statusTextId = statusTextId;
      this.label = label;
    }
  }


  // Keyed by Status.getValue(); a status missing from this map makes getStatusIconAndLabel return
  // null.
  private static final Map<Integer, StatusData> statusIcon;

  static {
    statusIcon = new HashMap<>();
    statusIcon.put(Status.QUEUED.getValue(), new StatusData(0xF017, R.string.download_item_status_enqueued, "Enqueued") );
    statusIcon.put(Status.ADDED.getValue(), new StatusData(0xF017, R.string.download_item_status_added, "Added"));
    // Downloading reuses the download icon but carries its own text and progress template.
    statusIcon.put(Status.DOWNLOADING.getValue(), new StatusData(downloadStatusIcon.iconCode, R.string.download_item_status_downloading,  "Downloading. Progress: %1$s of %2$s"));
    statusIcon.put(Status.PAUSED.getValue(), new StatusData(0xF04C, R.string.download_item_status_paused,  "Paused. Progress: %1$s of %2$s"));
    statusIcon.put(Status.COMPLETED.getValue(), new StatusData(0xF00C, R.string.download_item_status_completed,  "Downloaded. File size %2$s"));
    statusIcon.put(Status.FAILED.getValue(), new StatusData(0xF12A, R.string.download_item_status_failed, "Error/Failed: %3$s"));
    statusIcon.put(Status.DELETED.getValue(), new StatusData(0xF12A, R.string.download_item_status_delete, "Deleted"));
    statusIcon.put(Status.CANCELLED.getValue(), new StatusData(0xF12A, R.string.download_item_status_cancelled, "Cancelled"));
    statusIcon.put(Status.REMOVED.getValue(), new StatusData(0xF12A, R.string.download_item_status_removed, "Removed"));
    // NONE is the status the constructor sets, so a fresh item shows the shared download action.
    statusIcon.put(Status.NONE.getValue(), downloadStatusIcon);
  }

  // Keyed by Error.getValue(); a code not listed here gives a null message.
  private static final Map<Integer, String> errorMessages;

  static {
    errorMessages = new HashMap<>();
    errorMessages.put(Error.UNKNOWN.getValue(), "Unknown");
    errorMessages.put(Error.NONE.getValue(), "None");
    errorMessages.put(Error.FILE_NOT_CREATED.getValue(), "File Not Created");
    errorMessages.put(Error.CONNECTION_TIMED_OUT.getValue(), "Connection Timed Out");
    errorMessages.put(Error.UNKNOWN_HOST.getValue(), "Unknown Host");
    errorMessages.put(Error.HTTP_NOT_FOUND.getValue(), "HTTP Not Found");
    errorMessages.put(Error.WRITE_PERMISSION_DENIED.getValue(), "Write Permission Denied");
    errorMessages.put(Error.NO_STORAGE_SPACE.getValue(), "No storage Space");
    errorMessages.put(Error.NO_NETWORK_CONNECTION.getValue(), "No Network Connection");
    errorMessages.put(Error.EMPTY_RESPONSE_FROM_SERVER.getValue(), "Empty Response From Server");
    errorMessages.put(Error.REQUEST_ALREADY_EXIST.getValue(), "Request Already Exist");
    errorMessages.put(Error.DOWNLOAD_NOT_FOUND.getValue(), "Download Not Found");
    errorMessages.put(Error.FETCH_DATABASE_ERROR.getValue(), "Fetch Database Error");
    errorMessages.put(Error.REQUEST_WITH_ID_ALREADY_EXIST.getValue(), "Request With Id Already Exist");
    errorMessages.put(Error.REQUEST_NOT_SUCCESSFUL.getValue(), "Request Not Successful");
    errorMessages.put(Error.UNKNOWN_IO_ERROR.getValue(), "Unknown Io Error");
    errorMessages.put(Error.FILE_NOT_FOUND.getValue(), "File Not Found");
    errorMessages.put(Error.FETCH_FILE_SERVER_URL_INVALID.getValue(), "Fetch File Server Url Invalid");
    errorMessages.put(Error.INVALID_CONTENT_HASH.getValue(), "Invalid Content Hash");
    errorMessages.put(Error.FAILED_TO_UPDATE_REQUEST.getValue(), "Failed To Update Request");
    errorMessages.put(Error.FAILED_TO_ADD_COMPLETED_DOWNLOAD.getValue(), "Failed To Add Completed Download");
    errorMessages.put(Error.FETCH_FILE_SERVER_INVALID_RESPONSE.getValue(), "Fetch File Server Invalid Response");
    errorMessages.put(Error.REQUEST_DOES_NOT_EXIST.getValue(), "Request Does Not Exist");
    errorMessages.put(Error.ENQUEUE_NOT_SUCCESSFUL.getValue(), "Enqueue Not Successful");
    errorMessages.put(Error.COMPLETED_NOT_ADDED_SUCCESSFULLY.getValue(), "Completed Not Added Successfully");
    errorMessages.put(Error.ENQUEUED_REQUESTS_ARE_NOT_DISTINCT.getValue(), "Enqueued Requests Are Not Distinct");
    errorMessages.put(Error.FAILED_TO_RENAME_INCOMPLETE_DOWNLOAD_FILE.getValue(), "Failed To Rename Incomplete Download File");
    errorMessages.put(Error.FAILED_TO_RENAME_FILE.getValue(), "Failed To Rename File");
    errorMessages.put(Error.FILE_ALLOCATION_FAILED.getValue(), "File Allocation Failed");
  }


  // **********************************************************************************
  // Constructors
  // **********************************************************************************

  public DownloadItem(@NonNull String url, @NonNull String churchId, @NonNull String areaId, @NonNull String itemId, @NonNull String title) {
    this.url = url;
    this.churchId = churchId;
    this.areaId = areaId;
    this.itemId = itemId;
    this.title = title;
    // Sentinel values: -1 for an unassigned download id, NONE for the status, -1 for an unknown
    // size.
    this.downloadManagerId = -1;
    this.addedDate = new Date();
    this.downloadStatus = Status.NONE.getValue();
    this.size = -1;
    this.downloadedBytes = 0;
    this.lastUpdate= null;

    // lastUpdate ends up as the same Date object as addedDate, so changing that Date through its
    // setters would show in both fields.
    this.lastUpdate = this.addedDate;
    this.isPlaying = false;
    this.playDuration = -1;
    this.playProgress = -1;
    // The only date left null here; equals handles it separately from the non-null dates.
    this.lastPlayUpdate = null;

  }



  // **********************************************************************************
  // Public methods
  // **********************************************************************************
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // getClass rather than instanceof, so an instance of a subclass is never equal to a plain
    // DownloadItem.
    if (o == null || getClass() != o.getClass()) return false;
    DownloadItem downloadItem = (DownloadItem) o;
    // Compares every persisted column except errorCode; lastPlayUpdate is equal when both values
    // are null or both hold equal dates.
    return downloadManagerId == downloadItem.downloadManagerId &&
            downloadStatus == downloadItem.downloadStatus &&
            size == downloadItem.size &&
            downloadedBytes == downloadItem.downloadedBytes &&
            isPlaying == downloadItem.isPlaying &&
            playDuration == downloadItem.playDuration &&
            playProgress == downloadItem.playProgress &&
            url.equals(downloadItem.url) &&
            churchId.equals(downloadItem.churchId) &&
            areaId.equals(downloadItem.areaId) &&
            itemId.equals(downloadItem.itemId) &&
            title.equals(downloadItem.title) &&
            addedDate.equals(downloadItem.addedDate) &&
            lastUpdate.equals(downloadItem.lastUpdate) &&
            ((lastPlayUpdate == null && downloadItem.lastPlayUpdate == null) ||
                    (lastPlayUpdate != null && lastPlayUpdate.equals(downloadItem.lastPlayUpdate)));
  }

  @NonNull
  public Date getAddedDate() {
    return addedDate;
  }

  @NonNull
  public String getAreaId() {
    return areaId;
  }

  @NonNull
  public String getChurchId() {
    return churchId;
  }

  public int getDownloadManagerId() {
    return downloadManagerId;
  }

  @NonNull
  public int getDownloadStatus() {
    return downloadStatus;
  }

  public long getDownloadedBytes() {
    return downloadedBytes;
  }

  public int getErrorCode() { return errorCode; }

  public String getErrorMessage() {
    // Null unless the status is FAILED, and also null when the stored code has no entry in
    // errorMessages.
    return downloadStatus == Status.FAILED.getValue() ? errorMessages.get(errorCode) : null;
  }

  @NonNull
  public String getItemId() {
    return itemId;
  }

  @NonNull
  public Date getLastPlayUpdate() {
    return lastPlayUpdate;
  }

  @NonNull
  public Date getLastUpdate() {
    return lastUpdate;
  }

  /**
   * Returns the point where the media would be saved on the local device. The actual
   * existence of the file is not checked within this method, so check the
   * File.exists() outcome.
   *
   * @return A File object for the location after the URL is downloaded.
   */
  public  File getLocalFile() {
    // Resolves to an appmedia folder under the shared public Downloads directory and creates it as
    // a side effect if it is absent.
    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "appmedia");
    if(!directory.exists()){
      directory.mkdirs();
    }
    String[] pathParts = this.url.split("\\.");
    String end = "";
    // A URL with no dot gives one part and no extension.
    if (pathParts.length > 1) {

      end = "." + pathParts[pathParts.length - 1];
    }

    // Example: title "Sermon", item id "42" and a URL ending in ".mp3" give "Sermon_42.mp3" before
    // it is passed to Utils.satinizeFilename.
    String orginalFileName = Utils.satinizeFilename(this.title + "_" + this.itemId + end);
    File localFile = new File(directory, orginalFileName);
    return localFile;
  }

  public long getPlayDuration() {
    return playDuration;
  }

  public long getPlayProgress() {
    return playProgress;
  }

  public long getSize() {
    return size;
  }

  public StatusData getStatusIconAndLabel() {
    // Looks up the stored status integer; a status with no entry gives null.
    return statusIcon.get(downloadStatus);
  }

  @NonNull
  public String getTitle() {
    return title;
  }

  @NonNull
  public String getUrl() {
    return url;
  }


  @Override
  public int hashCode() {
    // Uses only url and churchId, both of which equals compares, so equal items always hash alike.
    return Objects.hash(url, churchId);
  }

  /**
   * Returns a boolean indicating if the current item has being played enough (90% of total
   * time)
   * @return A boolean value.
   */
  public boolean isPlayComplete() {
    // The duration check excludes the -1 default and avoids dividing by zero. Example: 95000 of
    // 100000 gives 0.95, which is complete.
    return this.playDuration > 0 && ((float)this.playProgress / this.playDuration > 0.9f);
  }

  /**
   * Returns a boolean indicating if the current play progress should be used to resume or
   * restart the media reproduction.
   *
   * @return A boolean value.
   */
  public boolean isPlayInProgress() {
    // Example: 40000 of 100000 gives 0.4 and counts as in progress, while 20000 fails the 30000
    // minimum. A ratio of exactly 0.9 is neither in progress nor complete.
    return this.playDuration > 0 && this.playProgress > 30000 &&
            ((float)this.playProgress / this.playDuration < 0.9f);
  }

  public boolean isPlaying() {
    return isPlaying;
  }

  public void setAddedDate(@NonNull Date addedDate) {
    this.addedDate = addedDate;
  }

  public void setDownloadManagerId(int downloadManagerId) {
    this.downloadManagerId = downloadManagerId;
  }

  // Stores the raw integer unchecked; a value with no statusIcon entry later yields a null icon.
  public void setDownloadStatus(int downloadStatus) {
    this.downloadStatus = downloadStatus;
  }
  public void setDownloadStatus(Status downloadStatus) {
    // Converts the Fetch enum to the integer form that the column and lookup tables use.
    this.downloadStatus = downloadStatus.getValue();
  }

  public void setDownloadedBytes(long downloadedBytes) {
    this.downloadedBytes = downloadedBytes;
  }

  public void setErrorCode(int errorCode) {
    this.errorCode = errorCode;
  }

  public void setLastPlayUpdate(@NonNull Date lastPlayUpdate) {
    this.lastPlayUpdate = lastPlayUpdate;
  }

  public void setLastUpdate(@NonNull Date lastUpdate) {
    this.lastUpdate = lastUpdate;
  }

  public void setPlayDuration(long playDuration) {
    this.playDuration = playDuration;
  }

  public void setPlayProgress(long playProgress) {
    this.playProgress = playProgress;
  }

  public void setPlaying(boolean playing) {
    isPlaying = playing;
  }

  public void setSize(long size) {
    this.size = size;
  }
}
