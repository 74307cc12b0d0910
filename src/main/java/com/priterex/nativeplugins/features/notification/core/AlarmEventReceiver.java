/*
 * Turns an alarm broadcast into a visible notification. The intent's "data" extra holds a record
 * JSON, which LocalNotificationInfo parses. Its title and body go into a builder using the system
 * info icon, and the result is posted through NotificationManager. Records that fail to parse are
 * logged and dropped.
 */
package com.priterex.nativeplugins.features.notification.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.priterex.nativeplugins.features.notification.LocalNotificationInfo;
import com.priterex.nativeplugins.utilities.Debug;

import org.json.JSONException;

public class AlarmEventReceiver extends BroadcastReceiver {

    public static final String EVENT_TYPE = "event-type";
    public static final String DATA = "data";
    public static final String ALARM_EVENT_FOR_NOTIFICATION = "alarm-event-for-notification";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Any broadcast whose event-type extra is missing or different is ignored. Comparing from
        // the constant side keeps a null extra from throwing.
        if (!ALARM_EVENT_FOR_NOTIFICATION.equals(intent.getStringExtra(EVENT_TYPE))) {
            return;
        }
        try {
            LocalNotificationInfo info = new LocalNotificationInfo(intent.getStringExtra(DATA));
            NotificationManager manager = context.getSystemService(NotificationManager.class);

            Notification.Builder builder = new Notification.Builder(context);
            // Notification channels exist only from Android O. Calling createNotificationChannel
            // again with the same "np" id on later alarms does not add a second channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel("np", "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
                builder.setChannelId("np");
            }
            // optString yields an empty string when "title" or "body" is absent, so such records
            // still post.
            builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                    .setContentTitle(info.getNotificationData().optString("title"))
                    .setContentText(info.getNotificationData().optString("body"));
            // Using the id's hashCode as the notification id means a later alarm for the same
            // record replaces its earlier notification.
            manager.notify(info.id.hashCode(), builder.build());
        } catch (JSONException e) {
            Debug.error("NativePlugins.Notification", "Unable to parse alarm notification data");
        }
    }
}
