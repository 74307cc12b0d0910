/*
 * Re-arms saved local notifications after the device boots. On the boot broadcast it reads the
 * saved notification ids from shared preferences and loads each one's stored JSON through
 * LocalNotification. For each entry with data it schedules an AlarmManager alarm that will
 * broadcast the notification data to AlarmEventReceiver. Broadcasts with any other action do
 * nothing.
 */
package com.priterex.nativeplugins.features.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.priterex.nativeplugins.features.notification.core.AlarmEventReceiver;
import com.priterex.nativeplugins.utilities.Debug;
import com.priterex.nativeplugins.utilities.SharedPreferencesUtility;

import org.json.JSONArray;
import org.json.JSONException;

public class LocalNotificationReceiver extends BroadcastReceiver {

    /**
     * Only an intent whose action equals this string triggers rescheduling.
     */
    public static String ALARM_EVENT_FOR_BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {

            Debug.log("NativePlugins.Notification", "LocalNotificationReceiver onReceive");

            // Checking for a null action first keeps intents without an action from throwing here.
            if(null != intent.getAction() && intent.getAction().equals(ALARM_EVENT_FOR_BOOT_COMPLETED))
            {
                // Reschedule every saved notification after a reboot, since alarms are cleared on boot
                JSONArray notificationIds = SharedPreferencesUtility.getJsonArray("np-saved-notification-keys-data",Context.MODE_PRIVATE,context,"notification-meta-info" );

                for( int i = 0 ; i < notificationIds.length(); i++) {
                    // A JSON error is caught per entry, so one bad notification is logged and the
                    // loop moves on to the next id.
                    try {

                        String jsonString = LocalNotification.getNotificationData(context, notificationIds.getString(i));
                        // An empty string means nothing is stored for this id, so the entry is
                        // skipped.
                        if( !jsonString.isEmpty()) {

                            Debug.log("NativePlugins.Notification", "Noti("+i+"): "+jsonString);

                            LocalNotificationInfo notificationInfo = new LocalNotificationInfo(jsonString);

                            Intent alarmIntent = new Intent(context.getApplicationContext(), AlarmEventReceiver.class);
                            // The data URI and action are unique to each notification id. That
                            // makes each intent distinct, so request code 0 still yields a
                            // separate PendingIntent per notification instead of replacing one
                            // shared alarm.
                            alarmIntent.setData(Uri.parse("custom://"+ notificationInfo.id));
                            alarmIntent.setAction(notificationInfo.id);

                            Bundle bundle = new Bundle();
                            bundle.putString(AlarmEventReceiver.EVENT_TYPE, AlarmEventReceiver.ALARM_EVENT_FOR_NOTIFICATION);
                            bundle.putString(AlarmEventReceiver.DATA, notificationInfo.getNotificationData().toString());
                            alarmIntent.putExtras(bundle);

                            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                            PendingIntent notiPendingIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, alarmIntent, 0);

                            // The delay counts from now, not from the original schedule time. For
                            // example, fireAfterSeconds of 90 gives an alarm at the current time
                            // plus 90000 ms.
                            long alarmTime = System.currentTimeMillis()+((long)(notificationInfo.fireAfterSeconds*1000));

                            // Exact timing needs setExact from KitKat on, and
                            // setExactAndAllowWhileIdle from M on so the alarm still fires while
                            // the device is idle.
                            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                                alarmManager.set(AlarmManager.RTC_WAKEUP,alarmTime,notiPendingIntent);
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                                alarmManager.setExact(AlarmManager.RTC_WAKEUP,alarmTime,notiPendingIntent);
                            } else {
                                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime, notiPendingIntent);
                            }

                            Debug.log("NativePlugins.Notification", "Local notification Scheduled : " + bundle.getString(AlarmEventReceiver.DATA), true);
                        }
                    } catch (JSONException e) {
                        Debug.error("NativePlugins.Notification", "Unable to parse notification json info");
                        e.printStackTrace();
                    }
                }
            }

        }catch (Exception e)
        {
            // Any other failure ends the whole loop, and it is logged rather than rethrown.
            e.printStackTrace();
            Debug.error("NativePlugins.Notification", "Error on receiving Alarm notification");
        }
    }
}
