package com.vallenor.library.area;

import android.content.SharedPreferences;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Service;

import java.util.List;

import org.w3c.dom.Element;

/**
 * The church's service times (type and id "services"). ChurchDecoder builds it from the root
 * &lt;services name shortName&gt;&lt;service day start end title/&gt;&lt;/services&gt; element, not from an
 * &lt;a&gt; element, and sets its titles, icon and services itself. It is reached from About Us and
 * the home menu (when the church displays services), so it is not a drawer or More row.
 * <p>
 * The user's preferred service is kept per church, by its title, in the app settings.
 */
public class ServicesArea extends AbstractArea {
	private static final boolean DEBUG = false;
	private static final String TAG = ServicesArea.class.getSimpleName();

	/**
	 * The church id is appended to this prefix, so each church keeps its own preferred service.
	 */
	private static final String PREFS_PREFERED_SERVICE = "PREFS_PREFERED_SERVICE_";

	private List<Service> services;

	public ServicesArea(Church church, String id) {
		super(church, id);
		// Called here and again after initFromXML, so the area stays out of every menu either way.
		keepOutOfMenus();
	}

	private void keepOutOfMenus() {
		setFirstLevelMenu(false);
		setShowInMoreList(false);
		setShowInMoreMenu(false);
	}

	/**
	 * The title of the church's preferred service, or null.
	 */
	public static String getPreferedService(String churchId) {
		return getChurchSetting(PREFS_PREFERED_SERVICE, churchId);
	}

	/**
	 * The title of the church's preferred service, or null; compare it with Service.getTitle().
	 */
	public static String getPreferedServiceTitle(String churchId) {
		// Gives the same value as getPreferedService.
		return getPreferedService(churchId);
	}

	/**
	 * Writes the preferred service restored from the user's saved app data; a blank name clears
	 * it. The caller applies the editor.
	 */
	public static void restorePreferedService(SharedPreferences.Editor editor, String churchId, String name) {
		restoreChurchSetting(editor, PREFS_PREFERED_SERVICE, churchId, name);
	}

	/**
	 * Stores the service as the church's preferred one; null clears it.
	 */
	public static void setPreferedService(String churchId, Service service) {
		final SharedPreferences.Editor editor = LibApplication.getInstance().getSettings().edit();
		// Stored by title: services that share a title share the preference, and a service that is
		// renamed no longer matches.
		restorePreferedService(editor, churchId, service != null ? service.getTitle() : null);
		// apply() writes asynchronously; getPreferedService sees the new value at once.
		editor.apply();
	}

	/**
	 * The service times, or null when none were set.
	 */
	public List<Service> getServices() {
		return services;
	}

	@Override
	public String getType() {
		return "services";
	}

	@Override
	public void initFromXML(Element a) {
		super.initFromXML(a);
		// Runs after the base has read the element, so these flags override whatever the element
		// set.
		keepOutOfMenus();
	}

	public void setServices(List<Service> services) {
		this.services = services;
	}
}
