package com.vallenor.library.area;

import android.content.SharedPreferences;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

/**
 * One area of a church: a row of the drawer or the More list, shown by its own fragment. Areas
 * are built by ChurchAreaBuilder from the church XML's &lt;a type id .../&gt; elements, or by a
 * decoder for areas that have no element (services, app feeds, live streams). ChurchActivity
 * picks the area's fragment by getType().
 */
public abstract class AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = AbstractArea.class.getSimpleName();

	/**
	 * A value the user stored for a church under the key prefix, or null when none was stored.
	 */
	protected static String getChurchSetting(String keyPrefix, String churchId) {
		// Keys are the prefix followed by the church id, so one prefix holds a separate value for
		// each church.
		return LibApplication.getInstance().getSettings().getString(keyPrefix + churchId, null);
	}

	/**
	 * Writes a church's value restored from the user's saved app data; a blank value clears it. The
	 * caller applies the editor.
	 */
	protected static void restoreChurchSetting(SharedPreferences.Editor editor, String keyPrefix, String churchId, String value) {
		// Blank is treated like null, so an empty restored value removes the key and
		// getChurchSetting returns null.
		if (StringUtils.isNotBlank(value)) {
			editor.putString(keyPrefix + churchId, value);
		} else {
			editor.remove(keyPrefix + churchId);
		}
	}

	/**
	 * FontAwesome "circle", for areas whose element names no icon.
	 */
	private static final int DEFAULT_FA_ICON = 0xF111;

	/**
	 * Areas without an &lt;a&gt; element sort after all the ones that have one.
	 */
	private static final int NO_ORIGINAL_INDEX = Integer.MAX_VALUE;

	/**
	 * Marks areas whose list shows the church's floating give button.
	 */
	public interface FabAwareArea {
	}

	/**
	 * Marks areas whose list loads further pages when scrolled to the end.
	 */
	public interface SupportsLoadMore {
	}

	private final Church church;
	private final String id;
	private String title;
	private String shortTitle;
	private String longTitle;
	private Icon icon;
	private String bannerURL;
	private boolean firstLevelMenu;
	private boolean showInMoreList;
	private boolean showInMoreMenu;
	private Boolean showMenuCard;
	private int originalIndex;

	protected AbstractArea(Church church, String id) {
		this.church = church;
		this.id = id;
		// Called here too, so an area built without an element still has the default icon, flags
		// and index.
		reset();
	}

	/**
	 * Puts every field read from XML back to its default.
	 */
	private void reset() {
		title = null;
		shortTitle = null;
		longTitle = null;
		icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, DEFAULT_FA_ICON);
		bannerURL = null;
		firstLevelMenu = true;
		showInMoreList = true;
		showInMoreMenu = true;
		showMenuCard = null;
		// Integer.MAX_VALUE sorts after every real element index.
		originalIndex = NO_ORIGINAL_INDEX;
	}

	/**
	 * The XML type string of the area, e.g. "home". ChurchDecoder reuses an old instance only
	 * when this equals the element's type.
	 */
	public abstract String getType();

	/**
	 * Reads the &lt;a&gt; attributes title, shortTitle, longTitle, icon (FontAwesome code in hex),
	 * banner, firstLevel, showInMore and showMenuCard. Runs on new and on reused instances, so
	 * every field starts again from its default.
	 */
	public void initFromXML(Element a) {
		// Clears first, so a reused instance keeps nothing from an attribute that the new element
		// no longer has.
		reset();
		if (a == null) {
			return;
		}

		title = getText(a, "title");
		shortTitle = getText(a, "shortTitle");
		longTitle = getText(a, "longTitle");

		// A DOM element returns "" for an absent attribute, so trim() needs no null check.
		final String iconCode = a.getAttribute("icon").trim();
		if (StringUtils.isNotBlank(iconCode)) {
			try {
				// The code is read as hex, with or without a lowercase "0x": "0xf0ac" and "F0AC"
				// both give 0xF0AC. A code that cannot be parsed keeps the default circle.
				setFAIcon(Integer.parseInt(iconCode.startsWith("0x") ? iconCode.substring(2) : iconCode, 16));
			} catch (NumberFormatException e) {
				Log.w(TAG, "initFromXML() area " + id + " has a bad icon code: " + iconCode);
			}
		}

		final String banner = a.getAttribute("banner").trim();
		if (StringUtils.isNotBlank(banner)) {
			// The banner attribute is resolved against the church into a full URL by the loader.
			bannerURL = LibApplication.getInstance().getLoader().getImageURL(church, banner);
		}

		// Both flags default to true; only an explicit "false" clears them.
		firstLevelMenu = !"false".equalsIgnoreCase(a.getAttribute("firstLevel").trim());
		showInMoreList = !"false".equalsIgnoreCase(a.getAttribute("showInMore").trim());
		// The XML sets both from showInMore; the setters can change them separately afterwards.
		showInMoreMenu = showInMoreList;

		final String menuCard = a.getAttribute("showMenuCard").trim();
		// Any non-blank value other than "true" (in any case) reads as false; blank stays null.
		showMenuCard = StringUtils.isBlank(menuCard) ? null : Boolean.valueOf(menuCard);

		if (DEBUG) {
			Log.d(TAG, "initFromXML() " + getType() + " " + id + " title: " + title);
		}
	}

	/**
	 * The decoded attribute, or null when it is blank.
	 */
	protected static String getText(Element a, String attribute) {
		// Blank becomes null, so getShortTitle() and getLongTitle() fall back to the title.
		final String value = XMLUtils.getFromXML(a.getAttribute(attribute)).trim();
		return StringUtils.isBlank(value) ? null : value;
	}

	public String getBannerURL() {
		return bannerURL;
	}

	public Church getChurch() {
		return church;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getId() {
		return id;
	}

	/**
	 * The screen title; the title when no long title was given.
	 */
	public String getLongTitle() {
		return StringUtils.isNotBlank(longTitle) ? longTitle : title;
	}

	public int getOriginalIndex() {
		return originalIndex;
	}

	/**
	 * The drawer title; the title when no short title was given.
	 */
	public String getShortTitle() {
		return StringUtils.isNotBlank(shortTitle) ? shortTitle : title;
	}

	public String getTitle() {
		return title;
	}

	public boolean isFirstLevelMenu() {
		return firstLevelMenu;
	}

	public boolean isShowInMoreList() {
		return showInMoreList;
	}

	public boolean isShowInMoreMenu() {
		return showInMoreMenu;
	}

	/**
	 * Null when the element does not say.
	 */
	public Boolean isShowMenuCard() {
		return showMenuCard;
	}

	public void setFAIcon(int fontAwesomeCode) {
		this.icon = new Icon(Icon.TYPE.FONTAWESOME_FONT, fontAwesomeCode);
	}

	protected void setFirstLevelMenu(boolean firstLevelMenu) {
		this.firstLevelMenu = firstLevelMenu;
	}

	public void setLongTitle(String longTitle) {
		this.longTitle = longTitle;
	}

	/**
	 * The index of the area's element among all &lt;a&gt; elements, skipped ones included.
	 */
	public void setOriginalIndex(int originalIndex) {
		this.originalIndex = originalIndex;
	}

	public void setShowInMoreList(boolean showInMoreList) {
		this.showInMoreList = showInMoreList;
	}

	public void setShowInMoreMenu(boolean showInMoreMenu) {
		this.showInMoreMenu = showInMoreMenu;
	}

	protected void setShowMenuCard(Boolean showMenuCard) {
		this.showMenuCard = showMenuCard;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
