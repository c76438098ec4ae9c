// Stand-in for React Native's UIManagerModule (not served; its core is native): the host's native
// views by reactTag. No JavaScript creates views here, so a view is made known with registerView
// (by the host's side or a test) and found with resolveView.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.module.annotations.ReactModule;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ReactModule(name = UIManagerModule.NAME)
public class UIManagerModule extends ReactContextBaseJavaModule implements UIManager {
  public static final String NAME = "UIManager";

  private final Map<Integer, View> mViews = new ConcurrentHashMap<>();

  public UIManagerModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  public void registerView(int reactTag, View view) {
    mViews.put(reactTag, view);
  }

  /** Throws when no view is known by that tag. */
  @Override
  public View resolveView(int reactTag) {
    View view = mViews.get(reactTag);
    if (view == null) {
      throw new IllegalArgumentException("Trying to resolve view with tag " + reactTag + " which doesn't exist");
    }
    return view;
  }
}
