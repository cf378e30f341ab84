/*
 * Shows or hides the church's give button and slides it out of sight on pause and back in on
 * resume.
 */
package com.vallenor.library;

import android.app.Activity;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.vallenor.library.fragment.common.AbstractPullToRefreshListAreaFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;

/**
 * The church's floating give button on the list screens of areas that carry it.
 */
public class FabHelper {
	private final ChurchActivity activity;
	private final FloatingActionButton giveButton;

	public FabHelper(ChurchActivity activity, AbstractPullToRefreshListAreaFragment<?, ?, ?, ?> fragment, View rootView) {
		this.activity = activity;
		this.giveButton = rootView.findViewById(R.id.give_fab);
		setupChurch(activity.getChurch());
	}

	/**
	 * Can be called again when the church changes; a null church, the flag off or a blank URL all
	 * hide it.
	 */
	public void setupChurch(Church church) {
		boolean show = church != null && church.isShowFloatingGiveButton()
				&& StringUtils.isNotBlank(church.getFloatingButtonGiveURL());
		giveButton.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			giveButton.setContentDescription(church.getFloatingButtonGiveLabel());
			// The listener reads the URL from the church given here, so a later setupChurch call
			// replaces it.
			giveButton.setOnClickListener(v -> activity.goUrl(church.getFloatingButtonGiveURL(), "FloatingGive"));
		}
	}

	public boolean onBackPressed() {
		return false;
	}

	public void onPause() {
		animateFABDown(activity, giveButton);
	}

	public void onResume() {
		animateFABUp(activity, giveButton);
	}

	public static void animateFABDown(Activity activity, FloatingActionButton fab) {
		// Moving down by twice its own height takes the button fully below its resting place; 200
		// ms per slide.
		fab.animate().translationY(fab.getHeight() * 2f).setDuration(200).start();
	}

	public static void animateFABUp(Activity activity, FloatingActionButton fab) {
		fab.animate().translationY(0).setDuration(200).start();
	}
}
