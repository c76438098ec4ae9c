/*
 * Abstract React Native module contract, registered as "NielsenVideoModule", through which
 * JavaScript reports video playback to a native subclass. Only initNielsenVideo and
 * deinitNielsenVideo return a Promise. The metadata, play, pause, end, position and restore calls
 * are fire-and-forget, so their failures never reach JavaScript.
 */
package com.dradelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeNielsenVideoSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "NielsenVideoModule";

  public NativeNielsenVideoSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    @ReactMethod public abstract void setContentMetadata(ReadableMap metadata);
    @ReactMethod public abstract void setAdvertisingMetadata(ReadableMap metadata);
    @ReactMethod public abstract void initNielsenVideo(ReadableMap config, Promise promise);
    @ReactMethod public abstract void deinitNielsenVideo(Promise promise);
    @ReactMethod public abstract void play(ReadableMap metadata);
    @ReactMethod public abstract void pause();
    @ReactMethod public abstract void end();
    /**
     * The position arrives as a double because React Native maps every JavaScript number to
     * double; the unit is set by the implementation.
     */
    @ReactMethod public abstract void position(double pos);
    @ReactMethod public abstract void restoreContentMetadata();
}
