/*
 * Hands React Native one NotificationModule bound to the given ReactApplicationContext, and no
 * view managers, as the only native pieces of this package.
 */
package com.belvobex.relocare.notifications;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

// Registers NotificationModule with React Native
public class NotificationPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call builds a new module, but all instances read and write the same static
        // openFromNotification flag.
        return Collections.singletonList(new NotificationModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
