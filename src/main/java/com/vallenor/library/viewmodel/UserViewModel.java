package com.vallenor.library.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.vallenor.library.model.User;

/**
 * The signed-in user, shared by the whole app; null when signed out. Safe to set off the main thread.
 */
public class UserViewModel {
	private final MutableLiveData<User> user = new MutableLiveData<>();

	public LiveData<User> getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user.postValue(user);
	}

	public void clearUser() {
		// Posted like setUser, so a set followed by a clear ends as null.
		user.postValue(null);
	}
}
