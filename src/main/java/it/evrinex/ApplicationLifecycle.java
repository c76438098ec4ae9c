/*
 * Tracks whether the app is in the foreground and passes activity and fragment events on to
 * registered listeners. The constructor registers this object with the Application for both
 * activity lifecycle and component callbacks. The first activity resume after a background period
 * fires onApplicationStart, and a trim-memory level of UI_HIDDEN or higher fires
 * onApplicationStop. Fragments report their own resume and pause through onFragmentResume and
 * onFragmentPause. close drops all listeners but leaves the callbacks registered with the
 * Application.
 */
package it.evrinex;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.io.Closeable;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ApplicationLifecycle implements ComponentCallbacks2, Application.ActivityLifecycleCallbacks, Closeable {
  /**
   * A copy-on-write set lets listeners add or remove themselves while a dispatch loop is running.
   * Adding the same listener twice has no effect.
   */
  private CopyOnWriteArraySet<Listener> listeners = new CopyOnWriteArraySet<>();
  /**
   * Starts false, so the first activity resume after creation fires onApplicationStart.
   */
  private boolean isInForeground;

  public ApplicationLifecycle(Application application) {
    application.registerActivityLifecycleCallbacks(this);
    application.registerComponentCallbacks(this);
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
  }

  @Override
  public final void onLowMemory() {
  }

  @Override
  public final void onTrimMemory(int level) {
    // go to background
    if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
      // Levels above UI_HIDDEN, such as BACKGROUND or MODERATE, may arrive one after another; this
      // flag makes sure only one stop is sent.
      if (isInForeground) {
        isInForeground = false;
        dispatchApplicationStop();
      }
    }
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
  }

  @Override
  public final void onActivityStarted(Activity activity) {
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    // go to foreground
    if (!isInForeground) {
      // The flag is set before dispatching, and the start is sent before the loop below. Listeners
      // therefore see onApplicationStart before the resume of the activity that caused it.
      isInForeground = true;
      dispatchApplicationStart();
    }

    for (Listener listener : listeners) {
      listener.onActivityResumed(activity);
    }
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    for (Listener listener : listeners) {
      listener.onActivityPaused(activity);
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
  }

  private void dispatchApplicationStart() {
    for (Listener listener : listeners) {
      listener.onApplicationStart();
    }
  }

  private void dispatchApplicationStop() {
    for (Listener listener : listeners) {
      listener.onApplicationStop();
    }
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  public void removeListener(Listener listener) {
    listeners.remove(listener);
  }

  @Override
  public void close() {
    // Callbacks stay registered with the Application, so later events still update the flag but
    // reach no listener.
    listeners.clear();
  }

  public void onFragmentResume(Fragment fragment) {
    for (Listener listener : listeners) {
      listener.onFragmentResumed(fragment);
    }
  }

  public void onFragmentPause(Fragment fragment) {
    for (Listener listener : listeners) {
      listener.onFragmentPaused(fragment);
    }
  }

  public static interface Listener {
    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onApplicationStart();

    void onApplicationStop();

    void onFragmentPaused(Fragment fragment);

    void onFragmentResumed(Fragment fragment);
  }

  /**
   * No-op implementations of every Listener method, so subclasses override only the events they
   * need.
   */
  public static class ListenerAdapter implements Listener {
    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onApplicationStart() {
    }

    @Override
    public void onApplicationStop() {
    }

    @Override
    public void onFragmentPaused(Fragment fragment) {
    }

    @Override
    public void onFragmentResumed(Fragment fragment) {
    }
  }
}
