/*
 * Abstract React Native module contract, registered as "DolbyAudioModule", with one asynchronous
 * support query. The concrete subclass answers through the Promise, and JavaScript must await it
 * because no synchronous variant is declared.
 */
package com.dradelix;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeDolbyAudioSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "DolbyAudioModule";

  public NativeDolbyAudioSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    @ReactMethod public abstract void isDolbySupported(Promise promise);
}
