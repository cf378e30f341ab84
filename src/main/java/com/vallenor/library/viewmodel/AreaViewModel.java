/*
 * Holds a church's currently selected area in LiveData and loads feed-based areas off the main
 * thread before publishing them. selectArea picks an area by id and either publishes it at once
 * or, for an unloaded feed area, starts a background load and publishes it when the load ends.
 * loadAreaPage and refreshArea then reload whatever area is already held, while non-feed areas are
 * just re-posted so observers see the current value again. The background task calls loadEntries
 * on the area object itself, so the value posted is the same instance with its entries updated.
 */
package com.vallenor.library.viewmodel;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenor.library.LibApplication;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AbstractBasicFeedArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;

public class AreaViewModel<A extends AbstractArea> extends AndroidViewModel {
    private static final String TAG = "AreaViewModel";
    private static final boolean DEBUG = false;
    /**
     * The single value shared by all three entry points and handed to each load task, which posts
     * its result back into it.
     */
    private final MutableLiveData<A> selectedarea = new MutableLiveData<>();

    public AreaViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<A> getSelectedArea(){
        return selectedarea;
    }

    /**
     * Reads the current value synchronously, so it depends on selectArea having set it first; with
     * nothing selected, null is re-posted.
     */
    @UiThread
    public void loadAreaPage(int page){
        final AbstractArea area = selectedarea.getValue();
        if(area instanceof AbstractBasicFeedArea){
            final LibApplication app = (LibApplication) getApplication();
            // Passes 0 as stale together with the requested page.
            final LoadAreaAsyncTask loader = new LoadAreaAsyncTask(app, area.getChurch(), 0, page, selectedarea);
            loader.execute((AbstractBasicFeedArea) area);
        }else{
            selectedarea.postValue((A) area);
        }
    }

    @UiThread
    public void refreshArea (){
        AbstractArea area = selectedarea.getValue();
        if(area instanceof AbstractBasicFeedArea){
            final LibApplication app = (LibApplication) getApplication();
            final LoadAreaAsyncTask loader = new LoadAreaAsyncTask(app, area.getChurch(), 0, 0, selectedarea);
            loader.execute((AbstractBasicFeedArea) area);
        }else{
            selectedarea.postValue((A) area);
        }
    }

    /**
     * Returns true when a background load was started and the value will arrive later, and false
     * when the value was set immediately. A blank areaId sets the value to null.
     */
    @UiThread
    public boolean selectArea(Church mChurch, String areaId){
        final LibApplication app = (LibApplication) getApplication();
        AbstractArea area = null;

        if(StringUtils.isNotBlank(areaId)){
            area = mChurch.getAreaById(areaId);
            if(area instanceof AbstractBasicFeedArea) {

                final AbstractBasicFeedArea feedarea = (AbstractBasicFeedArea) area;
                // A feed area that is already loaded falls through and is set directly without
                // reloading.
                if(!feedarea.isLoaded()){
                    final LoadAreaAsyncTask loader = new LoadAreaAsyncTask(app, mChurch, 3600, 0, selectedarea);
                    loader.execute((AbstractBasicFeedArea) area);
                    return true;
                }
            }
        }
        // setValue is synchronous on the main thread, so observers see the area before this method
        // returns.
        selectedarea.setValue((A)area);
        return false;
    }

    /**
     * A non-static inner class so that it can use the outer type parameter A; its selectedarea
     * field shadows the outer one but holds the same LiveData.
     */
    private class LoadAreaAsyncTask extends AsyncTask<AbstractBasicFeedArea, Void, AbstractBasicFeedArea> {
        private final LibApplication app;
        private final Church church;
        private final int stale;
        private final int page;
        private final MutableLiveData<A> selectedarea;

        public LoadAreaAsyncTask(LibApplication app, Church church, int stale, int page, MutableLiveData<A> selectedarea) {
            this.app = app;
            this.church = church;
            this.stale = stale;
            this.page = page;
            this.selectedarea = selectedarea;
        }

        @Override
        protected AbstractBasicFeedArea doInBackground(AbstractBasicFeedArea... abstractChurchAreas) {
            final AbstractBasicFeedArea area = abstractChurchAreas[0];

            try {
                area.loadEntries(page);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return abstractChurchAreas[0];
        }

        @Override
        protected void onPostExecute(AbstractBasicFeedArea area) {
            this.selectedarea.postValue((A) area);
        }
    }
}
