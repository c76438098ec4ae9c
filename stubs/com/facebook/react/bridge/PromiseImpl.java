// Stand-in for React Native's PromiseImpl (not served; its core is native): the promise the host
// hands to a module method. It keeps the first answer (value, or code, message and throwable) for
// the caller to read; later answers are ignored, as a JavaScript promise settles once.
package com.facebook.react.bridge;

import javax.annotation.Nullable;

public class PromiseImpl implements Promise {
  private boolean mSettled;
  private boolean mResolved;
  private @Nullable Object mValue;
  private @Nullable String mCode;
  private @Nullable String mMessage;
  private @Nullable Throwable mThrowable;

  @Override
  public synchronized void resolve(@Nullable Object value) {
    if (mSettled) {
      return;
    }
    mSettled = true;
    mResolved = true;
    mValue = value;
  }

  @Override
  public void reject(String code, @Nullable String message) {
    reject(code, message, null);
  }

  @Override
  public synchronized void reject(String code, @Nullable String message, @Nullable Throwable throwable) {
    if (mSettled) {
      return;
    }
    mSettled = true;
    mCode = code;
    mMessage = message;
    mThrowable = throwable;
  }

  public synchronized boolean isSettled() {
    return mSettled;
  }

  public synchronized boolean isResolved() {
    return mResolved;
  }

  public synchronized boolean isRejected() {
    return mSettled && !mResolved;
  }

  public synchronized @Nullable Object getValue() {
    return mValue;
  }

  public synchronized @Nullable String getCode() {
    return mCode;
  }

  public synchronized @Nullable String getMessage() {
    return mMessage;
  }

  public synchronized @Nullable Throwable getThrowable() {
    return mThrowable;
  }
}
