/*
 * Shows the offline screen for the current church. onCreate sets the layout first, because every
 * findViewById in refreshContactButtons depends on it. The refresh then colours the header, sets
 * the title and hides each contact button that has no data. The two visit methods open the
 * church's Facebook or Twitter address through goUrl.
 */
package com.vallenor.library;

import android.os.Bundle;
import android.view.View;

import com.vallenor.library.model.Church;
import com.vallenor.library.util.DeviceUtil;
import com.vallenor.library.util.StringUtils;

public class OfflineActivity extends LibAbstractActivity implements LibAbstractActivity.PortraitOnlyActivity {

	@SuppressWarnings("unused") private static final String TAG = OfflineActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);

		// Buttons are only ever set to GONE here and never made visible again.
		refreshContactButtons();
	}

	protected void refreshContactButtons () {

		View twitterButton = findViewById(R.id.twitter_button);
		View facebookButton = findViewById(R.id.facebook_button);
		View phoneButton = findViewById(R.id.phone_button);
		View emailButton = findViewById(R.id.email_button);
		View webButton = findViewById(R.id.web_button);
		View twitterSpacer = findViewById(R.id.twitter_spacer);
		View facebookSpacer = findViewById(R.id.facebook_spacer);
		View phoneSpacer = findViewById(R.id.phone_spacer);
		View emailSpacer = findViewById(R.id.email_spacer);

		Church church = libApplication.getCurrentChurch();

		// With no current church, the header colour and title keep their layout values, and every
		// check below hides its button.
		if (church != null) {
			findViewById(R.id.header).setBackgroundColor(church.getThemeColor());
			setTitle(church.getName());
		}

		// Each button is hidden together with its spacer so no gap is left. A blank URL counts the
		// same as no church.
		if (church == null || StringUtils.isBlank(church.getTwitterURL())) {
			twitterButton.setVisibility(View.GONE);
			twitterSpacer.setVisibility(View.GONE);
		}
		if (church == null || StringUtils.isBlank(church.getFacebookURL())) {
			facebookButton.setVisibility(View.GONE);
			facebookSpacer.setVisibility(View.GONE);
		}
		// The phone button also needs the device to report phone ability, so it stays hidden on
		// such a device even when a number is set.
		if (! DeviceUtil.hasPhoneAbility(libApplication) || church == null || StringUtils.isBlank(church.getPhone())) {
			phoneButton.setVisibility(View.GONE);
			phoneSpacer.setVisibility(View.GONE);
		}
		if (church == null || StringUtils.isBlank(church.getEmail())) {
			emailButton.setVisibility(View.GONE);
			emailSpacer.setVisibility(View.GONE);
		}
		// The web button has no spacer to hide.
		if (church == null || StringUtils.isBlank(church.getWebsite())) {
			webButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The View parameter matches the signature Android uses for layout click handlers; it is not
	 * read.
	 */
	public void visitChurchFacebook(View view) {
		this.goUrl(getChurch().getFacebookURL(), "VisitFacebook");
	}

	public void visitChurchTwitter(View view) {
		this.goUrl(getChurch().getTwitterURL(), "VisitTwitter");
	}
}
