/*
 * Loads a church on a background task and publishes the result through LiveData. selectChurch
 * stores the id and starts a load, and refreshChurch repeats the load for the stored id, so it
 * relies on selectChurch having run first. Each load builds the church, fully loads it when online
 * and falls back to the cache otherwise. It then makes that church the app's current one and
 * publishes the full load, or null.
 */
package com.vallenor.library.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.DeviceUtil;

/**
 * Loads the church shown by the activity off the main thread and publishes it; null is published
 * when the church could not be loaded.
 */
public class ChurchViewModel extends AndroidViewModel {
    private final MutableLiveData<Church> selectedChurch = new MutableLiveData<>();
    private String churchId;

    public ChurchViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<Church> getSelectedChurch() {
        return selectedChurch;
    }

    public void selectChurch(String churchId) {
        this.churchId = churchId;
        refreshChurch();
    }

    /**
     * Each call starts a new task and never cancels earlier ones; overlapping tasks all set the
     * same LiveData, so the one that finishes last decides the value.
     */
    public void refreshChurch() {
        new LoadChurchAsyncTask((LibApplication) getApplication(), selectedChurch).execute(churchId);
    }

    private static class LoadChurchAsyncTask extends AsyncTask<String, Void, Church> {
        private final LibApplication app;
        private final MutableLiveData<Church> result;

        LoadChurchAsyncTask(LibApplication app, MutableLiveData<Church> result) {
            this.app = app;
            this.result = result;
        }

        @Override
        protected Church doInBackground(String... churchIds) {
            Church church = app.createChurch(churchIds[0]);
            // Offline, loadChurch is never tried and loaded stays null, which also sends the cache
            // fallback below.
            Church loaded = DeviceUtil.isOnline(app) ? app.loadChurch(church, 0, Church.LOAD_LEVEL.FULL_LOADED) : null;
            if (loaded == null) {
                // Without a connection, what the cache holds still names the church and its contacts.
                app.loadSimpleChurch(church, -1);
            }
            // This runs even when the full load failed, so the app's current church can be the
            // cache-only one while observers receive null.
            app.setCurrentChurch(church);
            return loaded;
        }

        @Override
        protected void onPostExecute(Church church) {
            result.setValue(church);
        }
    }
}
