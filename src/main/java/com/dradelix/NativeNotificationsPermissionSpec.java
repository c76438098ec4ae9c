/*
 * Abstract React Native module contract, registered as "NotificationsPermission", that splits
 * permission handling into a synchronous check and an asynchronous request.
 */
package com.dradelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeNotificationsPermissionSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "NotificationsPermission";

  public NativeNotificationsPermissionSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    /**
     * Answers synchronously, so JavaScript can decide inline whether to call requestPermission.
     * The outcome of requestPermission arrives later through its Promise.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public abstract boolean shouldRequestPermission();
    @ReactMethod public abstract void requestPermission(Promise promise);
}
