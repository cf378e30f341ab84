package com.vallenor.library.area;

import android.graphics.Color;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.fragment.AbstractFragment;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Entry;
import com.vallenor.library.util.StringUtils;

import org.w3c.dom.Element;

/**
 * A feed area whose entries can be shown as a plain list or as a grid of styled cards. The style
 * comes from the area's &lt;a&gt; element: displayType ("list" or "grid"), margin and cornerRadius
 * (dp), backgroundColor, labelColor and textColor (hex), textDropShadow, labelOpacity and
 * textOpacity (0..1), placeholderImage (image URL) and imageAspectRatio (e.g. "16:9"), and for
 * the areas whose list rows offer them, showThumbnails ("true": rows show the entry's image) and
 * hideDate ("true": rows leave out its date).
 */
public abstract class AbstractStylableFeedArea<I extends Entry, F extends AbstractFragment> extends AbstractFeedArea<I, F> {
	private static final boolean DEBUG = false;
	private static final String TAG = AbstractStylableFeedArea.class.getSimpleName();

	private static final int DEFAULT_MARGIN = 8;
	private static final float DEFAULT_CORNER_RADIUS = 4f;

	public enum DISPLAY_TYPE {
		LIST, GRID
	}

	/**
	 * Width to height ratio of the card images, as a ConstraintSet dimension ratio.
	 */
	public enum IMAGE_ASPECT_RATIO {
		SQUARE("1:1"), STANDARD("4:3"), WIDE("16:9"), PORTRAIT("3:4");

		private final String layoutRatio;

		IMAGE_ASPECT_RATIO(String layoutRatio) {
			this.layoutRatio = layoutRatio;
		}

		public String getLayoutRatio() {
			return layoutRatio;
		}

		/**
		 * The ratio written as "w:h", or null for any other text.
		 */
		static IMAGE_ASPECT_RATIO fromLayoutRatio(String ratio) {
			for (IMAGE_ASPECT_RATIO value : values()) {
				if (value.layoutRatio.equals(ratio)) {
					return value;
				}
			}
			return null;
		}
	}

	private DISPLAY_TYPE displayType;
	private int margin;
	private int backgroundColor;
	private int textColor;
	private int labelColor;
	private boolean showTextDropShadow;
	private float labelOpacity;
	private float textOpacity;
	private float cornerRadius;
	private String placeholderImgUrl;
	private IMAGE_ASPECT_RATIO imageAspectRatio;
	private boolean showThumbnails;
	private boolean hideDate;

	protected AbstractStylableFeedArea(Church church, String id) {
		super(church, id);
		// The defaults hold before any XML is read, so the getters never return an unset display
		// type or aspect ratio.
		resetStyle();
	}

	private void resetStyle() {
		displayType = DISPLAY_TYPE.LIST;
		margin = DEFAULT_MARGIN;
		backgroundColor = Color.WHITE;
		textColor = Color.BLACK;
		labelColor = Color.WHITE;
		showTextDropShadow = true;
		labelOpacity = 1f;
		textOpacity = 1f;
		cornerRadius = DEFAULT_CORNER_RADIUS;
		placeholderImgUrl = null;
		imageAspectRatio = IMAGE_ASPECT_RATIO.WIDE;
		showThumbnails = false;
		hideDate = false;
	}

	@Override
	public void initFromXML(Element a) {
		super.initFromXML(a);
		// Reset before reading, so an attribute dropped from a re-read element falls back to its
		// default instead of keeping the old value. A null element leaves every default.
		resetStyle();
		if (a == null) {
			return;
		}

		// Any other value, or no attribute at all, keeps LIST. The match ignores case, so "GRID"
		// also works.
		if ("grid".equalsIgnoreCase(a.getAttribute("displayType").trim())) {
			displayType = DISPLAY_TYPE.GRID;
		}
		// The fraction is cut, not rounded: "7.9" gives a margin of 7.
		margin = (int) readFloat(a, "margin", DEFAULT_MARGIN);
		cornerRadius = readFloat(a, "cornerRadius", DEFAULT_CORNER_RADIUS);
		backgroundColor = readColor(a, "backgroundColor", backgroundColor);
		textColor = readColor(a, "textColor", textColor);
		labelColor = readColor(a, "labelColor", labelColor);
		// Shadows stay on unless the attribute says "false", in any case; any other text keeps
		// them.
		showTextDropShadow = !"false".equalsIgnoreCase(a.getAttribute("textDropShadow").trim());
		// Out-of-range opacity is clamped, not rejected: "1.5" gives 1 and "-0.2" gives 0.
		labelOpacity = Math.max(0f, Math.min(1f, readFloat(a, "labelOpacity", 1f)));
		textOpacity = Math.max(0f, Math.min(1f, readFloat(a, "textOpacity", 1f)));

		final String placeholder = a.getAttribute("placeholderImage").trim();
		if (StringUtils.isNotBlank(placeholder)) {
			placeholderImgUrl = LibApplication.getInstance().getLoader().getImageURL(getChurch(), placeholder);
		}

		// Only the exact texts "1:1", "4:3", "16:9" and "3:4" match. Anything else, e.g. "16/9" or
		// "9:16", keeps WIDE.
		final IMAGE_ASPECT_RATIO ratio = IMAGE_ASPECT_RATIO.fromLayoutRatio(a.getAttribute("imageAspectRatio").trim());
		if (ratio != null) {
			imageAspectRatio = ratio;
		}
		showThumbnails = "true".equalsIgnoreCase(a.getAttribute("showThumbnails").trim());
		hideDate = "true".equalsIgnoreCase(a.getAttribute("hideDate").trim());
	}

	/**
	 * Blank or unparsable text gives the default. A bad value is logged rather than thrown, so
	 * initFromXML still finishes with the other attributes.
	 */
	private float readFloat(Element a, String attribute, float defaultValue) {
		final String value = a.getAttribute(attribute).trim();
		if (StringUtils.isNotBlank(value)) {
			try {
				return Float.parseFloat(value);
			} catch (NumberFormatException e) {
				Log.w(TAG, "area " + getId() + " has a bad " + attribute + ": " + value);
			}
		}
		return defaultValue;
	}

	private int readColor(Element a, String attribute, int defaultColor) {
		final String value = a.getAttribute(attribute).trim();
		if (StringUtils.isNotBlank(value)) {
			try {
				// The leading '#' is optional: "ff0000" and "#ff0000" give the same red, and eight
				// digits carry alpha first (AARRGGBB). Color names are rejected because of the
				// added '#', and end up as the default.
				return Color.parseColor(value.startsWith("#") ? value : "#" + value);
			} catch (IllegalArgumentException e) {
				Log.w(TAG, "area " + getId() + " has a bad " + attribute + ": " + value);
			}
		}
		return defaultColor;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	/**
	 * LIST or GRID.
	 */
	public DISPLAY_TYPE getDisplayType() {
		return displayType;
	}

	/**
	 * Corner radius of the grid cards, in dp.
	 */
	public float getCornerRadius() {
		return cornerRadius;
	}

	public IMAGE_ASPECT_RATIO getImageAspectRatio() {
		return imageAspectRatio;
	}

	public int getLabelColor() {
		return labelColor;
	}

	/**
	 * 0..1; labels show only at 1.
	 */
	public float getLabelOpacity() {
		return labelOpacity;
	}

	/**
	 * Space around the grid cards, in dp.
	 */
	public int getMargin() {
		return margin;
	}

	/**
	 * The image of cards whose entry has none; may be null.
	 */
	public String getPlaceholderImgUrl() {
		return placeholderImgUrl;
	}

	public int getTextColor() {
		return textColor;
	}

	/**
	 * 0..1; titles show only at 1.
	 */
	public float getTextOpacity() {
		return textOpacity;
	}

	public boolean isShowTextDropShadow() {
		return showTextDropShadow;
	}

	public boolean isHideDate() {
		return hideDate;
	}

	public boolean showThumbnails() {
		return showThumbnails;
	}
}
