// Stand-in for React Native's ReactInstanceManager (not served; its core is native): holds the
// host's packages and the one ReactApplicationContext made from them, and hands the host
// activity's lifecycle to that context. No JavaScript runs: createReactContextInBackground makes
// the context at once on the calling thread (once), and the context answers module calls.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

public class ReactInstanceManager {
  private final Application mApplication;
  private final List<ReactPackage> mPackages;
  private volatile @Nullable ReactContext mCurrentReactContext;

  public ReactInstanceManager(Application application, List<ReactPackage> packages) {
    mApplication = application;
    mPackages = new ArrayList<>(packages);
  }

  public List<ReactPackage> getPackages() {
    return new ArrayList<>(mPackages);
  }

  public @Nullable ReactContext getCurrentReactContext() {
    return mCurrentReactContext;
  }

  public synchronized void createReactContextInBackground() {
    if (mCurrentReactContext == null) {
      ReactApplicationContext context = new ReactApplicationContext(mApplication);
      context.initializeWithInstance(this);
      mCurrentReactContext = context;
    }
  }

  public void onHostResume(Activity activity) {
    ReactContext context = mCurrentReactContext;
    if (context != null) {
      context.onHostResume(activity);
    }
  }

  public void onHostPause() {
    ReactContext context = mCurrentReactContext;
    if (context != null) {
      context.onHostPause();
    }
  }

  public void onHostDestroy() {
    ReactContext context = mCurrentReactContext;
    if (context != null) {
      context.onHostDestroy();
    }
  }

  /** Ends the instance: its modules are invalidated and the context is dropped. */
  public synchronized void destroy() {
    ReactContext context = mCurrentReactContext;
    mCurrentReactContext = null;
    if (context != null) {
      context.destroy();
    }
  }
}
