/*
 * Records in the Room table of InitializedMulticampus rows which master campuses have been
 * initialized, and shows the dialog for picking a campus member. initializeMulticampus sets the
 * flag on the Church object, then writes the church's master campus id on a new thread.
 * isMulticampusInitialized counts matching rows on the calling thread, and a '*' row counts for
 * every id. migrateSettingToDb moves SharedPreferences keys into that table. Choosing a member in
 * the dialog can initialize the church and then open the member's church.
 */
package com.vallenor.library.multicampus;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallenor.library.AppDatabase;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.ThemeHelper;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MulticampusUtils {
	private static final boolean DEBUG = false;
	private final static String TAG = "MulticampusUtils";
	private final LibApplication mApplication;

	public MulticampusUtils(LibApplication mApplication) {
		this.mApplication = mApplication;
	}

	public void initializeMulticampus(final Church church) {
		// The flag on the Church is set when the thread runs, but the row is written afterwards,
		// so a count read right after this call can still be 0.
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {
				church.setInitializedMulticampus(true);
				InitializedMulticampusDao initializedMulticampusDao = mApplication.getDatabase().initializedMulticampusDao();
				initializedMulticampusDao.insertAll(new InitializedMulticampus(church.getMasterCampusId()));
			}
		});
		t.start();
	}

	public boolean isMulticampusInitialized(Church church) {
		InitializedMulticampusDao initializedMulticampusDao = mApplication.getDatabase().initializedMulticampusDao();
		Integer count = initializedMulticampusDao.getInitializedMulticampusCount(church.getMasterCampusId());
		// The count from COUNT(*) is never null, so unboxing it is sound, and any '*' row makes
		// this true for every church.
		return count > 0;
	}

	public void migrateSettingToDb(AppDatabase appDatabase, SharedPreferences sharedPreferences, SharedPreferences.Editor sharedPreferencesEditor) {
		InitializedMulticampusDao dao = appDatabase.initializedMulticampusDao();
		List<InitializedMulticampus> list = new ArrayList<>();
		// The bare key covers all campuses, so it becomes the '*' row that the count query matches
		// for any id.
		if (sharedPreferences.contains("PREFS_MULTICAMPUS_INITIALIZED")) {
			list.add(new InitializedMulticampus("*"));
			sharedPreferencesEditor.remove("PREFS_MULTICAMPUS_INITIALIZED");
		} else {
			Map<String, ?> map = sharedPreferences.getAll();
			Set<String> keys = map.keySet();
			for (String key : keys) {
				if (key.startsWith("PREFS_MULTICAMPUS_INITIALIZED")) {
					// The prefix is 29 characters and one more separator character is skipped, so
					// "PREFS_MULTICAMPUS_INITIALIZED_42" gives id "42".
					String masterChurchId = key.substring(30);
					list.add(new InitializedMulticampus(masterChurchId));
					// Removals only go to the editor, and nothing here commits or applies it, so
					// the caller must do that.
					sharedPreferencesEditor.remove(key);
				}
			}
		}
		// When nothing qualifies, no insert runs at all.
		if(list.size() > 0) {
			dao.insertAll(list.toArray(new InitializedMulticampus[0]));
		}
	}

	public void openMembersDialog(final LibAbstractActivity activity, final Church church, boolean showCancel) {
		List<String> memberNames = new ArrayList<String>();
		for (Church.MultiCampusMember member : church.getMembers()) {
			memberNames.add(member.getName());
		}
		// The names follow the order of getMembers, so the clicked index maps straight back to its
		// member, and a false showCancel stops back presses and outside taps from dismissing the
		// dialog.
		MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity).setCancelable(showCancel).setItems(memberNames.toArray(new String[]{}),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Church.MultiCampusMember member = church.getMembers().get(which);
						// The church is switched when no home church is set, when the member is a
						// different church, or when this church is not yet initialized, and
						// otherwise the tap only closes the dialog.
						if (StringUtils.isBlank(mApplication.getHomeChurchId()) || !church.getId().equals(member.getChurchId()) || !church.isInitializedMulticampus()) {
							initializeMulticampus(church);
							Church homeChurch = mApplication.createChurch(member.getChurchId());
							LibAbstractActivity.goChurch(activity, homeChurch);
						}
					}
				});
		LayoutInflater inf = LayoutInflater.from(dialogBuilder.getContext());
		// The view is inflated against the activity's root layout with attachToRoot set to false,
		// so layout params resolve while the view is handed to the dialog as its custom title.
		View view = inf.inflate(R.layout.dialog_members_title, activity.getRootLayout(), false);
		view.setBackgroundColor(church.getNavBarColor());

		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		if (StringUtils.isNotBlank(church.getNavLogoURL())) {
			imageView.setVisibility(View.VISIBLE);
			int width = DeviceUtil.getDisplayWidth(activity);
			int height = (int) ThemeHelper.dipToPixels(40);
			// The logo is bounded to the display width by 40dp, and centerInside keeps its aspect
			// ratio inside that box.
			Glide.with(activity).load(church.getNavLogoURL()).override(width, height).centerInside().into(imageView);
		} else {
			imageView.setVisibility(View.GONE);
		}

		TextView textView = (TextView) view.findViewById(R.id.title);
		textView.setTextColor(church.getNavBarComplementaryColor());
		textView.setText(church.getMembersMenuTitle());

		dialogBuilder.setCustomTitle(view);
		activity.showDialog(dialogBuilder);
	}
}
