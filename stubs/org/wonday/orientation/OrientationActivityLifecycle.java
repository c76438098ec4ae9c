// Stand-in for react-native-orientation-locker's OrientationActivityLifecycle (not served on Maven
// Central): the activity lifecycle callbacks the app registers at start. The library's orientation
// module, which would listen to them, is not in this build, so they hand nothing on.
package org.wonday.orientation;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class OrientationActivityLifecycle implements Application.ActivityLifecycleCallbacks {
  private static final OrientationActivityLifecycle INSTANCE = new OrientationActivityLifecycle();

  private OrientationActivityLifecycle() {}

  public static OrientationActivityLifecycle getInstance() {
    return INSTANCE;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

  @Override
  public void onActivityStarted(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}
}
