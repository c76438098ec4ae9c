/*
 * Abstract React Native module contract, registered as "NielsenStaticModule", with a paired init
 * and deinit call. Both report through a Promise, so JavaScript can await setup before going on
 * and can see failures. init takes two maps, config and i18nData.
 */
package com.dradelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeNielsenStaticSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "NielsenStaticModule";

  public NativeNielsenStaticSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    /**
     * The subclass must settle the promise on every path, including failure, or the awaiting
     * JavaScript caller never continues.
     */
    @ReactMethod public abstract void initNielsenTesto(ReadableMap config, ReadableMap i18nData, Promise promise);
  @ReactMethod public abstract void deinitNielsenTesto(Promise promise);
}
