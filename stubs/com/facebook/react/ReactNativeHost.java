// Stand-in for React Native's ReactNativeHost (not served; its core is native): the application's
// host. It asks the app for its packages once and keeps them in one ReactInstanceManager, which
// makes the ReactApplicationContext that modules run in. No JavaScript bundle is loaded.
package com.facebook.react;

import android.app.Application;
import java.util.List;
import javax.annotation.Nullable;

public abstract class ReactNativeHost {
  private final Application mApplication;
  private @Nullable ReactInstanceManager mReactInstanceManager;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  public final Application getApplication() {
    return mApplication;
  }

  public synchronized ReactInstanceManager getReactInstanceManager() {
    if (mReactInstanceManager == null) {
      mReactInstanceManager = new ReactInstanceManager(mApplication, getPackages());
    }
    return mReactInstanceManager;
  }

  protected abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  public abstract boolean getUseDeveloperSupport();
}
