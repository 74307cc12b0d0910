/*
 * Parses a notification record from JSON and exposes its id and delay, keeping the whole object so
 * other keys, such as title and body, stay readable.
 */
package com.priterex.nativeplugins.features.notification;

import org.json.JSONException;
import org.json.JSONObject;

public class LocalNotificationInfo {

    public String id;
    public double fireAfterSeconds;

    private final JSONObject notificationData;

    /**
     * Throws JSONException on malformed text or when "id" or "fire-after-seconds" is absent.
     */
    public LocalNotificationInfo(String json) throws JSONException
    {
        notificationData = new JSONObject(json);
        id = notificationData.getString("id");
        fireAfterSeconds = notificationData.getDouble("fire-after-seconds");
    }

    public JSONObject getNotificationData()
    {
        return notificationData;
    }
}
