/*
 * Shared base of the app's activities. It resolves the church to show, preferring churchLiveData
 * over the application's current church, and derives menu colors from it. It also wraps toasts and
 * dialogs and opens links through outside apps. The storage permission request holds one pending
 * callback until the system answers. Static helpers switch the home church and decide whether a
 * loaded church needs a redraw.
 */
package com.vallenor.library;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;

/**
 * Base of the app's activities: the current church, its theme, toasts, dialogs and links.
 */
public abstract class LibAbstractActivity extends AppCompatActivity {
	private static final boolean DEBUG = false;
	private static final String TAG = "LibAbstractActivity";
	/**
	 * Request code that ties the permission answer back to checkStoragePermission.
	 */
	private static final int REQUEST_STORAGE_PERMISSION = 1;

	/**
	 * Activities that are shown in portrait only.
	 */
	public interface PortraitOnlyActivity {
	}

	protected LibApplication libApplication;
	/**
	 * Set by subclasses; while it holds no value getChurch falls back to the application's current
	 * church.
	 */
	protected final MutableLiveData<Church> churchLiveData = new MutableLiveData<>();
	private ThemeHelper themeHelper;
	private boolean activityResumed;
	/**
	 * The callback waiting for the storage permission answer; only one is kept at a time.
	 */
	private Runnable onStoragePermissionGranted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		libApplication = (LibApplication) getApplication();
		// The orientation is set before super.onCreate so the activity starts in portrait rather
		// than rotating after it is created.
		if (this instanceof PortraitOnlyActivity) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onCreate(savedInstanceState);
		// Built after super.onCreate, so subclasses may use getThemeHelper only from their own
		// onCreate on, after calling super.
		themeHelper = new ThemeHelper(this);
	}

	public Church getChurch() {
		Church church = churchLiveData.getValue();
		// May still be null when neither source has a church.
		return church != null ? church : libApplication.getCurrentChurch();
	}

	public LiveData<Church> getChurchLiveData() {
		return churchLiveData;
	}

	public ThemeHelper getThemeHelper() {
		return themeHelper;
	}

	public int getMenuItemColor() {
		Church church = getChurch();
		// White stands in while no church is known.
		return church != null ? church.getThemeComplementaryColor() : Color.WHITE;
	}

	public ColorFilter getMenuItemColorFilter(int color) {
		// SRC_IN keeps the drawable's alpha and replaces its colors, so an icon is tinted in one
		// flat color.
		return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
	}

	public ColorFilter getMenuItemDisabledColorFilter() {
		return getMenuItemColorFilter(ContextCompat.getColor(this, R.color.lightGray));
	}

	public ViewGroup getRootLayout() {
		return findViewById(android.R.id.content);
	}

	public void setupDisplayHomeUp() {
	}

	public void setActivityResumed(boolean resumed) {
		this.activityResumed = resumed;
	}

	public AlertDialog showDialog(MaterialAlertDialogBuilder builder) {
		return builder.show();
	}

	/**
	 * A message dialog with an OK button, not shown yet.
	 */
	public AlertDialog createDialog(String title, String message) {
		return new MaterialAlertDialogBuilder(this)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}

	public Toast infoToast(int resId) {
		return infoToast(getString(resId));
	}

	public Toast infoToast(String text) {
		return showToast(text);
	}

	public Toast warningToast(int resId) {
		return warningToast(getString(resId));
	}

	public Toast warningToast(String text) {
		// Info, warning and error toasts all end in the same long toast; only the text differs.
		return showToast(text);
	}

	public Toast errorToast(String text) {
		return showToast(text);
	}

	private Toast showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.show();
		return toast;
	}

	@SuppressWarnings("deprecation")
	public void setToolbarProgressBarIndeterminateVisibility(boolean visible) {
		setProgressBarIndeterminateVisibility(visible);
	}

	/**
	 * Runs onGranted once the app may write to the public Downloads folder: at once from Android
	 * 10 on or when allowed, else after the user allows it.
	 */
	public void checkStoragePermission(Runnable onGranted) {
		// From Android 10 (Q) on the permission is not asked for, and the callback runs at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			onGranted.run();
		} else {
			// A second call before the user answers replaces this callback, so only the latest one
			// can run.
			onStoragePermissionGranted = onGranted;
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_STORAGE_PERMISSION && onStoragePermissionGranted != null) {
			// An empty result, such as a cancelled request, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				onStoragePermissionGranted.run();
			}
			// Cleared on denial as well, so a later grant cannot run a stale callback.
			onStoragePermissionGranted = null;
		}
	}

	/**
	 * Opens the url with the app that handles it; the tag names the action for the statistics.
	 */
	public void goUrl(String url, String tag) {
		// Null and blank URLs are ignored without a message.
		if (StringUtils.isBlank(url)) {
			return;
		}
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// The tag only appears in this log line, beside the URL no app could open.
			Log.w(TAG, "No app opens " + url + " (" + tag + ")");
		}
	}

	public void callChurch(View v) {
		goUrl("tel:" + getChurch().getPhone(), "CallUs");
	}

	public void sendChurchEmail(View v) {
		goUrl("mailto:" + getChurch().getEmail(), "EmailUs");
	}

	public void visitChurchWebsite(View v) {
		goUrl(getChurch().getWebsite(), "VisitWebsite");
	}

	/**
	 * Follows the target: a web address opens in the browser; activities that show areas do more.
	 */
	public void handleClick(ClickTarget target) {
		// Any other target type does nothing at this level.
		if (target.getGotoItemType() == ClickTarget.GOTOITEMTYPE.WebUrl) {
			goUrl(target.getGotoUrl(), null);
		}
	}

	/**
	 * Makes the given church the home church and shows it: the church screen is started anew for it.
	 */
	public static void goChurch(LibAbstractActivity activity, Church church) {
		// The home church id and the current church are both set before the screen starts, so the
		// new ChurchActivity finds this church.
		activity.libApplication.setHomeChurchId(church.getId());
		activity.libApplication.setCurrentChurch(church);
		Intent intent = new Intent(activity, ChurchActivity.class);
		intent.putExtra(ChurchActivity.XTRA_CHURCH_ID, church.getId());
		// CLEAR_TOP closes activities above an existing ChurchActivity in the task, so it is shown
		// for the new church instead of stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * True when the loaded church is another one, or newer than the one shown before.
	 */
	public static boolean shouldChurchUpdate(String churchId, long lastChurchUpdateMillis, Church church) {
		// Example: id "a" shown at 1000 ms and church "a" updated at 2000 ms gives true; with no
		// update date only a different id gives true; a null church always gives false.
		return church != null && (!church.getId().equals(churchId)
				|| church.getUpdated() != null && church.getUpdated().getTime() > lastChurchUpdateMillis);
	}
}
