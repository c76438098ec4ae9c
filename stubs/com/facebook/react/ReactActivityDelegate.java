// Stand-in for React Native's ReactActivityDelegate (not served; its core is native): on create it
// starts the main component in a ReactRootView (the host's context is made then; no JavaScript
// runs) and sets it as the activity's content; resume, pause and destroy go to the host's
// ReactInstanceManager.
package com.facebook.react;

import android.os.Bundle;
import javax.annotation.Nullable;

public class ReactActivityDelegate {
  private final ReactActivity mActivity;
  private final @Nullable String mMainComponentName;

  public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
  }

  public ReactInstanceManager getReactInstanceManager() {
    return getReactNativeHost().getReactInstanceManager();
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    ReactRootView rootView = new ReactRootView(mActivity);
    rootView.startReactApplication(getReactInstanceManager(), mMainComponentName);
    mActivity.setContentView(rootView);
  }

  protected void onResume() {
    getReactInstanceManager().onHostResume(mActivity);
  }

  protected void onPause() {
    getReactInstanceManager().onHostPause();
  }

  protected void onDestroy() {
    getReactInstanceManager().onHostDestroy();
  }
}
