/*
 * Sets NotificationModule's shared static openFromNotification flag whenever MainActivity is
 * created with, or later handed, an Intent whose action is the module's tap action. Nothing here
 * clears the flag.
 */
package com.belvobex.relocare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belvobex.relocare.notifications.NotificationModule;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkOpenFromNotification(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A running single-top activity gets the tap here instead of in onCreate, so both paths
        // must check.
        checkOpenFromNotification(intent);
    }

    private void checkOpenFromNotification(Intent intent) {
        if (NotificationModule.OpenAppFromLocalNotificationActionName.equals(intent.getAction())) {
            NotificationModule.openFromNotification = true;
        }
    }
}
