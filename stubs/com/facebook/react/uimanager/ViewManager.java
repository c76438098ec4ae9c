// Stand-in for React Native's ViewManager (not served; its core is native): makes the native view
// of a component that JavaScript renders by the manager's name. The view's id is its reactTag.
package com.facebook.react.uimanager;

import android.view.View;
import com.facebook.react.bridge.BaseJavaModule;

public abstract class ViewManager<T extends View, C> extends BaseJavaModule {
  protected abstract T createViewInstance(ThemedReactContext reactContext);

  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    return view;
  }
}
