// Stand-in for React Native's NativeModule (not served; its core is native): a module that
// JavaScript reaches by name. The host calls initialize() once when it makes the module and
// invalidate() when the instance goes away.
package com.facebook.react.bridge;

public interface NativeModule {
  String getName();

  void initialize();

  void invalidate();
}
