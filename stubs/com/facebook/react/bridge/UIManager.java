// Stand-in for React Native's UIManager (not served; its core is native): finds the native view that
// JavaScript knows by its reactTag.
package com.facebook.react.bridge;

import android.view.View;

public interface UIManager {
  View resolveView(int reactTag);
}
