/*
 * Declares the React Native module contract registered as "BuildVariant". A concrete subclass
 * supplies the two string getters. JavaScript calls them and gets the value back directly rather
 * than through a promise.
 */
package com.dradelix;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeBuildVariantSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "BuildVariant";

  public NativeBuildVariantSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    // JavaScript finds the module by this string, so renaming NAME breaks every caller that looks
    // it up.
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getFlavorSync();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract String getBuildTypeSync();

}
