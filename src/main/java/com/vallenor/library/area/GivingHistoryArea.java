package com.vallenor.library.area;

import android.net.Uri;
import android.util.Log;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.thub.GivingHistoryItem;
import com.vallenor.library.thub.THubUtils;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's gifts (type and id "giving-history"), read from the account hub with
 * THubUtils.retrieveGivingHistoryJSON(). The hub's "data" object holds the gifts as
 * <pre>
 * {"transactions":[{"id","date","amount","currency","fund","location","status","payment_type",
 *   "brand","card4","refunded"}]}
 * </pre>
 * (the hub's format is not known; these names are this build's, and the hub stand-in's). The
 * newest gift comes first. Logging out clears the entries. ChurchAreaBuilder adds the area with the
 * user-profile area; it is opened from the profile.
 */
public class GivingHistoryArea extends AbstractBasicFeedArea<GivingHistoryItem> {
	private static final boolean DEBUG = false;
	private static final String TAG = GivingHistoryArea.class.getSimpleName();

	/**
	 * Newest first; gifts without a date go last.
	 */
	private static final Comparator<GivingHistoryItem> NEWEST_FIRST = new Comparator<GivingHistoryItem>() {
		@Override
		public int compare(GivingHistoryItem i1, GivingHistoryItem i2) {
			final Date d1 = i1.getDate();
			final Date d2 = i2.getDate();
			if (d1 == null || d2 == null) {
				// Two missing dates compare equal, and a missing date sorts after any dated gift:
				// [none, March, January] becomes [March, January, none].
				return d1 == null ? (d2 == null ? 0 : 1) : -1;
			}
			// The arguments are reversed to give newest first.
			return d2.compareTo(d1);
		}
	};

	public GivingHistoryArea(Church church, String id) {
		super(church, id);
		// The area is opened only from the profile, so it is kept out of the first-level menu and
		// out of the More list and menu.
		setFirstLevelMenu(false);
		setShowInMoreList(false);
		setShowInMoreMenu(false);
	}

	/**
	 * The church's one-time giving page, with the fund and amount of the last gift when there is
	 * one; null until the history is loaded.
	 */
	public String getQuickGiveUrl() {
		// Before loading, the last gift is unknown, so no URL is offered instead of one without
		// the fund and amount.
		if (!isLoaded()) {
			return null;
		}
		final String url = String.format(THubUtils.THUB_GIVE_ONE_TIME_ENDPOINT_TEMPLATE, getChurch().getId());
		final List<GivingHistoryItem> gifts = getEntries();
		if (gifts == null || gifts.isEmpty()) {
			return url;
		}
		// The entries are sorted newest first, so index 0 is the last gift.
		final GivingHistoryItem last = gifts.get(0);
		return url + "?" + THubUtils.GIVE_FUND_PARAM + "=" + Uri.encode(String.valueOf(last.getFund()))
				+ "&" + THubUtils.GIVE_AMOUNT_PARAM + "=" + last.getAmount();
	}

	@Override
	public String getType() {
		return "giving-history";
	}

	/**
	 * Fetches the whole history (it has no pages). Runs off the main thread.
	 *
	 * @return the number of gifts
	 */
	@Override
	public int loadEntries(int page) throws Exception {
		// The hub returns the whole history at once, so a later page has nothing to add.
		if (page > 0) {
			return 0;
		}
		final JSONObject history = LibApplication.getInstance().getTHubUtils().retrieveGivingHistoryJSON();
		if (history == null) {
			// Throwing, rather than publishing an empty list, keeps a failed fetch from looking
			// like a user with no gifts.
			throw new IOException("No giving history for the signed-in user");
		}

		final List<GivingHistoryItem> items = new ArrayList<>();
		final JSONArray transactions = history.optJSONArray("transactions");
		// A missing array gives no gifts. Members that are not objects are skipped but still
		// advance i, so position-based ids follow the answer's indexes.
		for (int i = 0; transactions != null && i < transactions.length(); i++) {
			final JSONObject transaction = transactions.optJSONObject(i);
			if (transaction != null) {
				items.add(createItem(transaction, i));
			}
		}
		// Sorted before publishing so that getQuickGiveUrl can take the first entry as the last
		// gift.
		Collections.sort(items, NEWEST_FIRST);

		final int count = publishEntries(0, items, null);
		if (DEBUG) {
			Log.d(TAG, "loadEntries() " + count + " gifts");
		}
		return count;
	}

	/**
	 * One gift; a gift without an id is named by its position in the answer.
	 */
	private GivingHistoryItem createItem(JSONObject transaction, int position) {
		final GivingHistoryItem item = new GivingHistoryItem(getChurch());
		final String id = getText(transaction, "id");
		// Position-based ids keep gifts apart when the hub omits ids, but they change if the
		// answer's order changes.
		item.setId(id != null ? id : String.valueOf(position));
		item.setAreaId(getId());

		final String date = getText(transaction, "date");
		if (date != null) {
			try {
				item.setDate(ISO8601DateParser.parse(date));
			} catch (Exception e) {
				Log.w(TAG, "createItem() bad date: " + date);
			}
		}

		// optDouble gives NaN for a missing or non-numeric amount. That becomes null, not 0.
		final double amount = transaction.optDouble("amount");
		item.setAmount(Double.isNaN(amount) ? null : amount);
		item.setCurrency(getText(transaction, "currency"));
		item.setFund(getText(transaction, "fund"));
		item.setLocation(getText(transaction, "location"));
		item.setStatus(getText(transaction, "status"));
		item.setPaymentType(getText(transaction, "payment_type"));
		item.setBrand(getText(transaction, "brand"));
		item.setCard4(getText(transaction, "card4"));
		item.setRefunded(transaction.optBoolean("refunded"));
		return item;
	}

	/**
	 * The value, or null when it is missing, JSON null or blank.
	 */
	private static String getText(JSONObject transaction, String key) {
		// isNull covers both a missing key and JSON null; otherwise optString would turn JSON null
		// into the text "null".
		if (transaction.isNull(key)) {
			return null;
		}
		final String value = transaction.optString(key).trim();
		return StringUtils.isNotBlank(value) ? value : null;
	}
}
