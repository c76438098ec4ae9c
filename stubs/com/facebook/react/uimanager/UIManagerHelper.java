// Stand-in for React Native's UIManagerHelper (not served; its core is native): finds the
// UIManager of a context. The stand-in keeps one view registry (UIManagerModule) for both the
// legacy and the Fabric renderer.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UIManager;
import javax.annotation.Nullable;

public class UIManagerHelper {
  /** Null while the context has no active instance. */
  public static @Nullable UIManager getUIManager(ReactContext context, @SuppressWarnings("unused") int uiManagerType) {
    return context.hasActiveReactInstance() ? context.getNativeModule(UIManagerModule.class) : null;
  }

  public static @Nullable UIManager getUIManagerForReactTag(ReactContext context, @SuppressWarnings("unused") int reactTag) {
    return getUIManager(context, 0);
  }
}
