package com.vallenor.library;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.vallenor.library.downloadManager.DownloadItem;
import com.vallenor.library.downloadManager.DownloadItemDao;
import com.vallenor.library.fragment.alerts.ReadAlert;
import com.vallenor.library.fragment.alerts.ReadAlertDao;
import com.vallenor.library.fragment.notes.SavedNote;
import com.vallenor.library.fragment.notes.SavedNoteDao;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPost;
import com.vallenor.library.fragment.prayerwall.CommittedPrayerWallPostDao;
import com.vallenor.library.multicampus.InitializedMulticampus;
import com.vallenor.library.multicampus.InitializedMulticampusDao;
import com.vallenor.library.settings.ChurchInfo;
import com.vallenor.library.settings.ChurchInfoDao;
import com.vallenor.library.settings.EnabledNotificationChurch;
import com.vallenor.library.settings.EnabledNotificationChurchDao;

/**
 * The app's Room database. No annotation processor runs in this build: AppDatabase_Impl, which
 * Room.databaseBuilder finds by name, is written by hand in Room's generated shape, so a change to
 * an entity or to this list must be made there too.
 */
@Database(entities = {
		ChurchInfo.class,
		EnabledNotificationChurch.class,
		InitializedMulticampus.class,
		ReadAlert.class,
		SavedNote.class,
		CommittedPrayerWallPost.class,
		DownloadItem.class
}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

	// Each getter is implemented in AppDatabase_Impl, which builds its *Dao_Impl once and then
	// reuses it. A new DAO needs a getter there and an entry in getRequiredTypeConverters. The
	// version 1 above must equal the Delegate version in AppDatabase_Impl.
	public abstract ChurchInfoDao churchInfoDao();

	public abstract EnabledNotificationChurchDao enabledNotificationChurchDao();

	public abstract InitializedMulticampusDao initializedMulticampusDao();

	public abstract ReadAlertDao readAlertDao();

	public abstract SavedNoteDao savedNoteDao();

	public abstract CommittedPrayerWallPostDao committedPrayerWallPostDao();

	public abstract DownloadItemDao downloadItemDao();
}
