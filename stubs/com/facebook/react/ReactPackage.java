// Stand-in for React Native's ReactPackage (not served; its core is native): a library's or the
// app's set of native modules, as the host's package list holds them.
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.List;

public interface ReactPackage {
  List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
