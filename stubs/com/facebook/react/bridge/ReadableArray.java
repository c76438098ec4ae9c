// Stand-in for React Native's ReadableArray (not served; its core is native): a JavaScript array
// handed to native code. JavaOnlyArray implements it on a plain Java list.
package com.facebook.react.bridge;

public interface ReadableArray {
  int size();

  ReadableMap getMap(int index);
}
