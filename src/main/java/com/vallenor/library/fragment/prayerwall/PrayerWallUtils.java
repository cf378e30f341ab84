/*
 * Tracks which prayer wall requests the user has committed to pray for, per church, in a database
 * table reached through committedPrayerWallPostDao, and sends new requests, comments and
 * commit-to-pray calls to the server through the application's loader. A listener from
 * getCommitToPrayClickListener starts CommitToPrayAsyncTask, which posts the commit off the main
 * thread and stores the returned count under the church id via commitPrayerWallPost. Back on the
 * main thread, if the fragment is still live, the task updates the PrayRequest and calls
 * CommitToPrayResult. getPrayerWallPostCommits prefers a positive cached count over the request's
 * own count, and migrateSettingToDb moves older SharedPreferences data into the same table.
 */
package com.vallenor.library.fragment.prayerwall;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.thub.UserProfileUtil;
import com.vallenor.library.util.Utils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrayerWallUtils {

    private static final boolean DEBUG = false;
    private static final String TAG = PrayerWallUtils.class.getSimpleName();

    static String getTag() {
        return TAG;
    }

    private final LibApplication mApplication;

    public PrayerWallUtils(LibApplication application) {
        mApplication = application;
    }

    public void resetPrayerWallPostCommits(String churchId) {
        mApplication.getDatabase().committedPrayerWallPostDao().clearCommittedCache(churchId);
    }

    public void deletePrayerWallPostCommits() {
        mApplication.getDatabase().committedPrayerWallPostDao().deleteAll();
    }

    /**
     * Ids from the "COMMITTED_PW_POST" set are first staged with church "*" and a zero cache. Each
     * id that also appears in a favorite church's counter map is inserted with that church and its
     * count, and is dropped from the staged set. Only ids with no per-church entry end up as "*"
     * rows. Example: set {a, b} and church 7 with map {a: 3} give rows (a, 7, 3) and (b, *, 0).
     * CONFLICT_IGNORE keeps any existing row with the same key. Key removals only go through the
     * editor, which this method does not apply.
     */
    public void migrateSettingToDb(SupportSQLiteDatabase db, SharedPreferences settings, SharedPreferences.Editor editor) {
        Map<String, ContentValues> contentValuesMap = new HashMap<>();
        for (String post : mApplication.getSettings().getStringSet("COMMITTED_PW_POST", new HashSet<String>())) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("prayerwall_post_id", post);
            contentValues.put("church_id", "*");
            contentValues.put("commitedCache", 0);
            contentValuesMap.put(post, contentValues);
        }
        editor.remove("COMMITTED_PW_POST");

        for (String churchId : mApplication.getFavoritesIds()) {
            for (Map.Entry<String, Integer> idToValueMap : Utils.loadIntegerMap(settings, "PREFS_COMMITTED_PW_POST_COUNTER_CACHE_" + churchId).entrySet()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("prayerwall_post_id", idToValueMap.getKey());
                contentValues.put("church_id", churchId);
                contentValues.put("commitedCache", idToValueMap.getValue());
                db.insert("CommittedPrayerWallPost", SQLiteDatabase.CONFLICT_IGNORE, contentValues);
                contentValuesMap.remove(idToValueMap.getKey());
            }
        }

        editor.remove("PREFS_COMMITTED_PW_POST_COUNTER_CACHE_");
        for (ContentValues contentValues : contentValuesMap.values()) {
            db.insert("CommittedPrayerWallPost", SQLiteDatabase.CONFLICT_IGNORE, contentValues);
        }
    }

    /**
     * Stores the server's count for this church, then deletes the "*" placeholder row for the same
     * id, so a migrated post is tracked only under its real church. It runs on the task's
     * background thread, so the database calls and the save request stay off the main thread.
     */
    private void commitPrayerWallPost(String churchId, String id, int counterValue) {
        CommittedPrayerWallPost committedPrayerWallPost = new CommittedPrayerWallPost(id, churchId, counterValue);
        mApplication.getDatabase().committedPrayerWallPostDao().insertAll(committedPrayerWallPost);
        CommittedPrayerWallPost defaultCommittedPrayerWallPost = new CommittedPrayerWallPost(id, "*", 0);
        mApplication.getDatabase().committedPrayerWallPostDao().delete(defaultCommittedPrayerWallPost);
        UserProfileUtil.saveAppDataAsync();
    }

    public boolean isPrayerWallRequestCommitted(String churchId, String id) {
        return mApplication.getDatabase().committedPrayerWallPostDao().getCommittedPrayerWallPostCount(id, churchId) > 0;
    }

    /**
     * A missing row, or a cache of zero or less (as restored and migrated rows have), falls back
     * to the request's own pray count. Example: cache 0 with request count 12 returns 12; cache 15
     * returns 15.
     */
    public int getPrayerWallPostCommits(String churchId, PrayRequest prayRequest) {
        CommittedPrayerWallPost committedPrayerWallPost = mApplication.getDatabase().committedPrayerWallPostDao().findById(prayRequest.getId(), churchId);
        if (committedPrayerWallPost == null || committedPrayerWallPost.getCommitedCache() <= 0) {
            return prayRequest.getPrayCount();
        } else {
            return committedPrayerWallPost.getCommitedCache();
        }
    }

    /**
     *
     * @param requestBody - post content
     * @return true if the comment was posted
     */
    public boolean postPrayComment(PrayRequest prayRequest, Church church,
                                   String requestBody) {

        // A null church is sent as organisation id "0", the same id used when caching commits.
        final String url = mApplication.getConfig().getPrayerWallCreateCommentPostUrl(church != null ? church.getId() : "0", prayRequest.getId());
        try {
            mApplication.getLoader().post(url, requestBody);
            return true;
        } catch (Exception e) {
            Log.e("PrayerWallArea", e.toString());
            return false;
        }

    }

    /**
     * Builds a JSON body with orgId, title, author and body, using orgId "0" for a null church.
     * Any exception, JSON or network, yields false.
     */
    public boolean postPrayRequest(Church church, String requestContext, String author, String body) {
        final String url = mApplication.getConfig().getPrayerWallCreatePostUrl();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orgId", church != null ? church.getId() : "0");
            jsonObject.put("title", requestContext);
            jsonObject.put("author", author);
            jsonObject.put("body", body);
            mApplication.getLoader().postJSON(url, jsonObject.toString());
            return true;
        } catch (Exception e) {
            Log.e("PrayerWallArea", e.toString());
            return false;
        }
    }

    /**
     * Returns the server response parsed as an int, or -1 when the request fails or the response
     * is not an integer.
     */
    private int commitToPray(PrayRequest prayRequest, Church church) {
        final String url = mApplication.getConfig().getPrayerWallCommitToPrayPostUrl(prayRequest.getId());
        int result = -1;
        try {
            String resultStr = mApplication.getLoader().post(url);
            result = Integer.parseInt(resultStr);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("PrayerWallArea", e.toString());
        }
        return result;
    }


    /**
     * Both callbacks are invoked from onPostExecute on the main thread, and only while the
     * fragment is live; sucess receives the new pray count.
     */
    public interface CommitToPrayResult {
        void sucess(int prayCount);

        void error();
    }

    public View.OnClickListener getCommitToPrayClickListener(final LibAbstractActivity activity, final AbstractFragment fragment, final PrayRequest prayRequest, final CommitToPrayResult result) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The church is read from the activity at click time. Each click builds a new task
                // because an AsyncTask instance can be executed only once.
                new CommitToPrayAsyncTask(activity, fragment, prayRequest, activity.getChurch(), result).execute();
            }
        };
    }

    public View.OnClickListener getAlreadyCommittedOnClickListener(final LibAbstractActivity activity) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.infoToast(R.string.prayerwall_already_committed_to_pray).show();
            }
        };
    }



    /**
     * Holds the activity and fragment through weak references, so a pending network call does not
     * keep them alive; the outcome is dropped if either is gone. newPrayCount is written in
     * doInBackground and read in onPostExecute, which AsyncTask orders.
     */
    private class CommitToPrayAsyncTask extends AsyncTask<Void, Void, Integer> {

        private final WeakReference<LibAbstractActivity> activityRef;
        private final WeakReference<? extends AbstractFragment> fragmentRef;
        private final PrayRequest prayRequest;
        private final Church church;
        private final CommitToPrayResult prayResult;
        private Toast toast;
        private int newPrayCount;

        CommitToPrayAsyncTask(LibAbstractActivity activity, AbstractFragment fragment, PrayRequest prayRequest, Church church, CommitToPrayResult prayResult) {
            this.activityRef = new WeakReference<>(activity);
            this.fragmentRef = new WeakReference<>(fragment);
            this.prayRequest = prayRequest;
            this.church = church;
            this.prayResult = prayResult;
        }

        @Override
        protected Integer doInBackground(Void... values) {
            // -1 means failure. Only a positive server count counts as success, so a reply of 0 is
            // handled as an error.
            int result = -1;
            try {
                newPrayCount = commitToPray(prayRequest, church);
                if (newPrayCount > 0) {
                    // church comes from activity.getChurch() when the task is created; if it is
                    // null, the commit is cached under church id "0", as the server requests use.
                    commitPrayerWallPost(church != null ? church.getId() : "0", prayRequest.getId(), newPrayCount);
                    result = newPrayCount;
                }
            } catch (Exception e) {
                Log.w(TAG, "Error submitting the commit to pray");
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer postConfirm) {
            // toast was set in onPreExecute, which AsyncTask runs before doInBackground, so it is
            // set by the time this runs.
            toast.cancel();
            LibAbstractActivity activity = activityRef.get();

            // When the screen is gone the result is not shown, but the database row was already
            // written in the background.
            if (AbstractFragment.isLiveFragment(activity, fragmentRef.get())) {
                if (postConfirm > 0) {
                    activity.infoToast(R.string.prayerwall_commit_to_pray_thank_you);
                    prayRequest.setAlreadyCommited(true);
                    prayRequest.setPrayCount(postConfirm);
                    // On this branch newPrayCount equals postConfirm.
                    prayResult.sucess(newPrayCount);
                } else {
                    activity.warningToast(R.string.prayerwall_commit_to_pray_error);
                    prayResult.error();
                }
            }

            super.onPostExecute(postConfirm);

        }

        @Override
        protected void onPreExecute() {
            // Kept so it can be cancelled once the result arrives.
            toast = activityRef.get().infoToast(R.string.prayerwall_commit_to_pray_trying);
        }

    }

    public void restoreCommitedPrayerWallPost(String churchId, Collection<String> commitedIds) {
        // Restored ids get a zero cache, which getPrayerWallPostCommits treats as no cached count,
        // so the server count is shown for them.
        CommittedPrayerWallPost[] commitedPosts = new CommittedPrayerWallPost[commitedIds.size()];
        int i = 0;
        for (String commitedId : commitedIds) {
            commitedPosts[i++] = new CommittedPrayerWallPost(commitedId, churchId, 0);
        }
        mApplication.getDatabase().committedPrayerWallPostDao().insertAll(commitedPosts);
    }

    /**
     * Returns only ids stored under this exact church id.
     */
    public List<String> getAllCommitedPrayerWallPosts(String churchId) {
        return mApplication.getDatabase().committedPrayerWallPostDao().getAllCommitedIdsByChurch(churchId);
    }
}
