/*
 * Abstract React Native module contract, registered under NAME, that a concrete subclass
 * implements to run a playback measurement session from JavaScript. Calls that take a Promise let
 * the caller await the success or failure of setup, metadata and position changes. The bare
 * session and notify calls return nothing, so JavaScript gets no signal when they fail. Nothing
 * here enforces a call order; any sequencing is left to the subclass.
 */
package com.dradelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeComscoreSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "ComscoreModule";

  public NativeComscoreSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    @ReactMethod public abstract void initComscore(ReadableMap configuration, Promise promise);
    @ReactMethod public abstract void deinitComscore(Promise promise);
    @ReactMethod public abstract void createPlaybackSession();
    @ReactMethod public abstract void setContentMetadata(ReadableMap metadata, Promise promise);
    @ReactMethod public abstract void setAdvertisingMetadata(ReadableMap metadata, Promise promise);
    /**
     * Positions, offsets and lengths arrive as double because React Native passes every JavaScript
     * number as a double; the unit is up to the implementation.
     */
    @ReactMethod public abstract void startFromPosition(double position, Promise promise);
    @ReactMethod public abstract void startFromDvrWindowOffset(double offset, Promise promise);
    @ReactMethod public abstract void notifyPlay();
    @ReactMethod public abstract void notifyPause();
    @ReactMethod public abstract void notifyBufferStart();
    @ReactMethod public abstract void notifyBufferStop();
    @ReactMethod public abstract void notifyEnd();
    @ReactMethod public abstract void cancelPlaybackSession();
    @ReactMethod public abstract void restoreContentMetadata(Promise promise);
    @ReactMethod public abstract void setDvrWindowLength(double length, Promise promise);
    @ReactMethod public abstract void notifySeekStart();
}
