// Stand-in for React Native's SimpleViewManager (not served; its core is native): a ViewManager
// whose views lay out as plain boxes (no shadow node of their own).
package com.facebook.react.uimanager;

import android.view.View;

public abstract class SimpleViewManager<T extends View> extends ViewManager<T, Object> {}
