/*
 * Watches the lifecycle of every activity to tell a user leaving the app from one moving between
 * screens. For LibAbstractActivity instances that are not no-history, starts and stops adjust
 * activityCount. Resumed ones become currentActivity, and pause and resume are passed to a
 * UserSessionHelper, which reports each finished session to mUserSessionEnded. setExited raises
 * the exited flag, and creating any activity clears it.
 */
package com.vallenor.library;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.vallenor.library.gcm.GCMSession;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.UserSessionHelper;

public class UserSessionActivityCallback implements Application.ActivityLifecycleCallbacks {
	@SuppressWarnings("unused")
	private static final String TAG = UserSessionActivityCallback.class.getSimpleName();

	private static final boolean DEBUG = false;
	private static final int USER_SESSION_THRESHOLD_MILLIS = 1000; // 1 second

	/**
	 * Keep the number of Activities started and not stopped, so we
	 * can decide if the user is "leaving" the app or just moving between
	 * various activities.
	 */
	private int activityCount;

	private LibAbstractActivity currentActivity;

	private final LibApplication libApplication;

	/**
	 * Only sessions longer than the threshold are sent. From 10000 to 10800 lasts 800 ms and is
	 * dropped, while 10000 to 11500 lasts 1500 ms and is reported. Exactly 1000 ms is dropped
	 * because the test is strict.
	 */
	private UserSessionHelper.OnUserSessionEnd mUserSessionEnded = new UserSessionHelper.OnUserSessionEnd() {
		@Override
		public void onSessionEnd(final long startTime, final long endTime) {
			if(endTime - startTime > USER_SESSION_THRESHOLD_MILLIS) {
				try {
					final String registrationToken = GCMSession.getRegistrationToken(libApplication);

					if (StringUtils.isNotBlank(registrationToken)) {
						// The server call runs on its own thread so the callback returns at once.
						// The catch below covers only the token lookup and the thread start, not
						// failures inside run.
						new Thread(new Runnable() {
							@Override
							public void run() {
								libApplication.getGcmServerUtilities().sessionEnds(libApplication,
														registrationToken,
														startTime,
														endTime);
							}
						}).start();
					}
				} catch(Exception e) {
					Log.w(TAG, "Exception clearing badgets!!", e);
				}
			}
		}
	};
	private UserSessionHelper sessionHelper;

	/**
	 * The app may be exiting.  We want to tell various things a little differently at that point.
	 * We'll set this flag when we know exit is underway (if possible).
	 */
	private boolean exited;

	public UserSessionActivityCallback (LibApplication libApplication) {
		activityCount = 0;
		sessionHelper = new UserSessionHelper(mUserSessionEnded);
		this.libApplication = libApplication;
	}

	public int getActivityCount () {
		return activityCount;
	}

	public LibAbstractActivity getCurrentActivity () {
		return currentActivity;
	}

	public boolean isExited () {
		return exited;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		exited = false;
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity instanceof LibAbstractActivity) {
			((LibAbstractActivity) activity).setActivityResumed(false);
			sessionHelper.onActivityPaused();
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activity instanceof LibAbstractActivity) {
			LibAbstractActivity churchActivity = (LibAbstractActivity) activity;
			churchActivity.setActivityResumed(true);
			currentActivity = churchActivity;
			sessionHelper.onActivityResumed();
			// The ChurchActivity checks run only after the activity is marked resumed and stored
			// as current.
			if (activity instanceof ChurchActivity){
				((ChurchActivity) activity).afterInitializationChecks();
			}
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Starts and stops use the same test, so each counted start is matched by one counted
		// stop.
		if (activity instanceof LibAbstractActivity && ! DeviceUtil.isActivityNoHistory(libApplication, activity)) {
			activityCount ++;
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (activity instanceof LibAbstractActivity && ! DeviceUtil.isActivityNoHistory(libApplication, activity)) {
			// The floor at zero keeps the count from going negative, for example when setExited
			// has reset it while activities were still started.
			if (activityCount > 0) {
				activityCount --;
			}
		}
	}

	public void setExited () {
		exited = true;
		activityCount = 0;
	}
}
