/*
 * Abstract React Native module contract, registered as "ZenvotorModule", through which JavaScript
 * configures and drives a native-backed component: setup, source, duration and time, obstruction
 * registration, view attachment and cleanup. Promise-taking calls let the caller await each step.
 * skipAd, onInfoTapped, unregisterObstructions and the listener hooks give no result back.
 */
package com.dradelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeZenvotorSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "ZenvotorModule";

  public NativeZenvotorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    @ReactMethod public abstract void skipAd();
    @ReactMethod public abstract void onInfoTapped();
    @ReactMethod public abstract void unregisterObstructions();
    @ReactMethod public abstract void registerObstructions(ReadableArray obstructions, Promise promise);
    @ReactMethod public abstract void setSrc(String src, Promise promise);
    @ReactMethod public abstract void setup(String profile, boolean isDebug, Promise promise);
    /**
     * Durations and times cross as doubles because double is the only numeric type React Native
     * passes from JavaScript.
     */
    @ReactMethod public abstract void setDuration(double milliseconds, Promise promise);
    @ReactMethod public abstract void setCurrentTime(double milliseconds, Promise promise);
    @ReactMethod public abstract void startAdvPlaylist(String adBaseUrl, Promise promise);
    @ReactMethod public abstract void notifyContentFinished(Promise promise);
    /**
     * addListener and removeListeners are the pair that React Native's event emitter calls when
     * JavaScript subscribes or unsubscribes. removeListeners receives the count of listeners
     * removed, as a double.
     */
    @ReactMethod public abstract void addListener(String eventName);
    @ReactMethod public abstract void removeListeners(double count);
    /**
     * The view tag is a double because view tags reach native code as JavaScript numbers.
     */
    @ReactMethod public abstract void addView(double tag, Promise promise);
    @ReactMethod public abstract void cleanup(Promise promise);
}
