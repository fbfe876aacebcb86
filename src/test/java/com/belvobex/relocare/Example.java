/*
 * Drives the whole notification flow once under Robolectric. It finds the module the way React
 * Native would, posts a notification with a title and message read from system properties, prints
 * its channel and text, taps it, then prints the module's answer before and after reset. It shares
 * its module, manager and tap helpers with the unit tests.
 */
package com.belvobex.relocare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.belvobex.relocare.notifications.NotificationModule;
import com.belvobex.relocare.notifications.NotificationPackage;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.Callback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// The example: plays React Native's runtime and JavaScript, which cannot run on this machine.
@RunWith(RobolectricTestRunner.class)
public class Example {
    // Like React Native: the module named "NotificationModule" in the app's package
    static NotificationModule module() {
        // get() throws NoSuchElementException when no module reports that name, so a renamed
        // module fails here at once.
        return (NotificationModule) new NotificationPackage()
                .createNativeModules(new BridgeReactContext(RuntimeEnvironment.getApplication())).stream()
                .filter(module -> module.getName().equals("NotificationModule")).findFirst().get();
    }

    static NotificationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    }

    // Like the person and Android: tap, then start MainActivity with the Intent sent
    static Intent tap(Notification notification) throws Exception {
        // Under Robolectric, sending the PendingIntent records the Activity start instead of
        // launching anything, and getNextStartedActivity pops that recorded Intent.
        notification.contentIntent.send();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // create() runs onCreate with the tapped Intent, which is where MainActivity checks the
        // action and sets the flag.
        Robolectric.buildActivity(MainActivity.class, intent).create();
        return intent;
    }

    @Test
    public void run() throws Exception {
        NotificationModule module = module();
        // System.getProperty returns null for a property not passed to the test JVM.
        module.sendNotification(System.getProperty("title"), System.getProperty("message"));
        // Takes the first posted notification, so this throws if nothing was posted.
        Notification notification = shadowOf(manager()).getAllNotifications().get(0);
        System.out.println(notification.getChannelId() + ": " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " / " + notification.extras.getString(Notification.EXTRA_TEXT));
        tap(notification);
        Callback print = args -> System.out.println("isAppOpenFromLocalLocationNotification: " + args[0]);
        // The callback runs before this call returns, printing true after the tap and false after
        // the reset below.
        module.isAppOpenFromLocalLocationNotification(print);
        module.resetAppOpenFromLocalLocationNotification();
        module.isAppOpenFromLocalLocationNotification(print);
    }
}
