/*
 * Abstract React Native module contract, registered as "CurrentPlaybackTimeModule", for querying
 * program date time and live stream timing from JavaScript. Every method is asynchronous and
 * reports only through its Promise. An implementation must resolve or reject each promise, or the
 * JavaScript caller stays pending indefinitely.
 */
package com.dradelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeCurrentPlaybackTimeSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "CurrentPlaybackTimeModule";

  public NativeCurrentPlaybackTimeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    @ReactMethod public abstract void hasProgramDateTime(Promise promise);
    @ReactMethod public abstract void getCurrentProgramDateTime(Promise promise);
    @ReactMethod public abstract void getLiveStreamTimeInfo(Promise promise);
    @ReactMethod public abstract void getCurrentProgramDateTimeString(Promise promise);
}
