// Stand-in for React Native's LifecycleEventListener (not served; its core is native): the host
// activity's resume, pause and destroy, as ReactContext hands them on.
package com.facebook.react.bridge;

public interface LifecycleEventListener {
  void onHostResume();

  void onHostPause();

  void onHostDestroy();
}
