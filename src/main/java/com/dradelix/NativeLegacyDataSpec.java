/*
 * Abstract React Native module contract, registered as "LegacyDataModule", for reading and writing
 * keyed values from JavaScript synchronously. Every method is a blocking synchronous call, so
 * results come back as plain return values rather than promises. Getters marked Nullable may
 * return null when nothing is found, and writers return a boolean outcome. The subclass decides
 * where values are stored and what counts as success.
 */
package com.dradelix;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public abstract class NativeLegacyDataSpec extends ReactContextBaseJavaModule implements TurboModule {

  public static final String NAME = "LegacyDataModule";

  public NativeLegacyDataSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
    public @Nonnull String getName() {
    return NAME;
  }

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  public abstract String getStringSync(String key);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean setStringSync(String key, String value);

  /**
   * The value comes back as a boxed Double because JavaScript numbers map to double, and a
   * primitive could not carry the null result.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  public abstract Double getIntSync(String key);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean setIntSync(String key, double value);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean setBooleanSync(String key, boolean value);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean removeSync(String key);

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean clearSync();

  @ReactMethod(isBlockingSynchronousMethod = true)
  @Nullable
  public abstract WritableMap getLegacyCmpSync();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean replaceCmpSync(ReadableMap newConsent);

  /**
   * Writes several entries in one call, saving a synchronous round trip per key; the single
   * boolean reports on the batch as a whole.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean setMultipleSync(ReadableMap entries);
}
