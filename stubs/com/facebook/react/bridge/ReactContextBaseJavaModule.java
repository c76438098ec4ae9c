// Stand-in for React Native's ReactContextBaseJavaModule (not served; its core is native): a module
// that holds the ReactApplicationContext it was made for.
package com.facebook.react.bridge;

public abstract class ReactContextBaseJavaModule extends BaseJavaModule {
  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }
}
