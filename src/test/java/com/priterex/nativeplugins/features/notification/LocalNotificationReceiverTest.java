/*
 * Robolectric tests for the notification receiver's boot handling. send seeds the preferences
 * store with a key list and records, delivers a broadcast, drains the main looper and returns the
 * alarms the shadow alarm manager holds. The boot test then fires each alarm and ties the posted
 * notification's title to that alarm's trigger time.
 */
package com.priterex.nativeplugins.features.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;

import com.valteren.blockpuzzledeluxe_g.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationReceiverTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private List<ScheduledAlarm> send(Intent intent)
    {
        // The key list names two valid records, one truncated JSON record and one key with no
        // stored record. commit writes synchronously, so the receiver sees the data.
        context.getSharedPreferences("notification-meta-info", 0).edit()
                .putString("np-saved-notification-keys-data", "[\"a\",\"bad\",\"b\",\"none\"]")
                .putString("a", "{\"id\":\"a\",\"fire-after-seconds\":60,\"title\":\"A\"}")
                .putString("bad", "{\"id\":")
                .putString("b", "{\"id\":\"b\",\"fire-after-seconds\":1.5,\"title\":\"B\"}")
                .commit();
        context.sendBroadcast(intent);
        // Runs the queued broadcast on the main looper before the alarms are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void bootSchedulesGoodRecordsAndTheirAlarmsPost() throws Exception
    {
        long before = System.currentTimeMillis();
        Map<String, Long> times = new HashMap<>();
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (ScheduledAlarm alarm : send(new Intent(Intent.ACTION_BOOT_COMPLETED))) {
            // Clearing first makes get(0) the notification posted by this alarm alone.
            manager.cancelAll();
            alarm.operation.send();
            shadowOf(Looper.getMainLooper()).idle();
            Notification posted = shadowOf(manager).getAllNotifications().get(0);
            times.put(shadowOf(posted).getContentTitle().toString(), alarm.getTriggerAtMs());
        }
        long after = System.currentTimeMillis();
        // Only the two valid records may produce alarms; the truncated and missing ones must be
        // skipped.
        assertEquals(Set.of("A", "B"), times.keySet());
        // 60 seconds becomes 60000 ms, and 1.5 seconds becomes 1500 ms. Each trigger time must
        // fall between the test's start and end clocks plus that delay.
        assertTrue(times.get("A") >= before + 60000 && times.get("A") <= after + 60000);
        assertTrue(times.get("B") >= before + 1500 && times.get("B") <= after + 1500);
    }

    @Test
    public void otherActionSchedulesNothing()
    {
        // Even when aimed straight at the receiver, an action other than boot must schedule no
        // alarms.
        assertTrue(send(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setClass(context, LocalNotificationReceiver.class)).isEmpty());
    }

    @Test
    public void appDeclaresC2dPermission() throws Exception
    {
        // getPermissionInfo throws NameNotFoundException for an unknown permission, so this passes
        // only if the permission is declared.
        assertNotNull(context.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0));
    }
}
