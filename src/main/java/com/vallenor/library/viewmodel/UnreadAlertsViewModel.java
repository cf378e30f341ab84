package com.vallenor.library.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Number of unread alerts of the home church, shared by the whole app. Safe to set off the main thread.
 */
public class UnreadAlertsViewModel {
	private final MutableLiveData<Integer> unreadAlerts = new MutableLiveData<>();

	public LiveData<Integer> getUnreadAlerts() {
		return unreadAlerts;
	}

	public void setUnreadAlerts(int count) {
		// Posted, so getValue() right after this still returns the old count.
		unreadAlerts.postValue(count);
	}
}
