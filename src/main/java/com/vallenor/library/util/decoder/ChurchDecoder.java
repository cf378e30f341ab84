/*
 * Loads one church's info document on a background thread and rebuilds the Church model from it.
 * run() fetches the document as a stream, possibly from cache according to the stale value.
 * decodeChurch parses the XML and returns early when the church already has the required load
 * level and is not older than the document. Otherwise it resets the church and fills it from each
 * top-level element, reusing earlier areas through addAreaToChurch. Feed URLs found while parsing
 * are handed to further decoders on the shared executor only for a full load. Afterwards run()
 * invalidates images when the photos date moved forward, then preloads them.
 */
package com.vallenor.library.util.decoder;

import android.util.Base64;
import android.util.Log;

import com.vallenor.library.ChurchAreaBuilder;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.analytics.Stats;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.ServicesArea;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Service;
import com.vallenor.library.util.IOUtils;
import com.vallenor.library.util.ISO8601DateParser;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.vallenor.library.util.XMLUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A Runnable so it can be submitted to the same ExecutorService it later uses to queue follow-up
 * decoders for the same Church instance.
 */
public class ChurchDecoder implements Runnable {

    private static final boolean DEBUG = false;
    private final String TAG = ChurchDecoder.class.getSimpleName();
    private final LibApplication mContext = LibApplication.getInstance();
    /**
     * Taken from the application singleton when the decoder is created, so every area built or
     * attached here goes through the application's builder.
     */
    private final ChurchAreaBuilder areaBuilder = mContext.getChurchAreaBuilder();
    private final IOUtils loader;
    private final ExecutorService xs;
    private final Church church;
    /**
     * Passed unchanged to loader.getCachedInputStream, which decides whether a cached copy of the
     * document is still usable.
     */
    private final int stale;
    /**
     * The level the church is marked with after a successful decode. FULL_LOADED is also the only
     * level that starts the secondary decoders.
     */
    private final Church.LOAD_LEVEL requiredLoadLevel;

    /**
     * Only stores its arguments; all work happens in run().
     */
    public ChurchDecoder(IOUtils loader, ExecutorService xs, Church church, int stale, Church.LOAD_LEVEL requiredLoadLevel) {
        this.loader = loader;
        this.xs = xs;
        this.church = church;
        this.stale = stale;
        this.requiredLoadLevel = requiredLoadLevel;
    }

    /**
     * Rebuilds the configurable areas from the <a> elements, preferring earlier instances over new
     * ones. Each entry found in old is removed from the map, whether or not it is reused, so a
     * later element with the same id builds a fresh area.
     */
    private void addAreaToChurch(Church church, Map<String, AbstractArea> old, NodeList areas) {
        int i;
        // The loop index doubles as the original index, so the XML order is kept even when some
        // elements are skipped.
        for (i = 0; i < areas.getLength(); i++) {
            Element area = (Element) areas.item(i);
            String android = area.getAttribute("android");

            // Keeps elements whose android attribute is absent, blank or exactly "true"; any other
            // value, such as "false", skips the element.
            if (!StringUtils.isBlank(android) && !"true".equals(android))
                continue;

            String type = area.getAttribute("type");
            String id = area.getAttribute("id");
            boolean reUseArea = false;
            AbstractArea a;
            a = old.get(id);
            // An old area is reused only when both id and type match and the builder still accepts
            // it. If the type changed, the area stays in old and a new one is built.
            if (a != null && a.getType().equals(type)) {
                old.remove(a.getId());
                reUseArea = areaBuilder.isValidArea(church, a);
                if (!reUseArea)
                    a = null;
            }
            if (a == null) {
                a = areaBuilder.buildArea(church, type, id, area);
            }
            // buildArea may return null, for example for a type it does not handle; such elements
            // are dropped. Reused and new areas are both reinitialised from the XML.
            if (a != null) {
                a.initFromXML(area);
                a.setOriginalIndex(i);
                areaBuilder.addAreaToChurch(church, a);
            }

        }
    }

    /**
     * Fills church from the document in is. It returns early without changes when the document's
     * id differs from the church's id, or when nothing newer is needed. Any exception aborts the
     * rest of the parse, and the stream is closed on every path.
     */
    private void decodeChurch(ExecutorService xs, Church church, InputStream is) {
        try {
            Element el = IOUtils.getXMLFromStream(is).getDocumentElement();

            String id = XMLUtils.getFromXML(el.getAttribute("id"));

            // A document for another church is ignored; the church keeps its state and its load
            // level.
            if (!church.getId().equals(id))
                return;

            String updated = XMLUtils.getFromXML(el.getAttribute("updated")).trim();
            Date churchUpdateDate = ISO8601DateParser.parse(updated);

            // Example: the church is already FULL_LOADED and was updated at the same instant the
            // document reports. The church is not before the document, so nothing is reparsed. A
            // lower load level, a missing stored date or a newer document date all force a full
            // rebuild.
            if (church.getLoadLevel().ordinal() >= requiredLoadLevel.ordinal() &&
                    church.getUpdated() != null &&
                    !church.getUpdated().before(churchUpdateDate)) {
                return;
            }
            // The current areas are captured by id before reset() so that addAreaToChurch can
            // still match and reuse them.
            final Map<String, AbstractArea> old = new HashMap<>();
            for (AbstractArea a : church.getAreas()) {
                old.put(a.getId(), a);
            }

            church.reset();

            church.setUpdated(churchUpdateDate);
            // getElementsByTagName searches every descendant, not just direct children. Exactly
            // one match sets the date; zero or several clear it to null.
            NodeList lastPhotosUpdate = el.getElementsByTagName("lastPhotosUpdate");
            church.setLastPhotosUpdate(lastPhotosUpdate.getLength() == 1 ? ISO8601DateParser.parse(lastPhotosUpdate.item(0).getTextContent().trim()) : null);
            NodeList list = el.getChildNodes();
            String slideOutUrl = null;
            String groupNotificationUrl = null;
            String liveStreamsUrl = null;
            String appFeedsUrl = null;
            // Only direct child elements of the root are handled; text and comment nodes are
            // skipped and unknown tags fall to the default case.
            for (int l = 0; l < list.getLength(); l++) {
                Node n = list.item(l);
                if (n.getNodeType() != Node.ELEMENT_NODE)
                    continue;
                Element e = (Element) n;
                switch (e.getTagName()) {
                    case "name":
                        church.setName(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    case "contact":
                        NodeList subNodes = e.getChildNodes();
                        for (int sn = 0; sn < subNodes.getLength(); sn++) {
                            Node n2 = subNodes.item(sn);
                            if (n2.getNodeType() != Node.ELEMENT_NODE)
                                continue;
                            Element e2 = (Element) n2;
                            switch (e2.getTagName()) {
                                case "address1":
                                    church.setAddress1(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "address2":
                                    church.setAddress2(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "postal":
                                    church.setPostalCode(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "city":
                                    church.setCity(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "state":
                                    church.setState(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "country":
                                    church.setCountry(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "phone":
                                    church.setPhone(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "email":
                                    church.setEmail(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "appSupportEmail":
                                    church.setAppSupportEmail(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                                case "appWebsiteUrl":
                                    church.setAppWebsiteUrl(XMLUtils.getFromXML(e2.getTextContent()).trim());
                                    break;
                            }
                        }
                        break;
                    case "latitude":
                        church.setLatitude(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    case "longitude":
                        church.setLongitude(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    case "noPhysicalAddress":
                        church.setNoPhysicalAddress(Boolean.parseBoolean(e.getTextContent()));
                        break;
                    case "website": {
                        // Blank text leaves the website unset rather than storing an empty string;
                        // appDownloadLink below follows the same rule.
                        if (StringUtils.isNotBlank(e.getTextContent()))
                            church.setWebsite(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    }
                    case "appDownloadLink": {
                        if (StringUtils.isNotBlank(e.getTextContent()))
                            church.setAppDownloadLink(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    }
                    case "facebookUserName": {
                        church.setFacebookUser(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    }
                    case "twitterScreenName": {
                        church.setTwitterUser(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    }
                    case "youTubeUserName": {
                        church.setYouTubeUser(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    }
                    case "denomination": {
                        church.setDenomination(XMLUtils.getFromXML(e.getTextContent()).trim());
                        break;
                    }
                    case "appImages": {
                        // Each img under appImages is resolved through the loader relative to this
                        // church. Unknown types are ignored, and a later img of the same type
                        // overwrites an earlier one.
                        NodeList appImages = e.getElementsByTagName("img");
                        for (int ai = 0; ai < appImages.getLength(); ai++) {
                            Node n2 = appImages.item(ai);
                            if (n2.getNodeType() != Node.ELEMENT_NODE)
                                continue;
                            Element e2 = (Element) n2;
                            String type = e2.getAttribute("type");
                            String url = loader.getImageURL(church, e2.getAttribute("url"));
                            switch (type) {
                                case "logo": {
                                    church.setLogoURL(url);
                                    break;
                                }
                                case "banner": {
                                    church.setBannerURL(url);
                                    break;
                                }
                                case "aboutus": {
                                    church.setAbouUsURL(url);
                                    break;
                                }
                                case "contactus": {
                                    church.setContactUsURL(url);
                                    break;
                                }
                                case "navlogo": {
                                    church.setNavLogoURL(url);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                    case "timestamps": {
                        // the analytics key comes base64url-encoded inside the timestamps element
                        try {
                            // Only a single fl1 descendant is used; none or several leave the
                            // analytics key unset.
                            NodeList fl1_set = e.getElementsByTagName("fl1");
                            if (fl1_set.getLength() == 1) {
                                String fl1 = fl1_set.item(0).getTextContent();
                                if (StringUtils.isNotBlank(fl1)) {
                                    // Converts the URL-safe Base64 alphabet to the standard one
                                    // and restores the stripped padding so that Base64.DEFAULT can
                                    // decode it.
                                    fl1 = fl1.replace('_', '/').replace('-', '+');
                                    // Padding comes from the length modulo 4. For example "abcdef"
                                    // has length 6 and remainder 2, so it becomes "abcdef==" with
                                    // length 8. Remainder 3 gets one "=", and remainder 0 needs
                                    // nothing.
                                    switch (fl1.length() % 4) {
                                        case 2:
                                            fl1 += "==";
                                            break;
                                        case 3:
                                            fl1 += "=";
                                            break;
                                    }
                                    byte[] fb = Base64.decode(fl1, Base64.DEFAULT);
                                    church.setFlurryAPIKey(new String(fb, StandardCharsets.UTF_8));
                                }
                            }
                            break;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    // Services are not a configurable area; a services area is built here only
                    // when at least one service element exists.
                    case "services": {
                        // area creation
                        List<Service> services = new ArrayList<>();
                        // Each service element contributes day, start, end and title taken from
                        // its attributes, in document order.
                        NodeList servicesNodeList = e.getElementsByTagName("service");
                        for (int si = 0; si < servicesNodeList.getLength(); si++) {
                            Node n2 = servicesNodeList.item(si);
                            if (n2.getNodeType() != Node.ELEMENT_NODE)
                                continue;
                            Element e2 = (Element) n2;
                            Service service = new Service();
                            service.setDay(XMLUtils.getFromXML(e2.getAttribute("day")));
                            service.setStart(XMLUtils.getFromXML(e2.getAttribute("start")));
                            service.setEnd(XMLUtils.getFromXML(e2.getAttribute("end")));
                            service.setTitle(XMLUtils.getFromXML(e2.getAttribute("title")));
                            services.add(service);
                        }
                        if (services.size() > 0) {
                            // The cast relies on buildArea returning a ServicesArea for the
                            // "services" type. The area is attached directly and never looked up
                            // in old.
                            ServicesArea servicesArea = (ServicesArea) areaBuilder.buildArea(church, "services", "services", null);
                            String title = e.getAttribute("name");
                            servicesArea.setTitle(title);
                            servicesArea.setLongTitle(title);
                            servicesArea.setServices(services);
                            // The long title always keeps the name attribute; a non-blank
                            // shortName replaces only the short title.
                            title = e.getAttribute("shortName");
                            if (StringUtils.isNotBlank(title))
                                servicesArea.setTitle(title);
                            servicesArea.setFAIcon(0xF017);
                            areaBuilder.addAreaToChurch(church, servicesArea);
                        }
                        break;
                    }
                    case "description": {
                        church.setDescription(Utils.getPreformattedFromXML(e.getTextContent()));
                        break;
                    }
                    case "theme2": {
                        // Each colour is read by attribute name through Utils.decodeHexColor, with
                        // the given colour resource passed as the fallback.
                        church.setThemeColorColor(Utils.decodeHexColor(mContext, e, "themeColor", R.color.themeColor));
                        church.setNavBarColor(Utils.decodeHexColor(mContext, e, "navBarColor", R.color.navBarColor));
                        church.setTabBarBackgroundColor(Utils.decodeHexColor(mContext, e, "tabBarBackgroundColor", R.color.tabBarBackgroundColor));
                        church.setTabBarActiveIconColor(Utils.decodeHexColor(mContext, e, "tabBarActiveIconColor", R.color.tabBarActiveIconColor));
                        church.setTabBarIconColor(Utils.decodeHexColor(mContext, e, "tabBarIconColor", R.color.tabBarIconColor));
                        // The drawer setting changes only when its attribute is present.
                        // disableSlideoutMenu parses a missing attribute, which DOM returns as an
                        // empty string, to false.
                        if (e.hasAttribute("useDrawerMenu_Android"))
                            church.setUseDrawerMenu(Boolean.parseBoolean(e.getAttribute("useDrawerMenu_Android")));
                        church.setDisableSlideoutMenu(Boolean.parseBoolean(e.getAttribute("disableSlideoutMenu")));
                        break;
                    }
                    case "options": {
                        if (e.getAttribute("useExtBrowser_Android") != null)
                            church.setUseExternalBrowser(Boolean.valueOf(e.getAttribute("useExtBrowser_Android")));
                        church.setDisplayServices(Boolean.parseBoolean(e.getAttribute("displayServices")));
                        church.setRecentActShowPopupOptions(Boolean.parseBoolean(e.getAttribute("recentActShowPopupOptions")));
                        church.setDisableGive(Boolean.parseBoolean(e.getAttribute("disableGive_Android")));
                        church.setAboutAppDescription(e.getAttribute("aboutAppDescription"));
                        // Like the drawer flag, the onboarding flag changes only when its
                        // attribute is present.
                        if (e.hasAttribute("showOnboardingMessage"))
                            church.setShowOnboardingMessage(Boolean.parseBoolean(e.getAttribute("showOnboardingMessage")));
                        // Configurable areas are rebuilt only when options contains exactly one
                        // areas element; its <a> descendants are processed in order.
                        NodeList areasList = e.getElementsByTagName("areas");
                        if (areasList.getLength() == 1) {
                            addAreaToChurch(church, old, ((Element) areasList.item(0)).getElementsByTagName("a"));
                        }
                        break;
                    }
                    case "floatingGiveButton": {
                        church.setShowFloatingGiveButton(Boolean.parseBoolean(e.getAttribute("showFloatingButton")));
                        church.setFloatingGiveButtonIcon(e.getAttribute("buttonIcon"));
                        church.setTextToGiveLabel(e.getAttribute("textToGiveLabel"));
                        church.setFloatingButtonGiveLabel(e.getAttribute("floatingButtonGiveLabel"));
                        church.setTextToGiveNumber(e.getAttribute("textToGiveNumber"));
                        church.setFloatingButtonGiveURL(e.getAttribute("floatingButtonGiveURL"));
                        church.setGivingTabURL(e.getAttribute("givingTabURL"));
                        church.setGivegAreaId(e.getAttribute("giveAreaId"));
                        break;
                    }
                    case "prayerWallSettings": {
                        church.setModerateNewPrayerWallPosts(Boolean.parseBoolean(e.getAttribute("moderateNewPosts")));
                        break;
                    }
                    case "churchInfoExtras": {
                        /*
                            {
                              "feedInfos": {
                                "appFeeds": {
                                  "count": 1,
                                  "url": "...",
                                  "fingerprint": "..."
                                },
                                "notificationGroups": {
                                  "count": 1,
                                  "url": "...",
                                  "updated": "2001-01-01T00:00:00",
                                  "fingerprint": "..."
                                }
                              }
                            }
                         */
                        JSONObject info = new JSONObject(e.getTextContent()).getJSONObject("feedInfos");
                        // Livestreams, app feeds and notification groups each take effect only
                        // when their count is above zero. getString then throws if url is missing.
                        JSONObject liveStreamsInfo = info.optJSONObject("livestreams");
                        if (liveStreamsInfo != null) {
                            int count = liveStreamsInfo.optInt("count");
                            if (count > 0) {
                                liveStreamsUrl = liveStreamsInfo.getString("url");
                            }
                        }
                        JSONObject appFeeds = info.optJSONObject("appFeeds");
                        if (appFeeds != null) {
                            int count = appFeeds.optInt("count");
                            if (count > 0) {
                                appFeedsUrl = appFeeds.getString("url");
                            }
                        }
                        JSONObject notificationGrops = info.optJSONObject("notificationGroups");
                        if (notificationGrops != null) {
                            int count = notificationGrops.optInt("count");
                            if (count > 0) {
                                // The groups' last update date is stored right away, but the
                                // groups URL is only remembered here and submitted after the loop.
                                church.setNotificationGroupsLastUpdate(ISO8601DateParser.parse(notificationGrops.getString("updated")));
                                groupNotificationUrl = notificationGrops.getString("url");
                            }
                        }
                        // The stored date of the last group-notifications dialog for this church
                        // is attached whether or not notification groups are present.
                        church.setNotificationGroupsLastDialog(mContext.getSettingsUtils().getGroupPushNotificationsUpdateDate(church.getId()));

                        JSONObject slideOutMenu = info.optJSONObject("slideoutMenu");
                        if (slideOutMenu != null) {
                            // The slide-out menu needs no count; its presence alone supplies the
                            // URL.
                            slideOutUrl = slideOutMenu.getString("url");
                        }

                        JSONObject appUrlSchemes = info.optJSONObject("appUrlSchemes");
                        if (appUrlSchemes != null) {
                            int count = appUrlSchemes.optInt("count");
                            if (count > 0) {
                                String url = appUrlSchemes.optString("url");
                                // Unlike the other feeds, the URL-scheme decoder is submitted
                                // during the loop, and only for a full load.
                                if (url != null && requiredLoadLevel == Church.LOAD_LEVEL.FULL_LOADED) {
                                    xs.submit(new AppURLSchemasDecoder(this.loader, xs, church, url));
                                }
                            }
                        }
                        break;
                    }
                    case "multiCampus": {
                        List<Church.MultiCampusMember> members = church.getMembers();
                        // The existing members list is cleared and refilled in place, so holders
                        // of that list see the new campuses.
                        members.clear();
                        String title = e.getAttribute("menuTitle").trim();
                        String masterId = e.getAttribute("masterCampusId").trim();
                        church.setMembersMenuTitle(title);
                        church.setMasterCampusId(masterId);
                        // Each campus is marked as having notifications enabled when its id is in
                        // the stored set of enabled members.
                        final Set<String> enabled = mContext.getSettingsUtils().getAllMembersPushNotificationsEnabled();
                        NodeList campuses = e.getElementsByTagName("campus");
                        for (int cl = 0; cl < campuses.getLength(); cl++) {
                            Element campusElement = (Element) campuses.item(cl);
                            Church.MultiCampusMember member = new Church.MultiCampusMember(campusElement.getAttribute("id"), campusElement.getAttribute("name"));
                            member.setEnabledNotifications(enabled.contains(member.getChurchId()));
                            members.add(member);
                        }
                        // Whether multicampus setup is done is looked up only when there are at
                        // least two campuses.
                        if (members.size() > 1) {
                            church.setInitializedMulticampus(mContext.getMulticampusUtils().isMulticampusInitialized(church));
                        }
                        break;
                    }
                    default:
                        break;
                }
            }


            // A church with no stored entry defaults to notifications enabled. For example, an
            // empty map gives !false, which is true, and a stored false gives false || false,
            // which is false.
            Map<String, Boolean> enabled = mContext.getSettingsUtils().getAllMembersPushNotificationsStatus();
            church.setEnabledNotifications(!enabled.containsKey(church.getId()) || enabled.get(church.getId()));

            // These decoders are queued after the loop so they see a fully populated church. Lower
            // load levels skip every secondary fetch.
            if (requiredLoadLevel == Church.LOAD_LEVEL.FULL_LOADED) {
                if (slideOutUrl != null) {
                    xs.submit(new SlideOutMenuDecoder(this.loader, xs, church, slideOutUrl));
                }
                if (groupNotificationUrl != null) {
                    xs.submit(new NotificationsGroupDecoder(this.loader, xs, church, groupNotificationUrl));
                }
                if (liveStreamsUrl != null) {
                    xs.submit(new LiveStreamsDecoder(this.loader, xs, church, liveStreamsUrl));
                }
                if (appFeedsUrl != null) {
                    xs.submit(new AppFeedsDecoder(this.loader, xs, church, appFeedsUrl));
                }
            }

            // The load level is recorded only when the whole parse succeeded; early returns and
            // exceptions leave it unchanged.
            church.setLoaded(requiredLoadLevel);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Closing in finally also covers the early returns for a mismatched id or an
                // up-to-date church.
                is.close();
            } catch (Exception ex) {
                Log.e(TAG, "Error decoding church with id " + church.getId());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Run the ChurchInfo loader in a background thread
     */
    @Override
    public void run() {
        // The document URL is built from the church id through the app configuration.
        String url = mContext.getConfig().getChurchInfoUrl(church.getId());

        try {
            // A null stream means nothing could be fetched, so decoding and image handling are
            // skipped.
            InputStream is = loader.getCachedInputStream(url, null, stale);

            if (is != null) {
                // Captured before decoding because decodeChurch overwrites the church's photos
                // update date.
                Date lastUpdated = church.getLastPhotosUpdate();
                decodeChurch(this.xs, this.church, is);

                // Cached images are dropped only when a previous date existed and the new one is
                // later. For example, an old date one day earlier than the new one triggers
                // invalidation.
                if (lastUpdated != null && lastUpdated.before(church.getLastPhotosUpdate())) {
                    church.invalidateImages();
                }
                // Images are preloaded after every fetched stream, even when decodeChurch returned
                // early because the data was unchanged.
                church.preloadImages();
            }
        } catch (Exception e) {
            Log.w(TAG, "ChurchDecoder.run() EXCEPTION loading " + url);
            e.printStackTrace();
            // Failures while fetching or while handling images are reported to Stats under
            // "ChurchLoad". Parse errors are already caught inside decodeChurch and never reach
            // this point.
            Stats.logError("ChurchLoad", "", e);
        }
    }
}
