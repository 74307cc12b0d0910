/*
 * Looks up a stored notification record by id in private preferences, returning an empty string
 * when none exists.
 */
package com.priterex.nativeplugins.features.notification;

import android.content.Context;

public class LocalNotification {

    public static String getNotificationData(Context context, String id)
    {
        return context.getSharedPreferences("notification-meta-info", Context.MODE_PRIVATE).getString(id, "");
    }
}
