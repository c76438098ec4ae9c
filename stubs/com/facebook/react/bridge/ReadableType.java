// Stand-in for React Native's ReadableType (not served; its core is native): the JavaScript type of
// a value in a bridge map or array.
package com.facebook.react.bridge;

public enum ReadableType {
  Null,
  Boolean,
  Number,
  String,
  Map,
  Array
}
