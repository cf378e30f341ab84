/*
 * Fetches notification-group JSON through the loader and decodes each entry of its groups array. A
 * group is marked enabled when its id is in the stored set of enabled group ids for this church,
 * then added to the church. Any exception, whether from loading, parsing or a single entry, ends
 * the whole run. Groups already added stay, and later ones are not added.
 */
package com.vallenor.library.util.decoder;

import com.vallenor.library.LibApplication;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.NotificationGroup;
import com.vallenor.library.util.IOUtils;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationsGroupDecoder implements Runnable {

    private static final boolean DEBUG = false;

    private final String TAG = ChurchDecoder.class.getSimpleName();

    private final IOUtils loader;
    private final ExecutorService xs;
    private final Church church;
    private final String url;
    private final LibApplication mContext = LibApplication.getInstance();


    public NotificationsGroupDecoder(IOUtils loader, ExecutorService xs, Church church, String url) {
        this.loader = loader;
        this.xs = xs;
        this.church = church;
        this.url = url;
    }


    @Override
    public void run() {
        try {
            final String jsonString =
                    loader.getCachedString(url, true);

            if (jsonString != null) {
                final JSONObject jsonRoot = new JSONObject(jsonString);
                final JSONArray notGroupsArray = jsonRoot.optJSONArray("groups");
                // The enabled set is read once per run, before the loop, and every group is
                // checked against that same set.
                final Set<String> enabledNotifications = mContext.getSettingsUtils().getChurchGroupNotifications(church.getId());
                NotificationGroup group;
                for (int i = 0; i < notGroupsArray.length(); i++) {
                    group = NotificationGroup.decodeGroup(notGroupsArray.getJSONObject(i));
                    // A null from decodeGroup drops that entry without affecting the rest.
                    if (group != null) {
                        group.setEnabledNotifications(enabledNotifications.contains(group.getId()));
                        church.addNotificationGroup(group);
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
}
