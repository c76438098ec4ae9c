/*
 * Declares the React Native module contract for "MileDor": JavaScript calls the abstract
 * @ReactMethod entry points, and a concrete subclass implements them. The subclass reports ad and
 * session activity back to JavaScript through the final emit helpers, which pass an event name and
 * an optional map to the inherited emitter callback. Calls into the module are either asynchronous
 * (initialize, the notify methods, destroy) or blocking synchronous (the two getters).
 */
package com.miledor;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import javax.annotation.Nonnull;

public abstract class NativeMileDorSpec extends ReactContextBaseJavaModule implements TurboModule {
  /**
   * React Native registers the module under the string returned by getName, so JavaScript must use
   * this exact name to find it.
   */
  public static final String NAME = "MileDor";

  public NativeMileDorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @Nonnull
  public String getName() {
    return NAME;
  }

  /**
   * The emit helpers are final, so subclasses cannot change the event names that JavaScript
   * listeners subscribe to.
   */
  protected final void emitOnAdBreakStart(ReadableMap eventData) {
    mEventEmitterCallback.invoke("onAdBreakStart", eventData);
  }

  /**
   * Events without data invoke the callback with the name alone.
   */
  protected final void emitOnAdBreakEnd() {
    mEventEmitterCallback.invoke("onAdBreakEnd");
  }

  protected final void emitOnAdvertStart(ReadableMap eventData) {
    mEventEmitterCallback.invoke("onAdvertStart", eventData);
  }

  protected final void emitOnAdvertEnd() {
    mEventEmitterCallback.invoke("onAdvertEnd");
  }

  protected final void emitOnTrackingEvent(ReadableMap eventData) {
    mEventEmitterCallback.invoke("onTrackingEvent", eventData);
  }

  protected final void emitOnAnalyticUpdate(ReadableMap eventData) {
    mEventEmitterCallback.invoke("onAnalyticUpdate", eventData);
  }

  protected final void emitOnSessionError(ReadableMap eventData) {
    mEventEmitterCallback.invoke("onSessionError", eventData);
  }

  protected final void emitOnAdBreakEarlyReturn() {
    mEventEmitterCallback.invoke("onAdBreakEarlyReturn");
  }

  protected final void emitOnTrackingError(ReadableMap eventData) {
    mEventEmitterCallback.invoke("onTrackingError", eventData);
  }

  /**
   * Its result reaches JavaScript only through the promise, not a return value.
   */
  @ReactMethod
  public abstract void initialize(String userAgent, boolean isHDSEnabled, ReadableMap properties, Promise promise);

  @ReactMethod
  public abstract void destroy();

  /**
   * Each notify call passes the player's current time and returns nothing to JavaScript.
   */
  @ReactMethod
  public abstract void notifyStart(double playerTime);

  @ReactMethod
  public abstract void notifyVolumeChange(boolean muted);

  @ReactMethod
  public abstract void notifyStall(double playerTime);

  @ReactMethod
  public abstract void notifySeek(double playerTime);

  @ReactMethod
  public abstract void notifyContinue(double playerTime);

  @ReactMethod
  public abstract void notifyReady(double playerTime);

  @ReactMethod
  public abstract void notifyPlay(double playerTime);

  @ReactMethod
  public abstract void notifyPause(double playerTime);

  @ReactMethod
  public abstract void notifyTimeDidChange(double playerTime);

  @ReactMethod
  public abstract void notifyStop(double playerTime);

  /**
   * A blocking synchronous method runs on the JavaScript thread and returns its map directly, so
   * its work stalls JavaScript until it finishes.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getCurrentAdBreak();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract WritableMap getCurrentAdvert();
}
