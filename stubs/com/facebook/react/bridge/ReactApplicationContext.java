// Stand-in for React Native's ReactApplicationContext (not served; its core is native): the
// ReactContext of the running application, the one modules are made with.
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {
  public ReactApplicationContext(Context context) {
    super(context.getApplicationContext());
  }
}
