// Stand-in for React Native's ReadableMap (not served; its core is native): a JavaScript object
// handed to native code. JavaOnlyMap implements it on plain Java collections.
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {
  boolean hasKey(String name);

  boolean getBoolean(String name);

  double getDouble(String name);

  String getString(String name);

  ReadableMap getMap(String name);

  ReadableType getType(String name);

  ReadableMapKeySetIterator keySetIterator();

  /** Plain Java copy: nested maps become HashMaps and nested arrays ArrayLists. */
  HashMap<String, Object> toHashMap();
}
