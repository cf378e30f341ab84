/*
 * Holds what is decoded for one church: contact data, image URLs, theme colours, options and
 * areas, plus what its side feeds add (notification groups, campuses, live streams, external apps,
 * menu cards and labels). Decoders fill it through the setters and add methods, possibly from
 * several threads, and screens read it back. The areas and feed lists are final copy-on-write
 * lists handed out live; the scalar fields are plain fields, except the volatile load level,
 * loading flag and card list. reset() empties everything for a new decode without replacing the
 * list objects, and setLoaded only ever raises the load level.
 */
package com.vallenor.library.model;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.AlertsArea;
import com.vallenor.library.area.SermonSeriesListArea;
import com.vallenor.library.externalapps.ExternalApp;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A church and everything its info XML says about it: contact details, images, theme colours,
 * options and its areas. Built empty by LibApplication.createChurch(id) and filled by ChurchDecoder
 * and the side-feed decoders, which run at the same time on a thread pool; the lists are therefore
 * copy-on-write lists that can be read while they are filled.
 */
public class Church {
    /**
     * Tag of the warning logged when preloading one image fails.
     */
    private static final String TAG = Church.class.getSimpleName();
    private static final boolean DEBUG = false;

    /**
     * Bases that socialURL puts before a bare user name; each ends in a slash, so the name is
     * appended directly.
     */
    private static final String FACEBOOK_URL = "https://www.facebook.com/";
    private static final String TWITTER_URL = "https://twitter.com/";

    /**
     * How much of the church is loaded; compared by ordinal, so the order must not change.
     */
    public enum LOAD_LEVEL {
        /**
         * The level of a new Church; isLoaded() is false only at this level.
         */
        NOT_LOADED,
        /** Name, areas, images and colours: the church XML without its side feeds. */
        SIMPLE_LOADED,
        /** The church XML and its side feeds (menu cards, notification groups, live streams, app feeds, URL schemes). */
        FULL_LOADED
    }

    /**
     * One campus of a multi-campus church; each campus is a church of its own.
     */
    public static class MultiCampusMember {
        private final String churchId;
        private final String name;
        /**
         * Starts false for each new member; the church's setMemberEnabledNotifications sets it by
         * church id.
         */
        private boolean enabledNotifications;

        public MultiCampusMember(String churchId, String name) {
            this.churchId = churchId;
            this.name = name;
        }

        public String getChurchId() {
            return churchId;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabledNotifications() {
            return enabledNotifications;
        }

        public void setEnabledNotifications(boolean enabledNotifications) {
            this.enabledNotifications = enabledNotifications;
        }
    }

    /**
     * Final and set only by the constructor.
     */
    private final String id;
    /**
     * Volatile, so a level raised on a decoder thread is seen by readers on other threads without
     * a lock; only setLoaded changes it.
     */
    private volatile LOAD_LEVEL loadLevel = LOAD_LEVEL.NOT_LOADED;
    /**
     * Volatile for the same cross-thread reads. It is a plain flag that only setLoading changes,
     * and reset() leaves it as it is.
     */
    private volatile boolean loading;
    private Date updated;

    /**
     * Final and cleared in place, never replaced, so a reference obtained from getAreas() stays
     * the church's list after reset(). Copy-on-write iteration works on a snapshot, so loops over
     * the list never throw while decoders add areas.
     */
    private final List<AbstractArea> areas = new CopyOnWriteArrayList<>();

    private String name;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String postalCode;
    private String country;
    private String phone;
    private String email;
    private String appSupportEmail;
    private String appWebsiteUrl;
    /**
     * Kept as the decoded text; getLatLng parses and checks both on each call.
     */
    private String latitude;
    private String longitude;
    private boolean noPhysicalAddress;
    private String website;
    private String appDownloadLink;
    private String facebookUser;
    private String twitterUser;
    private String youTubeUser;
    private String denomination;
    private String description;
    private String flurryAPIKey;

    private String logoURL;
    private String bannerURL;
    private String aboutUsURL;
    private String contactUsURL;
    private String navLogoURL;
    private Date lastPhotosUpdate;

    /**
     * resetColors() fills these from R.color, or from fixed fallbacks, so they hold app defaults
     * until the theme setters run.
     */
    private int themeColor;
    private int navBarColor;
    private int tabBarBackgroundColor;
    private int tabBarActiveIconColor;
    private int tabBarIconColor;
    private boolean useDrawerMenu;
    private boolean disableSlideoutMenu;

    /**
     * Read when a link found in an alert becomes a web target
     * (BasicClickTarget.buildClickTargetFromURL), where it selects the external browser.
     */
    private boolean useExternalBrowser;
    private boolean displayServices;
    private boolean recentActShowPopupOptions;
    private boolean disableGive;
    private String aboutAppDescription;
    private boolean showOnboardingMessage;

    private boolean showFloatingGiveButton;
    private String floatingGiveButtonIcon;
    private String textToGiveLabel;
    private String floatingButtonGiveLabel;
    private String textToGiveNumber;
    private String floatingButtonGiveURL;
    private String givingTabURL;
    private String giveAreaId;

    private boolean moderateNewPrayerWallPosts;

    private final List<NotificationGroup> notificationGroups = new CopyOnWriteArrayList<>();
    private Date notificationGroupsLastUpdate;
    private Date notificationGroupsLastDialog;
    /**
     * Starts true, and reset() puts it back to true rather than false.
     */
    private boolean enabledNotifications = true;

    /**
     * Campus list; like the other lists, it is cleared in place by reset().
     */
    private final List<MultiCampusMember> members = new CopyOnWriteArrayList<>();
    private String membersMenuTitle;
    private String masterCampusId;
    private boolean initializedMulticampus;

    private final List<LiveStreamChat> liveStreams = new CopyOnWriteArrayList<>();
    private final List<ExternalApp> externalApps = new CopyOnWriteArrayList<>();
    private String defaultCloseBtnTitle;
    private String defaultDownloadBtnTitle;
    private String defaultFailureInstructionsMessage;

    /**
     * Null means no custom cards. It is created under the lock in initializedAsCustomCards and
     * read without the lock by getTutorialCards; volatile makes that write visible across threads.
     */
    private volatile List<TutorialCard> tutorialCards;
    /**
     * A ConcurrentHashMap, which rejects null keys and values; addTutorialLabel filters nulls out
     * before put.
     */
    private final Map<String, String> tutorialLabels = new ConcurrentHashMap<>();

    /**
     * Colours are set at once, so a church that is never decoded still has usable theme colours.
     */
    public Church(String id) {
        this.id = id;
        resetColors();
    }

    /**
     * Clears what the church XML and its side feeds set, before the XML is decoded again. The id,
     * the load level and the date the notification groups dialog was last shown are kept.
     */
    public synchronized void reset() {
        // Each list is cleared in place rather than reassigned. References already handed out by
        // getAreas(), getMembers() and the other list getters therefore see the empty list.
        areas.clear();
        updated = null;
        name = null;
        address1 = null;
        address2 = null;
        city = null;
        state = null;
        postalCode = null;
        country = null;
        phone = null;
        email = null;
        appSupportEmail = null;
        appWebsiteUrl = null;
        latitude = null;
        longitude = null;
        noPhysicalAddress = false;
        website = null;
        appDownloadLink = null;
        facebookUser = null;
        twitterUser = null;
        youTubeUser = null;
        denomination = null;
        description = null;
        flurryAPIKey = null;
        logoURL = null;
        bannerURL = null;
        aboutUsURL = null;
        contactUsURL = null;
        navLogoURL = null;
        lastPhotosUpdate = null;
        // Colours return to the app defaults a new Church starts with, not to zero.
        resetColors();
        // Flags return to false, as if the XML had never set them.
        useDrawerMenu = false;
        disableSlideoutMenu = false;
        useExternalBrowser = false;
        displayServices = false;
        recentActShowPopupOptions = false;
        disableGive = false;
        aboutAppDescription = null;
        showOnboardingMessage = false;
        showFloatingGiveButton = false;
        floatingGiveButtonIcon = null;
        textToGiveLabel = null;
        floatingButtonGiveLabel = null;
        textToGiveNumber = null;
        floatingButtonGiveURL = null;
        givingTabURL = null;
        giveAreaId = null;
        moderateNewPrayerWallPosts = false;
        notificationGroups.clear();
        notificationGroupsLastUpdate = null;
        // Back to true, matching the field's initial value.
        enabledNotifications = true;
        members.clear();
        membersMenuTitle = null;
        masterCampusId = null;
        initializedMulticampus = false;
        liveStreams.clear();
        externalApps.clear();
        defaultCloseBtnTitle = null;
        defaultDownloadBtnTitle = null;
        defaultFailureInstructionsMessage = null;
        // Null again, so getTutorialCards() reports no slide-out menu feed until cards are added
        // once more.
        tutorialCards = null;
        tutorialLabels.clear();
    }

    /**
     * The app's default colours (R.color), used until the church's theme is decoded.
     */
    private void resetColors() {
        // getInstance() can return null; the else branch covers that case with fixed platform
        // colours.
        final LibApplication app = LibApplication.getInstance();
        if (app != null) {
            themeColor = ContextCompat.getColor(app, R.color.themeColor);
            navBarColor = ContextCompat.getColor(app, R.color.navBarColor);
            tabBarBackgroundColor = ContextCompat.getColor(app, R.color.tabBarBackgroundColor);
            tabBarActiveIconColor = ContextCompat.getColor(app, R.color.tabBarActiveIconColor);
            tabBarIconColor = ContextCompat.getColor(app, R.color.tabBarIconColor);
        } else {
            themeColor = Color.DKGRAY;
            navBarColor = Color.DKGRAY;
            tabBarBackgroundColor = Color.WHITE;
            tabBarActiveIconColor = Color.DKGRAY;
            tabBarIconColor = Color.GRAY;
        }
    }

    public String getId() {
        return id;
    }

    // --- Loading

    public LOAD_LEVEL getLoadLevel() {
        return loadLevel;
    }

    /**
     * Raises the load level; a lighter load after a fuller one keeps the higher level.
     */
    public void setLoaded(LOAD_LEVEL level) {
        // Null is ignored. Example: FULL_LOADED (ordinal 2) followed by SIMPLE_LOADED (ordinal 1)
        // leaves FULL_LOADED, while SIMPLE_LOADED on a NOT_LOADED church (ordinal 0) raises it to
        // 1.
        if (level != null && level.ordinal() > loadLevel.ordinal()) {
            loadLevel = level;
        }
    }

    public boolean isLoaded() {
        // True for SIMPLE_LOADED and FULL_LOADED alike.
        return loadLevel != LOAD_LEVEL.NOT_LOADED;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        // Only stores the flag; nothing else in this class changes it.
        this.loading = loading;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    // --- Areas

    /**
     * The live list of areas, in display order once ChurchAreaBuilder.cleanUpChurchAfterLoad has
     * run. It may be iterated while decoders add to it.
     */
    public List<AbstractArea> getAreas() {
        return areas;
    }

    /**
     * Adds the area at the position, or at the end for -1 (or any position past the end). An area
     * already in the list with the same id is replaced.
     */
    public synchronized void addArea(AbstractArea area, int position) {
        // A null area is ignored and the list is left unchanged.
        if (area == null) {
            return;
        }
        // The method is synchronized, as reset() is, so another addArea or reset cannot run
        // between this lookup and the write below.
        final AbstractArea old = getAreaById(area.getId());
        if (old != null) {
            final int index = areas.indexOf(old);
            if (index >= 0) {
                // A replacement keeps the old area's place and ignores position. Example: [A, B,
                // C] plus B2 with B's id at position 0 gives [A, B2, C].
                areas.set(index, area);
                return;
            }
        }
        // Example with [A, B, C]: position 1 gives [A, D, B, C], and -1, 3 or 7 all append to give
        // [A, B, C, D]. If an area with the id was found but is no longer in the list, the new one
        // is inserted here as a new area.
        if (position < 0 || position >= areas.size()) {
            areas.add(area);
        } else {
            areas.add(position, area);
        }
    }

    /**
     * The area with that id, or null.
     */
    public AbstractArea getAreaById(String areaId) {
        // A null id matches nothing. An area whose own id is null is never returned either,
        // because equals is called on the argument.
        if (areaId == null) {
            return null;
        }
        // Linear search over a snapshot; if several areas share the id, the first one in list
        // order wins.
        for (AbstractArea area : areas) {
            if (areaId.equals(area.getId())) {
                return area;
            }
        }
        return null;
    }

    /**
     * The first area of that XML type ("aboutus", "services", ...), or null.
     */
    public AbstractArea getAreaByType(String type) {
        if (type == null) {
            return null;
        }
        // First match in list order.
        for (AbstractArea area : areas) {
            if (type.equals(area.getType())) {
                return area;
            }
        }
        return null;
    }

    /**
     * The home area (type "home"); the first area when the church has none, null when it has no
     * area at all.
     */
    public AbstractArea getHomeArea() {
        final AbstractArea home = getAreaByType("home");
        if (home != null) {
            return home;
        }
        // An iterator reads one copy-on-write snapshot, so a list emptied by reset() between the
        // check and the read cannot cause an out-of-range error, which isEmpty() followed by
        // get(0) could.
        final Iterator<AbstractArea> iterator = areas.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    public AlertsArea getAlertsArea() {
        final AbstractArea area = getAreaByType("alert");
        // An area of type "alert" that is not an AlertsArea gives null rather than a cast error.
        return area instanceof AlertsArea ? (AlertsArea) area : null;
    }

    /**
     * The sermon series list of the app feed with that id, or null.
     */
    public SermonSeriesListArea getSermonSeriesListArea(String appFeedId) {
        if (appFeedId == null) {
            return null;
        }
        for (AbstractArea area : areas) {
            // Areas of other classes are skipped; the first series list whose app feed id matches
            // is returned.
            if (area instanceof SermonSeriesListArea && appFeedId.equals(((SermonSeriesListArea) area).getAppFeedId())) {
                return (SermonSeriesListArea) area;
            }
        }
        return null;
    }

    public String getGiveAreaId() {
        return giveAreaId;
    }

    /**
     * (sic) Set from the floatingGiveButton giveAreaId attribute.
     */
    public void setGivegAreaId(String giveAreaId) {
        this.giveAreaId = giveAreaId;
    }

    // --- Name and contact

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The address on one line, blank parts left out: "1 Main St, Austin, TX, 78701, USA".
     */
    public String getFullAddress() {
        final List<String> parts = new ArrayList<>();
        parts.add(address1);
        parts.add(address2);
        parts.add(city);
        parts.add(state);
        parts.add(postalCode);
        parts.add(country);
        return StringUtils.join(parts, ", ");
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAppSupportEmail() {
        return appSupportEmail;
    }

    public void setAppSupportEmail(String appSupportEmail) {
        this.appSupportEmail = appSupportEmail;
    }

    public String getAppWebsiteUrl() {
        return appWebsiteUrl;
    }

    public void setAppWebsiteUrl(String appWebsiteUrl) {
        this.appWebsiteUrl = appWebsiteUrl;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Decimal degrees as text, e.g. "30.2672".
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * The church's location, or null when latitude or longitude is blank or not a number.
     */
    public LatLng getLatLng() {
        // Null or blank text gives null before any parsing is tried.
        if (StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude)) {
            return null;
        }
        try {
            // parseDouble also accepts "NaN" and "Infinity"; the checks below turn both into null.
            final double lat = Double.parseDouble(latitude.trim());
            final double lng = Double.parseDouble(longitude.trim());
            // Example: "30.2672" and "-97.7431" give a LatLng. A latitude of "91" or a longitude
            // of "-180.5" fails the range check and gives null, and so does "Infinity", whose
            // absolute value exceeds both bounds.
            if (Double.isNaN(lat) || Double.isNaN(lng) || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
                return null;
            }
            return new LatLng(lat, lng);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public boolean isNoPhysicalAddress() {
        return noPhysicalAddress;
    }

    public void setNoPhysicalAddress(boolean noPhysicalAddress) {
        this.noPhysicalAddress = noPhysicalAddress;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getAppDownloadLink() {
        return appDownloadLink;
    }

    public void setAppDownloadLink(String appDownloadLink) {
        this.appDownloadLink = appDownloadLink;
    }

    public String getFacebookUser() {
        return facebookUser;
    }

    public void setFacebookUser(String facebookUser) {
        this.facebookUser = facebookUser;
    }

    /**
     * The church's Facebook page, or null without a Facebook user name. A full URL given as the
     * user name is used as it is.
     */
    public String getFacebookURL() {
        return socialURL(FACEBOOK_URL, facebookUser);
    }

    public String getTwitterUser() {
        return twitterUser;
    }

    public void setTwitterUser(String twitterUser) {
        this.twitterUser = twitterUser;
    }

    /**
     * The church's Twitter page, or null without a screen name.
     */
    public String getTwitterURL() {
        return socialURL(TWITTER_URL, twitterUser);
    }

    private static String socialURL(String base, String user) {
        if (StringUtils.isBlank(user)) {
            return null;
        }
        final String trimmed = user.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return trimmed;
        }
        // Only one leading @ is removed, so "@@x" becomes "@x" after the base.
        return base + (trimmed.startsWith("@") ? trimmed.substring(1) : trimmed);
    }

    public String getYouTubeUser() {
        return youTubeUser;
    }

    public void setYouTubeUser(String youTubeUser) {
        this.youTubeUser = youTubeUser;
    }

    public String getDenomination() {
        return denomination;
    }

    public void setDenomination(String denomination) {
        this.denomination = denomination;
    }

    /**
     * HTML (Utils.getPreformattedFromXML of the &lt;description&gt; text).
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFlurryAPIKey() {
        return flurryAPIKey;
    }

    public void setFlurryAPIKey(String flurryAPIKey) {
        this.flurryAPIKey = flurryAPIKey;
    }

    // --- Images

    public String getLogoURL() {
        return logoURL;
    }

    public void setLogoURL(String logoURL) {
        this.logoURL = logoURL;
    }

    public String getBannerURL() {
        return bannerURL;
    }

    public void setBannerURL(String bannerURL) {
        this.bannerURL = bannerURL;
    }

    public String getAboutUsURL() {
        return aboutUsURL;
    }

    /**
     * (sic) Set from the &lt;img type="aboutus"&gt; of the church XML.
     */
    public void setAbouUsURL(String aboutUsURL) {
        this.aboutUsURL = aboutUsURL;
    }

    public String getContactUsURL() {
        return contactUsURL;
    }

    public void setContactUsURL(String contactUsURL) {
        this.contactUsURL = contactUsURL;
    }

    public String getNavLogoURL() {
        return navLogoURL;
    }

    public void setNavLogoURL(String navLogoURL) {
        this.navLogoURL = navLogoURL;
    }

    public Date getLastPhotosUpdate() {
        return lastPhotosUpdate;
    }

    public void setLastPhotosUpdate(Date lastPhotosUpdate) {
        this.lastPhotosUpdate = lastPhotosUpdate;
    }

    /**
     * Blank URLs and repeats are dropped, in the fixed order logo, navigation logo, banner, about
     * us, contact us. Example: logo and banner both "a.png" and the rest blank give the
     * one-element list ["a.png"].
     */
    private List<String> getImageURLs() {
        final List<String> urls = new ArrayList<>();
        for (String url : new String[]{logoURL, navLogoURL, bannerURL, aboutUsURL, contactUsURL}) {
            if (StringUtils.isNotBlank(url) && !urls.contains(url)) {
                urls.add(url);
            }
        }
        return urls;
    }

    /**
     * Drops the cached copies of the church's images after its photos changed: the HTTP cache
     * entries of the church images and Glide's caches. The disk cache is cleared on the calling
     * thread (a decoder thread), the memory cache on the main thread.
     */
    public void invalidateImages() {
        // Without an application instance there is no loader and no Glide to clear, so nothing is
        // done.
        final LibApplication app = LibApplication.getInstance();
        if (app == null) {
            return;
        }
        final IOUtils loader = app.getLoader();
        for (String url : getImageURLs()) {
            // The loader's cached file for each church image URL is dropped first, before Glide's
            // caches.
            loader.invalidateCachedFile(url);
        }
        final Glide glide = Glide.get(app);
        final Runnable clearDisk = new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        };
        // Glide's clearDiskCache must not run on the main thread. A call made there hands it to a
        // new thread; from any other thread it runs inline and returns when done.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(clearDisk).start();
        } else {
            clearDisk.run();
        }
        // clearMemory must run on the main thread. It is posted even when the call is already on
        // that thread, so it runs after the current main-thread task.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                glide.clearMemory();
            }
        });
    }

    /**
     * Starts loading the church's images (logo, navigation logo, banners) into Glide's cache, so
     * the screens that show them find them there.
     */
    public void preloadImages() {
        final LibApplication app = LibApplication.getInstance();
        if (app == null) {
            return;
        }
        // The URL list is built now, on the calling thread, so the posted task preloads the URLs
        // as they were at this call.
        final List<String> urls = getImageURLs();
        if (urls.isEmpty()) {
            return;
        }
        // The requests are started on the main thread. Glide.with(app) uses the application
        // context, so the loads are not tied to any screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    // A failure on one URL is logged, and the loop goes on with the next URL.
                    try {
                        Glide.with(app).load(url).preload();
                    } catch (Exception e) {
                        Log.w(TAG, "preloadImages() " + url, e);
                    }
                }
            }
        });
    }

    // --- Theme

    public int getThemeColor() {
        return themeColor;
    }

    /**
     * (sic) Set from the theme2 themeColor attribute.
     */
    public void setThemeColorColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public ColorFilter getThemeColorFilter() {
        return colorFilter(themeColor);
    }

    /**
     * A colour that reads on the theme colour: white on a dark theme, black on a light one.
     */
    public int getThemeComplementaryColor() {
        return complementary(themeColor);
    }

    public ColorFilter getThemeComplementaryColorFilter() {
        return colorFilter(getThemeComplementaryColor());
    }

    /**
     * A state list with one colour for every state, for views that are tinted with a
     * ColorStateList.
     */
    public ColorStateList getThemeSelector() {
        return ColorStateList.valueOf(themeColor);
    }

    public ColorStateList getThemeComplementarySelector() {
        return ColorStateList.valueOf(getThemeComplementaryColor());
    }

    public int getNavBarColor() {
        return navBarColor;
    }

    public void setNavBarColor(int navBarColor) {
        this.navBarColor = navBarColor;
    }

    /**
     * A colour that reads on the navigation bar (toolbar) colour.
     */
    public int getNavBarComplementaryColor() {
        return complementary(navBarColor);
    }

    public ColorFilter getNavBarComplementaryColorFilter() {
        return colorFilter(getNavBarComplementaryColor());
    }

    public int getTabBarBackgroundColor() {
        return tabBarBackgroundColor;
    }

    public void setTabBarBackgroundColor(int tabBarBackgroundColor) {
        this.tabBarBackgroundColor = tabBarBackgroundColor;
    }

    public int getTabBarActiveIconColor() {
        return tabBarActiveIconColor;
    }

    public void setTabBarActiveIconColor(int tabBarActiveIconColor) {
        this.tabBarActiveIconColor = tabBarActiveIconColor;
    }

    public int getTabBarIconColor() {
        return tabBarIconColor;
    }

    public void setTabBarIconColor(int tabBarIconColor) {
        this.tabBarIconColor = tabBarIconColor;
    }

    public ColorFilter getTabBarIconColorFilter() {
        return colorFilter(tabBarIconColor);
    }

    private static int complementary(int color) {
        return ColorUtil.isDarkColor(color) ? Color.WHITE : Color.BLACK;
    }

    private static ColorFilter colorFilter(int color) {
        // SRC_IN draws the colour only where the drawable has pixels, keeping its shape and alpha.
        // A new filter is made on each call.
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public boolean isUseDrawerMenu() {
        return useDrawerMenu;
    }

    public void setUseDrawerMenu(boolean useDrawerMenu) {
        this.useDrawerMenu = useDrawerMenu;
    }

    public boolean isDisableSlideoutMenu() {
        return disableSlideoutMenu;
    }

    public void setDisableSlideoutMenu(boolean disableSlideoutMenu) {
        this.disableSlideoutMenu = disableSlideoutMenu;
    }

    // --- Options

    public boolean isUseExternalBrowser() {
        return useExternalBrowser;
    }

    public void setUseExternalBrowser(boolean useExternalBrowser) {
        this.useExternalBrowser = useExternalBrowser;
    }

    public boolean isDisplayServices() {
        return displayServices;
    }

    public void setDisplayServices(boolean displayServices) {
        this.displayServices = displayServices;
    }

    public boolean isRecentActShowPopupOptions() {
        return recentActShowPopupOptions;
    }

    public void setRecentActShowPopupOptions(boolean recentActShowPopupOptions) {
        this.recentActShowPopupOptions = recentActShowPopupOptions;
    }

    public boolean isDisableGive() {
        return disableGive;
    }

    public void setDisableGive(boolean disableGive) {
        this.disableGive = disableGive;
    }

    public String getAboutAppDescription() {
        return aboutAppDescription;
    }

    public void setAboutAppDescription(String aboutAppDescription) {
        this.aboutAppDescription = aboutAppDescription;
    }

    public boolean isShowOnboardingMessage() {
        return showOnboardingMessage;
    }

    public void setShowOnboardingMessage(boolean showOnboardingMessage) {
        this.showOnboardingMessage = showOnboardingMessage;
    }

    // --- Giving

    public boolean isShowFloatingGiveButton() {
        return showFloatingGiveButton;
    }

    public void setShowFloatingGiveButton(boolean showFloatingGiveButton) {
        this.showFloatingGiveButton = showFloatingGiveButton;
    }

    public String getFloatingGiveButtonIcon() {
        return floatingGiveButtonIcon;
    }

    public void setFloatingGiveButtonIcon(String floatingGiveButtonIcon) {
        this.floatingGiveButtonIcon = floatingGiveButtonIcon;
    }

    public String getTextToGiveLabel() {
        return textToGiveLabel;
    }

    public void setTextToGiveLabel(String textToGiveLabel) {
        this.textToGiveLabel = textToGiveLabel;
    }

    public String getFloatingButtonGiveLabel() {
        return floatingButtonGiveLabel;
    }

    public void setFloatingButtonGiveLabel(String floatingButtonGiveLabel) {
        this.floatingButtonGiveLabel = floatingButtonGiveLabel;
    }

    public String getTextToGiveNumber() {
        return textToGiveNumber;
    }

    public void setTextToGiveNumber(String textToGiveNumber) {
        this.textToGiveNumber = textToGiveNumber;
    }

    public String getFloatingButtonGiveURL() {
        return floatingButtonGiveURL;
    }

    public void setFloatingButtonGiveURL(String floatingButtonGiveURL) {
        this.floatingButtonGiveURL = floatingButtonGiveURL;
    }

    public String getGivingTabURL() {
        return givingTabURL;
    }

    public void setGivingTabURL(String givingTabURL) {
        this.givingTabURL = givingTabURL;
    }

    // --- Prayer wall

    public boolean isModerateNewPrayerWallPosts() {
        return moderateNewPrayerWallPosts;
    }

    public void setModerateNewPrayerWallPosts(boolean moderateNewPrayerWallPosts) {
        this.moderateNewPrayerWallPosts = moderateNewPrayerWallPosts;
    }

    // --- Notifications

    /**
     * The church's push notification groups; never null.
     */
    public List<NotificationGroup> getNotificationGroups() {
        return notificationGroups;
    }

    public void addNotificationGroup(NotificationGroup group) {
        // Null groups are ignored. Duplicates are kept, since nothing checks for them.
        if (group != null) {
            notificationGroups.add(group);
        }
    }

    public Date getNotificationGroupsLastUpdate() {
        return notificationGroupsLastUpdate;
    }

    public void setNotificationGroupsLastUpdate(Date notificationGroupsLastUpdate) {
        this.notificationGroupsLastUpdate = notificationGroupsLastUpdate;
    }

    /**
     * When the notification groups dialog was last shown; kept by reset().
     */
    public Date getNotificationGroupsLastDialog() {
        return notificationGroupsLastDialog;
    }

    public void setNotificationGroupsLastDialog(Date notificationGroupsLastDialog) {
        this.notificationGroupsLastDialog = notificationGroupsLastDialog;
    }

    public boolean isEnabledNotifications() {
        return enabledNotifications;
    }

    public void setEnabledNotifications(boolean enabledNotifications) {
        this.enabledNotifications = enabledNotifications;
    }

    // --- Multi campus

    /**
     * The live list of campuses; ChurchDecoder clears and refills it.
     */
    public List<MultiCampusMember> getMembers() {
        return members;
    }

    public void setMemberEnabledNotifications(String memberChurchId, boolean enabled) {
        // Sets the flag on every campus with that church id. A null id matches none, and an
        // unknown id changes nothing.
        for (MultiCampusMember member : members) {
            if (member.getChurchId() != null && member.getChurchId().equals(memberChurchId)) {
                member.setEnabledNotifications(enabled);
            }
        }
    }

    public String getMembersMenuTitle() {
        return membersMenuTitle;
    }

    public void setMembersMenuTitle(String membersMenuTitle) {
        this.membersMenuTitle = membersMenuTitle;
    }

    public String getMasterCampusId() {
        return masterCampusId;
    }

    public void setMasterCampusId(String masterCampusId) {
        this.masterCampusId = masterCampusId;
    }

    public boolean isInitializedMulticampus() {
        return initializedMulticampus;
    }

    public void setInitializedMulticampus(boolean initializedMulticampus) {
        this.initializedMulticampus = initializedMulticampus;
    }

    // --- Side feeds

    public List<LiveStreamChat> getLiveStreams() {
        return liveStreams;
    }

    /**
     * Adds a stream of the live streams feed, and the area that shows it.
     */
    public void addLiveStream(LiveStreamChat liveStream) {
        if (liveStream != null) {
            // The stream is added first, then getDirectArea is called with this church for its
            // effect; the area it returns is not used here.
            liveStreams.add(liveStream);
            liveStream.getDirectArea(this);
        }
    }

    public List<ExternalApp> getExternalApps() {
        return externalApps;
    }

    public void addExternalApp(ExternalApp app) {
        if (app != null) {
            externalApps.add(app);
        }
    }

    public String getDefaultCloseBtnTitle() {
        return defaultCloseBtnTitle;
    }

    public void setDefaultCloseBtnTitle(String defaultCloseBtnTitle) {
        this.defaultCloseBtnTitle = defaultCloseBtnTitle;
    }

    public String getDefaultDownloadBtnTitle() {
        return defaultDownloadBtnTitle;
    }

    public void setDefaultDownloadBtnTitle(String defaultDownloadBtnTitle) {
        this.defaultDownloadBtnTitle = defaultDownloadBtnTitle;
    }

    public String getDefaultFailureInstructionsMessage() {
        return defaultFailureInstructionsMessage;
    }

    public void setDefaultFailureInstructionsMessage(String defaultFailureInstructionsMessage) {
        this.defaultFailureInstructionsMessage = defaultFailureInstructionsMessage;
    }

    /**
     * Marks the church as one whose menu cards come from its slide-out menu feed: the card list
     * exists (empty) from now on. Until then getTutorialCards() is null and the default cards are
     * used.
     */
    public synchronized void initializedAsCustomCards() {
        // Creates the list only once; later calls keep the cards already in it. Being synchronized
        // with addTutorialCard, two threads cannot each make a list and lose cards.
        if (tutorialCards == null) {
            tutorialCards = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * The custom menu cards, or null when the church has no slide-out menu feed.
     */
    public List<TutorialCard> getTutorialCards() {
        return tutorialCards;
    }

    public synchronized void addTutorialCard(TutorialCard card) {
        if (card == null) {
            return;
        }
        // The lock is reentrant, so this nested synchronized call is allowed; it ensures the list
        // exists before the add.
        initializedAsCustomCards();
        tutorialCards.add(card);
    }

    public void addTutorialLabel(String key, String label) {
        // A null key or label is ignored, since the concurrent map would throw. A later label for
        // the same key replaces the earlier one.
        if (key != null && label != null) {
            tutorialLabels.put(key, label);
        }
    }

    /**
     * The label the slide-out menu feed gives for the key ("inbox", "settings", "giving", "share",
     * "contact", or an area type), else the default.
     */
    public String getTutorialLabel(String key, String defaultLabel) {
        if (key == null) {
            return defaultLabel;
        }
        final String label = tutorialLabels.get(key);
        // A blank label counts as missing. Example: with "inbox" mapped to "Messages",
        // getTutorialLabel("inbox", "Inbox") gives "Messages"; with "inbox" mapped to "  ", it
        // gives "Inbox".
        return StringUtils.isNotBlank(label) ? label : defaultLabel;
    }

    @Override
    public String toString() {
        // Only the id, name and load level, for logs.
        return "Church{" + id + ", " + name + ", " + loadLevel + "}";
    }
}
