// Stand-in for React Native's UIManagerModule (not served; its core is native): the host's native
// views by reactTag. No JavaScript creates views here: the host's side (or a test) makes a view with
// createView, as JavaScript's rendering of a component would, or makes one known with registerView;
// resolveView finds it.
package com.facebook.react.uimanager;

import android.app.Activity;
import android.view.View;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UIManager;
import com.facebook.react.module.annotations.ReactModule;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@ReactModule(name = UIManagerModule.NAME)
public class UIManagerModule extends ReactContextBaseJavaModule implements UIManager {
  public static final String NAME = "UIManager";

  private final Map<Integer, View> mViews = new ConcurrentHashMap<>();
  private final List<ViewManager<?, ?>> mViewManagers;

  public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager<?, ?>> viewManagers) {
    super(reactContext);
    mViewManagers = new ArrayList<>(viewManagers);
  }

  @Override
  public String getName() {
    return NAME;
  }

  /**
   * Makes the view of the component named className with its view manager, in the current
   * activity's context (else the application's), and knows it by reactTag.
   */
  @ReactMethod
  public void createView(int reactTag, String className, int rootViewTag, ReadableMap props) {
    ReactApplicationContext context = getReactApplicationContext();
    Activity activity = context.getCurrentActivity();
    ThemedReactContext themedContext =
        new ThemedReactContext(context, activity != null ? activity : context.getBaseContext());
    for (ViewManager<?, ?> viewManager : mViewManagers) {
      if (viewManager.getName().equals(className)) {
        registerView(reactTag, viewManager.createView(reactTag, themedContext));
        return;
      }
    }
    throw new IllegalArgumentException("No ViewManager found for class " + className);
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
