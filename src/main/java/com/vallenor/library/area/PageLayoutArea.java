package com.vallenor.library.area;

import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.ClickTarget;
import com.vallenor.library.model.MenuItem;
import com.vallenor.library.model.MenuItemGroupInfo;
import com.vallenor.library.util.ThemeHelper;
import com.vallenor.library.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A page of menu items laid out as featured content, a list, squares, thumbnails or stacked tiles
 * (type "pagelayout"), read from the area's page-layout feed:
 * <pre>
 * &lt;pagelayout updated="..." menuType="FeaturedContent|ListView|Square|Thumbnail|Stacked"
 *     listViewType="Plain|ButtonStyle" backgroundColor="#RRGGBB" margin="8" doNotDisplayIcons="false"&gt;
 *   &lt;banner gotoItemType="..." areaId="..."/&gt;
 *   &lt;item id title ... (MenuItem; for FeaturedContent also MenuItemGroupInfo)&gt;&lt;item .../&gt;&lt;/item&gt;
 * &lt;/pagelayout&gt;
 * </pre>
 * The margin is in dp; the banner is the target of the area's banner image.
 */
public class PageLayoutArea extends AbstractBasicFeedArea<MenuItem> {
	private static final boolean DEBUG = false;
	private static final String TAG = PageLayoutArea.class.getSimpleName();

	public enum MENUTYPE {
		FeaturedContent,
		ListView,
		Square,
		Thumbnail,
		Stacked
	}

	public enum LISTVIEWTYPE {
		Plain,
		ButtonStyle
	}

	/**
	 * These fields are written by the loading thread and read by the UI. Each one is replaced
	 * whole, but they are set one after another, so a reader may see old and new values mixed for
	 * a moment.
	 */
	private volatile MENUTYPE menuType;
	private volatile LISTVIEWTYPE listViewType = LISTVIEWTYPE.Plain;
	private volatile int backgroundScreenColor;
	private volatile int margin;
	private volatile boolean doNotDisplayIcons;
	private volatile ClickTarget[] banners = new ClickTarget[0];

	public PageLayoutArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "pagelayout";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final LibApplication app = LibApplication.getInstance();
		final Church church = getChurch();
		final Element root = loadFeed(app.getString(R.string.default_church_pagelayout_url, church.getId(), getId()));

		MENUTYPE type = null;
		try {
			// getAttribute gives "" for a missing attribute, and valueOf is case-sensitive. A
			// missing, empty or differently cased name ends here, leaving the type null.
			type = MENUTYPE.valueOf(root.getAttribute("menuType").trim());
		} catch (IllegalArgumentException e) {
			Log.w(TAG, "loadEntries() area " + getId() + " has an unknown menu type: " + root.getAttribute("menuType"));
		}
		LISTVIEWTYPE listType = LISTVIEWTYPE.Plain;
		try {
			listType = LISTVIEWTYPE.valueOf(root.getAttribute("listViewType").trim());
		} catch (IllegalArgumentException e) {
			// a plain list
		}

		final List<MenuItem> items = new ArrayList<>();
		final List<ClickTarget> bannerTargets = new ArrayList<>();
		// Only the root's direct children are read; text and comment nodes are skipped. Nested
		// items are left to MenuItem and MenuItemGroupInfo.
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element)) {
				continue;
			}
			final Element element = (Element) node;
			final MenuItem item = new MenuItem(church);
			// Every element is read as a MenuItem before its name is checked. Elements other than
			// banner and item are read and then dropped.
			item.initFromXML(element);
			if ("banner".equals(element.getNodeName())) {
				bannerTargets.add(item);
			} else if ("item".equals(element.getNodeName())) {
				// Group info is read only for the featured layout; in every other layout the
				// nested items are ignored here.
				if (type == MENUTYPE.FeaturedContent) {
					item.setGroupInfo(new MenuItemGroupInfo(church, element));
				}
				items.add(item);
			}
		}

		int marginDp = 0;
		try {
			// A missing or non-numeric margin gives 0. A negative number is kept as it is.
			marginDp = Integer.parseInt(root.getAttribute("margin").trim());
		} catch (NumberFormatException e) {
			// no margin
		}

		// The fields change only after the whole feed has parsed, so a failed load keeps the
		// previous layout.
		menuType = type;
		listViewType = listType;
		backgroundScreenColor = Utils.decodeHexColor(app, root, "backgroundColor", android.R.color.white);
		// For example, 8 dp at a density of 2.0 gives 16 px; the cast drops any fraction.
		margin = (int) ThemeHelper.dipToPixels(marginDp);
		// Only "true", in any case, hides the icons; a missing attribute shows them.
		doNotDisplayIcons = Boolean.parseBoolean(root.getAttribute("doNotDisplayIcons").trim());
		banners = bannerTargets.toArray(new ClickTarget[0]);
		return publishEntries(page, items, getFeedUpdated(root));
	}

	/**
	 * Null until the feed has loaded, or when it names no known type.
	 */
	public MENUTYPE getMenuType() {
		return menuType;
	}

	public LISTVIEWTYPE getListViewType() {
		return listViewType;
	}

	/**
	 * The targets of the banner image, the first one used; empty when the feed names none.
	 */
	public ClickTarget[] getBanners() {
		return banners;
	}

	public int getBackgroundScreenColor() {
		return backgroundScreenColor;
	}

	/**
	 * In pixels.
	 */
	public int getMargin() {
		return margin;
	}

	public boolean isDoNotDisplayIcons() {
		return doNotDisplayIcons;
	}
}
