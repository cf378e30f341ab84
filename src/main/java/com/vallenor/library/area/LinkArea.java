package com.vallenor.library.area;

import android.net.Uri;
import android.webkit.URLUtil;

import com.vallenor.library.model.Church;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.XMLUtils;

import org.w3c.dom.Element;

/**
 * An area that is a web page (type "link"): the &lt;a&gt; element's url opens in
 * WebBrowserFragment, or in the outside browser when useExtBrowser_Android says so (the church's
 * option of that name when the area does not say).
 */
public class LinkArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = LinkArea.class.getSimpleName();

	/**
	 * Hosts whose pages refuse or cut down what they show to an embedded web view; they get the
	 * browser user agent that the app's own requests send.
	 */
	private static final String[] FAKE_DESKTOP_USER_AGENT_HOSTS = {"google.com"};

	private String linkUrl;
	private Boolean useExternalBrowser;

	public LinkArea(Church church, String id) {
		super(church, id);
	}

	@Override
	public String getType() {
		return "link";
	}

	@Override
	public void initFromXML(Element a) {
		super.initFromXML(a);
		// Cleared before reading, so a re-read element without url or the browser option drops the
		// old values.
		linkUrl = null;
		useExternalBrowser = null;
		if (a == null) {
			return;
		}
		linkUrl = XMLUtils.getFromXML(a.getAttribute("url")).trim();
		final String external = a.getAttribute("useExtBrowser_Android").trim();
		if (StringUtils.isNotBlank(external)) {
			// Any text other than "true" (in any case) reads as false. A blank value leaves null,
			// so the church's option applies.
			useExternalBrowser = Boolean.valueOf(external);
		}
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	/**
	 * Whether the url opens in the outside browser: addresses a web view can't load (mailto:,
	 * tel:, market:, ...) always do; a web page does when its link area says so, else when the
	 * church does.
	 *
	 * @param area the area whose page links to the url; may be null or of any type
	 */
	public static boolean checkUseExternalBrowser(String url, AbstractArea area, Church church) {
		// Checked first, so non-network addresses open outside even when the link area says
		// otherwise.
		if (!URLUtil.isNetworkUrl(url)) {
			return true;
		}
		// instanceof is false for a null area, so a missing area falls through to the church's
		// option.
		if (area instanceof LinkArea && ((LinkArea) area).useExternalBrowser != null) {
			return ((LinkArea) area).useExternalBrowser;
		}
		return church != null && church.isUseExternalBrowser();
	}

	/**
	 * Whether the web view shows the url with IOUtils.FAKE_DESKTOP_USER_AGENT.
	 */
	public static boolean useFakeDesktopUserAgent(String url) {
		final String host = url != null ? Uri.parse(url).getHost() : null;
		if (host != null) {
			for (String fakeHost : FAKE_DESKTOP_USER_AGENT_HOSTS) {
				if (host.equalsIgnoreCase(fakeHost) || host.toLowerCase().endsWith("." + fakeHost)) {
					return true;
				}
			}
		}
		return false;
	}
}
