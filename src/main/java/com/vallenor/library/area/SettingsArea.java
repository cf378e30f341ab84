package com.vallenor.library.area;

import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

import org.w3c.dom.Element;

/**
 * The app settings (type "settings"). ChurchAreaBuilder adds three to each church, none of them an
 * element of the church XML: the settings screen (id "settings", opened from the drawer's settings
 * menu item), the notification settings (id "notification-settings", opened from the settings
 * screen) and the notification groups dialog (id "show-group-notifications"). ChurchActivity tells
 * them apart by id.
 */
public class SettingsArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = SettingsArea.class.getSimpleName();
	/**
	 * One shared instance for every church.
	 */
	public static final Icon contactSupportIcon = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xf1cd);

	public SettingsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "settings";
	}

	/**
	 * Settings are opened from menus and from each other, so they are kept out of the drawer, the
	 * More list and the menu cards.
	 */
	@Override
	public void initFromXML(Element a) {
		super.initFromXML(a);
		setFirstLevelMenu(false);
		setShowInMoreList(false);
		setShowInMoreMenu(false);
		// Set after super.initFromXML, so no element can put a settings area into these menus or
		// cards.
		setShowMenuCard(Boolean.FALSE);
	}
}
