package com.vallenor.library;

import android.util.Log;

import com.vallenor.library.area.AboutUsArea;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.area.BibleArea;
import com.vallenor.library.area.BlogsArea;
import com.vallenor.library.area.EventsArea;
import com.vallenor.library.area.GivingHistoryArea;
import com.vallenor.library.area.HomeArea;
import com.vallenor.library.area.LinkArea;
import com.vallenor.library.area.NotesArea;
import com.vallenor.library.area.PageLayoutArea;
import com.vallenor.library.area.PageViewArea;
import com.vallenor.library.area.PhotosArea;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.area.PodCastsArea;
import com.vallenor.library.area.SermonSeriesListArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.area.SettingsArea;
import com.vallenor.library.area.UserDetailsArea;
import com.vallenor.library.area.UserProfileArea;
import com.vallenor.library.area.VideosArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Builds a church's areas from the type strings of its XML and registers them in the church.
 * LibApplication holds one instance; an app may subclass it to build other areas.
 */
public class ChurchAreaBuilder {
	/**
	 * Only guards debug logging; while false, the compiler drops the logging blocks it guards.
	 */
	private static final boolean DEBUG = false;
	private static final String TAG = ChurchAreaBuilder.class.getSimpleName();

	/**
	 * Orders areas by the position of their element in the church XML; areas without an element
	 * keep the order in which they were added, after the others.
	 */
	private static final Comparator<AbstractArea> ORIGINAL_INDEX_ORDER = new Comparator<AbstractArea>() {
		@Override
		public int compare(AbstractArea a1, AbstractArea a2) {
			// Integer.compare rather than subtraction, so indices far apart cannot overflow into
			// the wrong sign. Collections.sort is stable, so areas with equal indices keep their
			// order.
			return Integer.compare(a1.getOriginalIndex(), a2.getOriginalIndex());
		}
	};

	/**
	 * A new area for the type, or null for types this build does not show. ChurchDecoder then
	 * runs initFromXML, setOriginalIndex and addAreaToChurch on it.
	 *
	 * @param a the area's &lt;a&gt; element; null for areas that have none (services)
	 */
	public AbstractArea buildArea(Church church, String type, String id, Element a) {
		// A blank type or id gets the same null as an unknown type, but is always logged.
		if (StringUtils.isBlank(type) || StringUtils.isBlank(id)) {
			Log.w(TAG, "buildArea() area without type or id: " + type + "/" + id);
			return null;
		}
		// Matching is exact and case-sensitive: "Home" or "home " falls to default and the area is
		// skipped.
		switch (type) {
			case "home":
				return new HomeArea(church, id);
			case "aboutus":
				return new AboutUsArea(church, id);
			case "services":
				return new ServicesArea(church, id);
			case "alert":
				return new AlertsArea(church, id);
			case "prayerwall":
				return new PrayerWallArea(church, id);
			case "blog":
				return new BlogsArea(church, id);
			case "link":
				return new LinkArea(church, id);
			case "pageview":
				return new PageViewArea(church, id);
			case "multicampus":
				return new MulticampusArea(church, id);
			case "event":
				return new EventsArea(church, id);
			case "video":
				return new VideosArea(church, id);
			case "photoalbum":
				return new PhotosArea(church, id);
			case "pagelayout":
				return new PageLayoutArea(church, id);
			case "more":
				return new MoreListArea(church, id);
			case "podcast":
				return new PodCastsArea(church, id);
			case "serieslist":
				// The series list of an app feed, named "appfeed/serieslist/<feed id>": the
				// element gives it a drawer row and a style, the feed its series.
				return new SermonSeriesListArea(church, id);
			case "notedoc":
				return new NotesArea(church, id);
			case "bible":
				return new BibleArea(church, id);
			// Unknown types are normal here, so they are logged only in debug builds.
			default:
				if (DEBUG) {
					Log.d(TAG, "buildArea() skipping area " + id + " of type " + type);
				}
				return null;
		}
	}

	/**
	 * Whether an area kept from the church's previous load may be used again.
	 */
	public boolean isValidArea(Church church, AbstractArea area) {
		// This compares object identity, not ids. An area is reused only if it belongs to this
		// same Church object, so after LibApplication.clearChurchCache no old area passes.
		return area != null && area.getChurch() == church;
	}

	public void addAreaToChurch(Church church, AbstractArea area) {
		// cleanUpChurchAfterLoad adds its areas through this method too, so an override also
		// covers the settings and account areas.
		church.addArea(area, -1);
	}

	/**
	 * Runs once the church and its side feeds are loaded: adds the settings and account areas, which
	 * the church XML doesn't give, and puts the areas in the order of the church XML.
	 */
	public void cleanUpChurchAfterLoad(Church church) {
		// Only the first id of each group is checked. Running this again after a load adds none of
		// the group a second time.
		if (church.getAreaById("settings") == null) {
			addSettingsArea(church, "settings", R.string.menu_settings);
			addSettingsArea(church, "notification-settings", R.string.settings_notifications_title);
			addSettingsArea(church, "show-group-notifications", R.string.dialog_notifications_groups_title);
		}
		// The user's account and giving, opened from the slide-out menu.
		if (church.getAreaById("user-profile") == null) {
			addAreaToChurch(church, new UserProfileArea(church, "user-profile"));
			addAreaToChurch(church, new UserDetailsArea(church, "my-details"));
			addAreaToChurch(church, new GivingHistoryArea(church, "giving-history"));
		}
		// The church's list may be read while this runs, so it is not sorted in place: a sorted
		// copy (stable, so areas without an element keep the order they were added in) is written
		// back position by position.
		final List<AbstractArea> areas = church.getAreas();
		// The copy has the same size as the church's list, so every index below is valid in both
		// lists.
		final List<AbstractArea> sorted = new ArrayList<>(areas);
		Collections.sort(sorted, ORIGINAL_INDEX_ORDER);
		for (int i = 0; i < sorted.size(); i++) {
			// Slots that already hold the right area are not written.
			if (areas.get(i) != sorted.get(i)) {
				areas.set(i, sorted.get(i));
			}
		}
	}

	private void addSettingsArea(Church church, String id, int titleId) {
		final SettingsArea area = new SettingsArea(church, id);
		// Settings areas have no element in the church XML, so they are set up from null.
		area.initFromXML(null);
		// The title is read once here, in the language the app has when the church loads.
		area.setTitle(LibApplication.getInstance().getString(titleId));
		area.setFAIcon(0xF013);
		addAreaToChurch(church, area);
	}

	/**
	 * The campus choice of a multicampus church: ChurchActivity shows it as the dialog that lists
	 * the church's campuses.
	 */
	private static class MulticampusArea extends AbstractArea {
		MulticampusArea(Church church, String id) {
			super(church, id);
		}

		@Override
		public String getType() {
			// The same string buildArea switches on, so the type read back matches the church XML.
			return "multicampus";
		}
	}

	/**
	 * The More list (type "more"): a row that lists the church's areas shown in the More list
	 * (MoreFragment), e.g. those that are not on the first level.
	 */
	private static class MoreListArea extends AbstractArea {
		MoreListArea(Church church, String id) {
			super(church, id);
		}

		@Override
		public String getType() {
			// Same as the "more" case in buildArea.
			return "more";
		}
	}
}
