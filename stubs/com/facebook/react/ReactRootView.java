// Stand-in for React Native's ReactRootView (not served; its core is native): the view a component
// is shown in. No JavaScript renders into it; it is an empty FrameLayout whose content description
// names the component it was started with.
package com.facebook.react;

import android.content.Context;
import android.widget.FrameLayout;
import javax.annotation.Nullable;

public class ReactRootView extends FrameLayout {
  public ReactRootView(Context context) {
    super(context);
  }

  public void startReactApplication(ReactInstanceManager reactInstanceManager, @Nullable String moduleName) {
    setContentDescription(moduleName);
    reactInstanceManager.createReactContextInBackground();
  }
}
