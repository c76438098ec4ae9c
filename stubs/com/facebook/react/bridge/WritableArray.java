// Stand-in for React Native's WritableArray (not served; its core is native): a JavaScript array
// that native code builds.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public interface WritableArray extends ReadableArray {
  void pushMap(@Nullable ReadableMap map);
}
