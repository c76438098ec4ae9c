/*
 * Abstract React Native module contract, registered as "ImmersiveMode", with a single
 * fire-and-forget toggle. setImmersive returns nothing, so JavaScript cannot learn whether the
 * switch took effect.
 */
package com.dradelix;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeImmersiveModeSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "ImmersiveMode";

  public NativeImmersiveModeSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

    @ReactMethod public abstract void setImmersive(boolean enable);
}
