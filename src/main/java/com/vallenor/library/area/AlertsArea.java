package com.vallenor.library.area;

import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Alert;
import com.vallenor.library.model.Church;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The church's alerts inbox (type "alert"), read from the church's alerts feed, laid out like the
 * recent feed: &lt;alerts updated="..."&gt;&lt;item id title date summary url/&gt;&lt;/alerts&gt;, the
 * url being a link the alert offers.
 */
public class AlertsArea extends AbstractBasicFeedArea<Alert> {
	private static final boolean DEBUG = false;
	private static final String TAG = AlertsArea.class.getSimpleName();

	public AlertsArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "alert";
	}

	@Override
	public int loadEntries(int page) throws Exception {
		final LibApplication app = LibApplication.getInstance();
		final String churchId = getChurch().getId();
		final Element root = loadFeed(app.getString(R.string.default_church_alerts_url, churchId));
		// Read and archived state are kept locally, not in the feed. They are fetched once per
		// load and matched to each alert by id.
		final List<String> readIds = app.getAlertsNotificationUtils().getReadAlerts(churchId);
		final List<String> archivedIds = app.getAlertsNotificationUtils().getArchivedAlerts(churchId);
		final int added = publishFeedEntries(page, root, "item", (item, i) -> {
			final Alert alert = new Alert(getChurch());
			alert.initFromXML(item);
			alert.setAreaId(getId());
			alert.setRead(readIds.contains(alert.getId()));
			alert.setArchived(archivedIds.contains(alert.getId()));
			return alert;
		});
		// The menus' badges show the unread count of the alerts just loaded.
		app.getUnreadAlertsViewModel().setUnreadAlerts(getUnreadCount());
		return added;
	}

	/**
	 * Counts alerts that are neither read nor archived. An area with no entries yet gives 0.
	 */
	public int getUnreadCount() {
		int unread = 0;
		final List<Alert> alerts = getEntries();
		if (alerts != null) {
			for (Alert alert : alerts) {
				if (!alert.isRead() && !alert.isArchived()) unread++;
			}
		}
		return unread;
	}
}
