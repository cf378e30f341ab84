package com.vallenor.library.area;

import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

/**
 * The app settings (type "settings"), opened from the drawer's settings menu item. Its screen,
 * SettingsFragment, is not part of this build yet, so the builder does not build it and the menu
 * item stays hidden.
 */
public class SettingsArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = SettingsArea.class.getSimpleName();
	public static final Icon contactSupportIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf1cd);

	public SettingsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "settings";
	}
}
