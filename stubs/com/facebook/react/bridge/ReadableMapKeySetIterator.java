// Stand-in for React Native's ReadableMapKeySetIterator (not served; its core is native).
package com.facebook.react.bridge;

public interface ReadableMapKeySetIterator {
  boolean hasNextKey();

  String nextKey();
}
