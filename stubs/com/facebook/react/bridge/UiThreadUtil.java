// Stand-in for React Native's UiThreadUtil (not served; its core is native): runs work on the main
// (UI) thread.
package com.facebook.react.bridge;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {
  /** Posts the runnable to the main looper, also when called on the main thread. */
  public static void runOnUiThread(Runnable runnable) {
    new Handler(Looper.getMainLooper()).post(runnable);
  }
}
