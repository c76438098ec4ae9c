// Stand-in for React Native's Callback (not served; its core is native): a function handed across
// the bridge.
package com.facebook.react.bridge;

public interface Callback {
  void invoke(Object... args);
}
