package com.vallenor.library.area;

import com.vallenor.library.model.Church;

/**
 * The signed-in user's details (type and id "my-details"): email, phone number and preferred
 * service, shown by MyDetailsFragment from the profile. ChurchAreaBuilder adds it with the
 * user-profile area.
 */
public class UserDetailsArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = UserDetailsArea.class.getSimpleName();

	public UserDetailsArea(Church church, String id) {
		super(church, id);
		// Opened from the slide-out menu and the profile, not from the drawer or the More list.
		setFirstLevelMenu(false);
		// These flags are set only at creation; this class does nothing again after initFromXML.
		setShowInMoreList(false);
		setShowInMoreMenu(false);
	}

	@Override
	public String getType() {
		// The type and the id are the same string.
		return "my-details";
	}
}
