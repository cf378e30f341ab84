package com.vallenor.library.model;

import org.json.JSONObject;

/**
 * A push notification group of a church (e.g. "Youth"), which users switch on or off; from the
 * church's notification groups feed: {"groups":[{"id":"..","name":".."}]}.
 */
public class NotificationGroup {
    private static final String TAG = NotificationGroup.class.getSimpleName();
    private static final boolean DEBUG = false;

    private final String id;
    private final String name;
    /**
     * False until set; the groups feed does not carry it.
     */
    private boolean enabledNotifications;

    public NotificationGroup(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * The group of a feed object, or null when it has no id.
     */
    public static NotificationGroup decodeGroup(JSONObject json) {
        // optString gives "" for a missing key, so a group without an id is dropped. A numeric id
        // such as 7 becomes "7".
        final String id = json.optString("id").trim();
        if (id.length() == 0) {
            return null;
        }
        final String name = json.optString("name").trim();
        // A nameless group is shown under its id, e.g. {"id":"youth"} is named "youth".
        return new NotificationGroup(id, name.length() > 0 ? name : id);
    }

    /**
     * Key of the group in the church's set of enabled groups.
     */
    public String getId() {
        return id;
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
