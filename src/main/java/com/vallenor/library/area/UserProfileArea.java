package com.vallenor.library.area;

import android.os.Bundle;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;

/**
 * The user's account (type and id "user-profile"): sign up, log in and the profile, which
 * ChurchActivity shows in its authentication sheet. ChurchAreaBuilder adds it to each church, with
 * the my-details and giving-history areas. It also keeps the record that the user has logged in
 * on this device, in the app settings.
 */
public class UserProfileArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = UserProfileArea.class.getSimpleName();

	/**
	 * No church id is appended, so this one flag covers every church on the device.
	 */
	private static final String PREFS_USER_LOGGED_IN = "PREFS_USER_LOGGED_IN";
	/**
	 * The screen the area opens at: "login" or "signup".
	 */
	public static final String XTRA_SCREEN = "com.vallenor.XTRA_USER_PROFILE_SCREEN";

	public UserProfileArea(Church church, String id) {
		super(church, id);
		// Opened from the slide-out menu and the profile, not from the drawer or the More list.
		setFirstLevelMenu(false);
		setShowInMoreList(false);
		setShowInMoreMenu(false);
	}

	/**
	 * Records that the user has logged in on this device; THubUtils calls it before fetching the
	 * profile.
	 */
	public static void markUserLoggedIn() {
		// Nothing here ever sets it back to false. apply() writes asynchronously.
		LibApplication.getInstance().getSettings().edit().putBoolean(PREFS_USER_LOGGED_IN, true).apply();
	}

	/**
	 * The arguments that open the area at its log-in screen.
	 */
	public Bundle getArgumentsForLoginIn() {
		final Bundle args = new Bundle();
		// Holds only the screen; the church and area arguments must be added by the caller.
		args.putString(XTRA_SCREEN, "login");
		return args;
	}

	/**
	 * The arguments that open the area at its sign-up screen.
	 */
	public Bundle getArgumentsForSignUp() {
		final Bundle args = new Bundle();
		// The other value read against XTRA_SCREEN; any other string is not one of the two
		// screens.
		args.putString(XTRA_SCREEN, "signup");
		return args;
	}

	@Override
	public String getType() {
		return "user-profile";
	}
}
