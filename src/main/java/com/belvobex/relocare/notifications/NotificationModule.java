package com.belvobex.relocare.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belvobex.relocare.MainActivity;
import com.belvobex.relocare.R;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class NotificationModule extends ReactContextBaseJavaModule {
    /**
     * Channel importance, lights and light colour are fixed by the system once this ID has been
     * created on a device, so later edits to those settings take effect only under a new ID.
     */
    private static final String CHANNEL_ID = "SSA_APP";

    // Action set on the Intent that is launched when the notification is tapped
    public static final String OpenAppFromLocalNotificationActionName = "OPEN_APP_FROM_LOCAL_NOTIFICATION";

    private final ReactApplicationContext reactContext;

    public final String TAG = "[SSA APP]";

    public NotificationModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    // Whether the app was opened by tapping a local notification; read from JavaScript
    public static boolean openFromNotification = false;

    @ReactMethod
    public void isAppOpenFromLocalLocationNotification(Callback callback) {
        // A React Native Callback can be invoked only once, so each JavaScript call gets exactly
        // one answer.
        callback.invoke(openFromNotification);
    }

    @ReactMethod
    public void resetAppOpenFromLocalLocationNotification() {
        // The flag is static and stays true until this is called, so JavaScript should reset it
        // after handling the launch.
        openFromNotification = false;
    }

    @ReactMethod
    public void sendNotification(String title, String message) {
        // 1. Setup
        // Get System Service: Notification Manager:
        NotificationManager manager = (NotificationManager) reactContext.getSystemService(Context.NOTIFICATION_SERVICE);

        // Set custom importance for the notification channel
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Social Security App", NotificationManager.IMPORTANCE_HIGH);
        channel.setLightColor(0xD901518E);
        channel.enableLights(true);
        channel.setDescription("Country entering notifications"); // TODO: What should this say?

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        if (manager != null){
            manager.createNotificationChannel(channel);
        }

        manager.createNotificationChannel(channel);

        // 2. Create an Intent for when the User Taps the Banner
        // First, set some reference to the Main Activity
        Intent intentToLaunchAppWhenTappingLocalNotification = new Intent(reactContext, MainActivity.class);

        // Second, connect the Intent with some action (that we can then look for
        // if we get that specific Intent)
        // See the static final String OpenAppFromLocalNotificationActionName,
        // defined above
        intentToLaunchAppWhenTappingLocalNotification.setAction(OpenAppFromLocalNotificationActionName);

        // If MainActivity is already on top it receives the Intent through onNewIntent instead of
        // a new instance, and any activities above it are finished.
        intentToLaunchAppWhenTappingLocalNotification.setFlags(
                Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 3. SDK 31+ requires the PendingIntent mutability to be stated explicitly
        final PendingIntent pendingIntent1;
        // From API 31, getActivity throws unless FLAG_MUTABLE or FLAG_IMMUTABLE is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            pendingIntent1 = PendingIntent.getActivity(reactContext,
                    0, // requestCode
                    intentToLaunchAppWhenTappingLocalNotification, // Intent (required)
                    PendingIntent.FLAG_MUTABLE
            );
        } else {
            // With request code 0 and the same action, every notification shares one
            // PendingIntent, and FLAG_UPDATE_CURRENT refreshes it in place.
            pendingIntent1 = PendingIntent.getActivity(reactContext,
                    0, // requestCode
                    intentToLaunchAppWhenTappingLocalNotification, // Intent (required)
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        // We also need a unique notification identifier for each notification:
        // We'll use the System.currentTimeMillis() method to generate a Long time,
        // then convert that into our needed *Integer*:
        int someNotificationIdentifier = (int) System.currentTimeMillis();

        // 4. Create the Notification [Including the Intent]
        NotificationCompat.Builder notification = new NotificationCompat.Builder(reactContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)

                .setContentTitle(title)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)

                // setContentIntent: the Intent to send for when the Notification is Tapped
                .setContentIntent(pendingIntent1)

                .setContentText(message)

                .setColor(0xD901518E)

                .setChannelId(CHANNEL_ID)
                .setAutoCancel(true);

        notification.setContentIntent(pendingIntent1);

        // 6. Send the Notification
        manager.notify(someNotificationIdentifier, // Derived from the current time
                notification.build());
    }


    @Override
    public String getName() {
        // JavaScript looks the module up by this name, so renaming it breaks every caller.
        return "NotificationModule";
    }
}
