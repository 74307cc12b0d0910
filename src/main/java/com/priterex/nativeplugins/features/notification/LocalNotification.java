package com.priterex.nativeplugins.features.notification;

import android.content.Context;

public class LocalNotification {

    // The JSON record saved under the id, or "" where none is saved.
    public static String getNotificationData(Context context, String id)
    {
        return context.getSharedPreferences("notification-meta-info", 0).getString(id, "");
    }
}
