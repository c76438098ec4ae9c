// Stand-in for React Native's DeviceEventManagerModule (not served; its core is native): only its
// JavaScript-side interface RCTDeviceEventEmitter, which ReactContext.getJSModule hands out; what is
// emitted reaches the context's DeviceEventListeners.
package com.facebook.react.modules.core;

import javax.annotation.Nullable;

public final class DeviceEventManagerModule {
  private DeviceEventManagerModule() {}

  public interface RCTDeviceEventEmitter {
    void emit(String eventName, @Nullable Object data);
  }
}
