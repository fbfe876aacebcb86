/*
 * Checks under Robolectric that sendNotification posts exactly one notification on a configured
 * high-importance channel and that tapping it starts MainActivity with the module's action. It
 * also checks that the module's answer turns true only through that tap Intent, whether it arrives
 * via onCreate or onNewIntent, and false again after reset.
 */
package com.belvobex.relocare;

import static com.belvobex.relocare.Example.manager;
import static com.belvobex.relocare.Example.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.belvobex.relocare.notifications.NotificationModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationModuleTest {
    /**
     * A new module per test instance does not isolate state, because the flag it reports is
     * static.
     */
    private final NotificationModule module = Example.module();
    private Object answer;

    @Before
    public void clearFlag() {
        // The static flag outlives test instances, so without this a tap in one test would make
        // the other test's first ask return true.
        NotificationModule.openFromNotification = false;
    }

    private Notification post() {
        module.sendNotification("Welcome", "Portugal");
        var posted = shadowOf(manager()).getAllNotifications();
        // One call must post exactly one notification; a second posting or none fails here.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private Object ask() {
        // answer is set only if the callback runs before this returns, so a null result means the
        // module replied late or never.
        module.isAppOpenFromLocalLocationNotification(args -> answer = args[0]);
        return answer;
    }

    @Test
    public void sendNotificationPostsOnChannelAndTapOpensMainActivity() throws Exception {
        Notification notification = post();
        var channel = manager().getNotificationChannel("SSA_APP");
        assertEquals("Social Security App", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
        assertTrue(channel.shouldShowLights());
        assertEquals(0xD901518E, channel.getLightColor());

        assertEquals("SSA_APP", notification.getChannelId());
        assertEquals("Welcome", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Portugal", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_stat_ic_notification, notification.getSmallIcon().getResId());
        assertEquals(0xFF01518E, notification.color); // Android drops 0xD901518E's alpha
        assertEquals(Notification.VISIBILITY_PRIVATE, notification.visibility);
        assertTrue((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        Intent started = tap(notification);
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("OPEN_APP_FROM_LOCAL_NOTIFICATION", started.getAction());
        // The flags must equal exactly these two, so any extra flag on the tap Intent fails the
        // test.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, started.getFlags());
    }

    @Test
    public void onlyTheTapIntentSetsTheFlagUntilReset() throws Exception {
        // A plain launch without the tap action must leave the answer false.
        var running = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(false, ask());
        Notification notification = post();
        tap(notification);
        assertEquals(true, ask());
        module.resetAppOpenFromLocalLocationNotification();
        assertEquals(false, ask());
        // Delivers the saved tap Intent to the already running activity, which exercises
        // onNewIntent rather than onCreate.
        running.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals(true, ask());
    }
}
