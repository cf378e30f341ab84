package com.vallenor.library.util;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

/**
 * A convenience class for creating a
 * {@link MediatorLiveData} that wraps a source {@link LiveData} so that it
 * only notifies Observers when a new and different value
 * has been received.
 *
 * @param <ResultType> The type of data that the source will return,
 *                     wrapped in a LiveData instance.
 */
public abstract class DistinctLiveData<ResultType> {

    /**
     * This is called from the superclass constructor before subclass fields are initialised, so it
     * must not depend on them.
     */
    protected abstract LiveData<ResultType> getSource();

    private final MediatorLiveData<ResultType> result = new MediatorLiveData<>();

    public DistinctLiveData() {
        result.addSource(getSource(), new Observer<ResultType>() {
            ResultType lastValue;
            boolean started = false;
            @Override
            public void onChanged(@Nullable ResultType newValue) {
                if (!started) {
                    //always pass the initial value through
                    started = true;
                } else {
                    // Equality is checked only when the new value is non-null or both values are
                    // null. A null that follows a non-null value is always passed on.
                    if ((newValue != null || lastValue == null)
                            && DistinctLiveData.this.areEqual(newValue, lastValue)) {
                        // don't update if new value is the same as the last
                        return;
                    }
                }
                lastValue = newValue;
                // postValue delivers on the main thread later. Several values posted before then
                // collapse into the last one.
                result.postValue(lastValue);
            }
        });
    }

    public LiveData<ResultType> asLiveData() {
        return result;
    }

    /**
     * The default compares references. Override this for value equality.
     */
    protected boolean areEqual(ResultType newValue, ResultType oldValue) {
        return newValue == oldValue;
    }
}
