// Stand-in for React Native's TurboModule (not served; its core is native): marks a module of the
// new architecture.
package com.facebook.react.turbomodule.core.interfaces;

public interface TurboModule {}
