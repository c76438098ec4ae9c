// Stand-in for React Native's Promise (not served; its core is native): the answer a module method
// gives to JavaScript. PromiseImpl is the host's side.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public interface Promise {
  void resolve(@Nullable Object value);

  void reject(String code, @Nullable String message);

  void reject(String code, @Nullable String message, @Nullable Throwable throwable);
}
