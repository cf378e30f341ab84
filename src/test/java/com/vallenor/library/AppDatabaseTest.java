/*
 * Checks each Room DAO of AppDatabase against a fresh in-memory database that setUp builds and
 * tearDown closes, so no rows carry over from one test to the next. Each DAO test writes rows,
 * reads them back through the DAO's finders and counts, then empties the table with deleteAll. One
 * test opens a file database that already holds an unrelated table, so Room must validate its
 * schema rather than only create it. The DownloadItem test swaps the task executor of the
 * architecture components so a LiveData query delivers its values on the calling thread.
 */
package com.vallenor.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.room.Room;

import com.tonyodev.fetch2.Status;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.ArrayList;
import java.util.List;

/**
 * The Room queries the app's jobs rest on, run through the hand-written AppDatabase_Impl on
 * Robolectric's SQLite. A plain Application keeps LibApplication's start-up out of these tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {

    /**
     * The database the running test uses; it is rebuilt before each test and closed after it, so
     * every test starts from empty tables.
     */
    private AppDatabase db;

    @Before
    public void setUp() {
        // Room refuses DAO calls on the main thread unless they are allowed, and these tests call
        // the DAOs directly and synchronously.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries()
                // Room's table-change checks run at once, not on a thread that may lag behind a test.
                .setQueryExecutor(Runnable::run)
                .build();
    }

    @After
    public void tearDown() {
        // An in-memory database loses its contents when closed, which keeps one test's rows out of
        // the next.
        db.close();
    }

    /**
     * Room runs onValidateSchema when it creates its tables in a database that already holds one,
     * so this checks the hand-written TableInfo against the tables createAllTables made.
     */
    @Test
    public void schemaValidatesAgainstCreatedTables() {
        Application app = RuntimeEnvironment.getApplication();
        File file = app.getDatabasePath("validate.db");
        // Creates the app's databases directory first, since opening the file fails if its
        // directory is missing.
        file.getParentFile().mkdirs();
        SQLiteDatabase plain = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The unrelated table gives the file content before Room touches it; nothing reads it
        // afterwards.
        plain.execSQL("CREATE TABLE unrelated (id INTEGER)");
        // Closed before Room opens the same file, so the two connections never overlap.
        plain.close();

        // Same file name as above, so Room opens the prepared file instead of creating an empty
        // one.
        AppDatabase fileDb = Room.databaseBuilder(app, AppDatabase.class, "validate.db")
                .allowMainThreadQueries()
                // Room's table-change checks run at once, not on a thread that may lag behind a test.
                .setQueryExecutor(Runnable::run)
                .build();
        try {
            // Room opens the database on first use, so this insert is where creation and schema
            // validation run; a mismatch in the TableInfo would throw here.
            fileDb.savedNoteDao().insertAll(new SavedNote("u", "n"));
            assertEquals(1, fileDb.savedNoteDao().getAll().size());
        } finally {
            // Closed in finally so a failed assertion still releases the file.
            fileDb.close();
        }
    }

    @Test
    public void churchInfoDao() {
        ChurchInfoDao dao = db.churchInfoDao();
        // An unknown church yields null, not an empty row.
        assertNull(dao.findByChurch("c1"));

        Date notified = new Date(1000L);
        // The assertions below require the date to come back equal at millisecond value, the set
        // of group ids to come back equal, and the null photo date to stay null rather than turn
        // into a date.
        dao.insertAll(new ChurchInfo("c1", notified, new HashSet<>(Arrays.asList("g1", "g2")), null));
        ChurchInfo info = dao.findByChurch("c1");
        assertEquals(notified, info.getLastNotification());
        assertEquals(new HashSet<>(Arrays.asList("g1", "g2")), info.getEnabledGroups());
        assertNull(info.getLastPhotoUpdate());

        info.setEnabledGroups(new HashSet<>(Arrays.asList("g3")));
        info.setLastPhotoUpdate(new Date(2000L));
        dao.update(info);
        // Read again through a fresh query, so the check sees the stored row and not the changed
        // object in memory.
        info = dao.findByChurch("c1");
        assertEquals(new HashSet<>(Arrays.asList("g3")), info.getEnabledGroups());
        assertEquals(new Date(2000L), info.getLastPhotoUpdate());

        // REPLACE: a second insert for the same church overwrites the row.
        dao.insertAll(new ChurchInfo("c1", null, new HashSet<>(), null), new ChurchInfo("c2", null, new HashSet<>(), null));
        // c1 is replaced and c2 added: two rows, not three.
        assertEquals(2, dao.getAll().size());
        // The replacement's empty group set comes back empty rather than null, or isEmpty would
        // throw.
        assertTrue(dao.findByChurch("c1").getEnabledGroups().isEmpty());

        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void enabledNotificationChurchDao() {
        EnabledNotificationChurchDao dao = db.enabledNotificationChurchDao();
        assertNull(dao.findByMasterChurch("m1"));

        dao.insertAll(new EnabledNotificationChurch("m1", 1, new HashSet<>(Arrays.asList("c1"))));
        EnabledNotificationChurch e = dao.findByMasterChurch("m1");
        // addMember returns true for an id not yet in the set; after update, the used counter goes
        // from 1 to 2 and the set holds c1 and c2.
        assertTrue(e.addMember("c2"));
        dao.update(e);
        e = dao.findByMasterChurch("m1");
        assertEquals(2, e.getUsedCounter());
        assertEquals(new HashSet<>(Arrays.asList("c1", "c2")), e.getEnabledChurches());

        // A second insert for m1 replaces the row: one row remains, and its set holds only c3,
        // with c1 and c2 gone.
        dao.insertAll(new EnabledNotificationChurch("m1", 1, new HashSet<>(Arrays.asList("c3"))));
        List<EnabledNotificationChurch> all = dao.getAll();
        assertEquals(1, all.size());
        assertEquals(new HashSet<>(Arrays.asList("c3")), all.get(0).getEnabledChurches());

        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void initializedMulticampusDao() {
        InitializedMulticampusDao dao = db.initializedMulticampusDao();
        // The count comes back as a boxed Integer, and as 0 rather than null when nothing matches.
        assertEquals(Integer.valueOf(0), dao.getInitializedMulticampusCount("m1"));

        dao.insertAll(new InitializedMulticampus("m1"));
        // Inserting m1 twice still leaves one row, so a duplicate key doesn't add a second row.
        dao.insertAll(new InitializedMulticampus("m1"));
        assertEquals(Integer.valueOf(1), dao.getInitializedMulticampusCount("m1"));
        // Ids match exactly, so the m1 row doesn't count for m2.
        assertEquals(Integer.valueOf(0), dao.getInitializedMulticampusCount("m2"));

        // A stored "*" counts as initialized for every master campus.
        dao.insertAll(new InitializedMulticampus("*"));
        // m2 counts 1 through the * row alone, and getAll sees exactly two rows, m1 and *.
        assertEquals(Integer.valueOf(1), dao.getInitializedMulticampusCount("m2"));
        assertEquals(2, dao.getAll().size());
    }

    @Test
    public void readAlertDao() {
        ReadAlertDao dao = db.readAlertDao();
        // Alert a1 appears for two churches, so a row is identified by the pair of church and
        // alert id. The fourth argument is the archived flag, as isArchived on a1/c2 shows; the
        // third decides which alerts the read list returns.
        dao.insertAll(new ReadAlert("a1", "c1", true, false),
                new ReadAlert("a2", "c1", false, true),
                new ReadAlert("a1", "c2", true, true));

        // Of c1's two alerts, only a1 has the third argument true and only a2 is archived, so each
        // id list holds one id.
        assertEquals(Arrays.asList("a1"), dao.getReadAllIdsByChurch("c1"));
        assertEquals(Arrays.asList("a2"), dao.getAllArchivedIdsByChurch("c1"));
        assertEquals(2, dao.getAllByChurch("c1").size());
        // An alert id with no row for that church yields null.
        assertNull(dao.loadById("a3", "c1"));

        ReadAlert alert = dao.loadById("a1", "c2");
        assertEquals("c2", alert.getChurchId());
        assertTrue(alert.isArchived());

        // REPLACE on (church_id, alert_id): writing the row back changes it in place.
        alert.setArchived(false);
        dao.insertAll(alert);
        assertFalse(dao.loadById("a1", "c2").isArchived());
        // Still three rows after the write-back.
        assertEquals(3, dao.getAll().size());

        // delete goes by key alone: the flags passed here differ from the stored ones, yet a1 for
        // c1 goes while a1 for c2 stays.
        dao.delete(new ReadAlert("a1", "c1", false, false));
        assertNull(dao.loadById("a1", "c1"));
        assertNotNull(dao.loadById("a1", "c2"));

        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void savedNoteDao() {
        SavedNoteDao dao = db.savedNoteDao();
        // Notes are keyed by URL.
        dao.insertAll(new SavedNote("http://x/1", "first"), new SavedNote("http://x/2", "second"));
        assertEquals(2, dao.getAll().size());
        assertEquals("first", dao.loadById("http://x/1").getNote());

        // Inserting the same URL again replaces the text: still two rows, the first now holding
        // "edited".
        dao.insertAll(new SavedNote("http://x/1", "edited"));
        assertEquals(2, dao.getAll().size());
        assertEquals("edited", dao.loadById("http://x/1").getNote());

        // The empty note text doesn't have to match; delete goes by URL.
        dao.delete(new SavedNote("http://x/2", ""));
        assertNull(dao.loadById("http://x/2"));

        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void committedPrayerWallPostDao() {
        CommittedPrayerWallPostDao dao = db.committedPrayerWallPostDao();
        // No row for the post yet, so the count is 0.
        assertEquals(Integer.valueOf(0), dao.getCommittedPrayerWallPostCount("p1", "c1"));

        // A "*" placeholder marks the post as committed for every church.
        dao.insertAll(new CommittedPrayerWallPost("p1", "*", 0));
        // The * row alone makes the count 1 for c1.
        assertEquals(Integer.valueOf(1), dao.getCommittedPrayerWallPostCount("p1", "c1"));

        // Commit for the church, then drop the placeholder, as PrayerWallUtils does.
        dao.insertAll(new CommittedPrayerWallPost("p1", "c1", 5));
        dao.delete(new CommittedPrayerWallPost("p1", "*", 0));
        // After the swap, c1 still counts 1 from its own row, while c2, covered only by the * row,
        // drops to 0.
        assertEquals(Integer.valueOf(1), dao.getCommittedPrayerWallPostCount("p1", "c1"));
        assertEquals(Integer.valueOf(0), dao.getCommittedPrayerWallPostCount("p1", "c2"));
        // The third constructor argument comes back as the committed cache, 5 here.
        assertEquals(5, dao.findById("p1", "c1").getCommitedCache());
        assertNull(dao.findById("p1", "c2"));

        // p1/c1 with 7 replaces the 5; p2 and p3 add rows, so c1 holds p1 and p2 and c2 holds p3.
        dao.insertAll(new CommittedPrayerWallPost("p1", "c1", 7), new CommittedPrayerWallPost("p2", "c1", 3),
                new CommittedPrayerWallPost("p3", "c2", 1));
        assertEquals(7, dao.findById("p1", "c1").getCommitedCache());
        // Compared as sets because the ids' order isn't part of the check.
        assertEquals(new HashSet<>(Arrays.asList("p1", "p2")), new HashSet<>(dao.getAllCommitedIdsByChurch("c1")));
        assertEquals(2, dao.loadAllByChurch("c1").size());

        // clearCommittedCache returns the number of rows it changed: c1's two rows, p1 and p2,
        // drop to 0, while p3 under c2 keeps its cache of 1.
        assertEquals(2, dao.clearCommittedCache("c1"));
        assertEquals(0, dao.findById("p1", "c1").getCommitedCache());
        assertEquals(1, dao.findById("p3", "c2").getCommitedCache());

        dao.deleteAll();
        assertTrue(dao.getAll().isEmpty());
    }

    @Test
    public void downloadItemDao() {
        DownloadItemDao dao = db.downloadItemDao();
        // a and b share church c1 and area ar1; c belongs to c2 and gets no status set.
        DownloadItem done = new DownloadItem("http://x/a.mp3", "c1", "ar1", "i1", "A");
        done.setDownloadStatus(Status.COMPLETED);
        DownloadItem queued = new DownloadItem("http://x/b.mp3", "c1", "ar1", "i2", "B");
        queued.setDownloadStatus(Status.QUEUED);
        dao.insertAll(done, queued, new DownloadItem("http://x/c.mp3", "c2", "ar1", "i3", "C"));

        DownloadItem item = dao.getByUrl("http://x/a.mp3");
        // The read-back item must equal the inserted one by DownloadItem's equals.
        assertEquals(done, item);
        // The status comes back as an int, and Status.valueOf turns it into the fetch2 enum again.
        assertEquals(Status.COMPLETED, Status.valueOf(item.getDownloadStatus()));
        // The status filter takes an array of int values: with COMPLETED alone only a counts; with
        // COMPLETED and QUEUED both a and b count. c lies outside c1/ar1 either way.
        assertEquals(1, dao.countItemsInAreaWithStatus("c1", "ar1", new int[]{Status.COMPLETED.getValue()}));
        assertEquals(2, dao.countItemsInAreaWithStatus("c1", "ar1", new int[]{Status.COMPLETED.getValue(), Status.QUEUED.getValue()}));
        assertEquals(2, dao.getAllByArea("c1", "ar1").size());

        // Played items need progress and a play date: oldest first, or the newest ten first.
        assertTrue(dao.gePlayedItems("c1").isEmpty());
        // a gets 40000 progress and a play date of 2000 ms; b below gets 1000 and 1000 ms, the
        // older date.
        item.setPlayProgress(40000);
        item.setLastPlayUpdate(new Date(2000L));
        dao.updateAll(item);
        DownloadItem other = dao.getByUrl("http://x/b.mp3");
        other.setPlayProgress(1000);
        other.setLastPlayUpdate(new Date(1000L));
        // insertAll on b's existing URL overwrites its row with the new progress and date.
        dao.insertAll(other);
        // b, played at 1000 ms, leads oldest-first; a, played at 2000 ms, leads newest-first.
        assertEquals("http://x/b.mp3", dao.gePlayedItems("c1").get(0).getUrl());
        assertEquals("http://x/a.mp3", dao.getLastPlayedItems("c1").get(0).getUrl());

        // getDistinctByUrl passes a changed row on and holds back an unchanged one.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            // Running disk work and main-thread posts inline, and reporting the main thread, lets
            // LiveData deliver each value before the next statement.
            @Override public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            @Override public void postToMainThread(Runnable runnable) { runnable.run(); }
            @Override public boolean isMainThread() { return true; }
        });
        try {
            List<DownloadItem> seen = new ArrayList<>();
            // observeForever delivers the current row at once, which is the first of the two
            // values expected in seen.
            dao.getDistinctByUrl("c1", "http://x/a.mp3").observeForever(seen::add);
            // Writing the item back unchanged adds nothing to seen.
            dao.updateAll(item);
            item.setPlayProgress(50000);
            // The changed progress produces the second value, 50000.
            dao.updateAll(item);
            assertEquals(2, seen.size());
            assertEquals(50000, seen.get(1).getPlayProgress());
        } finally {
            // A null delegate restores the default executor, so later tests don't run on the
            // inline one.
            ArchTaskExecutor.getInstance().setDelegate(null);
        }

        // delete removes b by its URL; a remains until deleteAll.
        dao.delete(other);
        assertNull(dao.getByUrl("http://x/b.mp3"));
        dao.deleteAll();
        assertNull(dao.getByUrl("http://x/a.mp3"));
    }
}
