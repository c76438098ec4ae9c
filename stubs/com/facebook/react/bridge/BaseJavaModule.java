// Stand-in for React Native's BaseJavaModule (not served; its core is native): base of the Java and
// Kotlin modules. mEventEmitterCallback is what codegen specs emit their events through; here it
// delivers (name, data) to the context's RCTDeviceEventEmitter, as DeviceEventEmitter events.
package com.facebook.react.bridge;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import javax.annotation.Nullable;

public abstract class BaseJavaModule implements NativeModule {
  private final @Nullable ReactApplicationContext mReactApplicationContext;

  protected @Nullable Callback mEventEmitterCallback;

  public BaseJavaModule() {
    this(null);
  }

  public BaseJavaModule(@Nullable final ReactApplicationContext reactContext) {
    mReactApplicationContext = reactContext;
    if (reactContext != null) {
      mEventEmitterCallback = args ->
          reactContext
              .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
              .emit((String) args[0], args.length > 1 ? args[1] : null);
    }
  }

  @Override
  public void initialize() {}

  @Override
  public void invalidate() {}

  protected final ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }
}
