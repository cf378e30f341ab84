package com.vallenor.library.area;


import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;

/**
 * The church's About Us area (type "aboutus"): address, map, description and the buttons to
 * call, e-mail, visit the website and get directions. It has no feed; AboutUsFragment shows the
 * church's own fields.
 */
public class AboutUsArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = AboutUsArea.class.getSimpleName();

	/** FontAwesome "phone". */
	public static final Icon CALL_US_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF095);
	/** FontAwesome "globe". */
	public static final Icon VISIT_WEBSITE_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF0AC);
	/** FontAwesome "envelope". */
	public static final Icon EMAIL_US_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF0E0);
	/** FontAwesome "map-marker". */
	public static final Icon DIRECTION_AREA_ICON = new Icon(Icon.TYPE.FONTAWESOME_FONT, 0xF041);

	public AboutUsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		// Must equal the element's type for ChurchDecoder to reuse an existing instance.
		return "aboutus";
	}
}
