// Stand-in for React Native's ThemedReactContext (not served; its core is native): the context of a
// React view, over the activity's (themed) context, sharing the modules, events and lifecycle of the
// ReactApplicationContext it wraps.
package com.facebook.react.uimanager;

import android.content.Context;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

public class ThemedReactContext extends ReactContext {
  public ThemedReactContext(ReactApplicationContext reactApplicationContext, Context base) {
    super(base, reactApplicationContext);
  }
}
