// Stand-in for React Native's ReactContext (not served; its core is native): the context of a React
// instance. No JavaScript runs here; the context does the host's side of module calls:
// - getNativeModule makes each module once per instance from the host's packages (the first package
//   that gives the name wins), calls its initialize(), and hands out the same object after that;
// - getJSModule(RCTDeviceEventEmitter) hands what native code emits to the DeviceEventListeners
//   added here (the JavaScript side, or a test);
// - onHostResume/onHostPause/onHostDestroy keep the current activity and call the
//   LifecycleEventListeners;
// - UIManagerModule (getNativeModule(UIManagerModule.class)) holds the views known by reactTag and
//   makes them with the packages' view managers.
// A ThemedReactContext shares all of this with the ReactApplicationContext it wraps.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import javax.annotation.Nullable;

public class ReactContext extends ContextWrapper {

  /** Receives each event that native code emits to JavaScript's DeviceEventEmitter. */
  public interface DeviceEventListener {
    void onEvent(String eventName, @Nullable Object data);
  }

  /** What one React instance holds; its application context and themed contexts share it. */
  private static final class Instance {
    @Nullable ReactApplicationContext applicationContext;
    @Nullable List<ReactPackage> packages;
    boolean destroyed;
    final Map<String, NativeModule> modules = new LinkedHashMap<>();
    final Set<ReactPackage> expandedPackages = new HashSet<>();
    final Set<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    final List<DeviceEventListener> deviceEventListeners = new CopyOnWriteArrayList<>();
    final DeviceEventManagerModule.RCTDeviceEventEmitter deviceEventEmitter =
        (eventName, data) -> {
          for (DeviceEventListener listener : deviceEventListeners) {
            listener.onEvent(eventName, data);
          }
        };
    volatile @Nullable WeakReference<Activity> currentActivity;
    volatile boolean resumed;
  }

  private final Instance mInstance;

  public ReactContext(Context base) {
    super(base);
    mInstance = new Instance();
    if (this instanceof ReactApplicationContext) {
      mInstance.applicationContext = (ReactApplicationContext) this;
    }
  }

  /** A context over another base (a themed one) that shares the given context's instance. */
  protected ReactContext(Context base, ReactContext instanceContext) {
    super(base);
    mInstance = instanceContext.mInstance;
  }

  /** Binds this context to the host's packages; the instance manager calls it once. */
  public void initializeWithInstance(ReactInstanceManager instanceManager) {
    synchronized (mInstance) {
      mInstance.packages = instanceManager.getPackages();
    }
  }

  public boolean hasActiveReactInstance() {
    synchronized (mInstance) {
      return mInstance.packages != null && !mInstance.destroyed;
    }
  }

  public @Nullable NativeModule getNativeModule(String moduleName) {
    Instance instance = mInstance;
    synchronized (instance) {
      NativeModule module = instance.modules.get(moduleName);
      if (module != null || instance.packages == null || instance.destroyed) {
        return module;
      }
      ReactApplicationContext context = instance.applicationContext;
      if (UIManagerModule.NAME.equals(moduleName)) {
        List<ViewManager<?, ?>> viewManagers = new ArrayList<>();
        for (ReactPackage reactPackage : instance.packages) {
          viewManagers.addAll(reactPackage.createViewManagers(context));
        }
        return add(moduleName, new UIManagerModule(context, viewManagers));
      }
      for (ReactPackage reactPackage : instance.packages) {
        if (reactPackage instanceof BaseReactPackage) {
          module = ((BaseReactPackage) reactPackage).getModule(moduleName, context);
          if (module != null) {
            return add(moduleName, module);
          }
        } else if (instance.expandedPackages.add(reactPackage)) {
          // A plain package makes all its modules at once; each is kept so none is made twice.
          for (NativeModule created : reactPackage.createNativeModules(context)) {
            if (!instance.modules.containsKey(created.getName())) {
              add(created.getName(), created);
            }
          }
          module = instance.modules.get(moduleName);
          if (module != null) {
            return module;
          }
        }
      }
      return null;
    }
  }

  private NativeModule add(String name, NativeModule module) {
    mInstance.modules.put(name, module);
    module.initialize();
    return module;
  }

  /** The module of that class, looked up by the name in its @ReactModule. */
  public @Nullable <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
    ReactModule annotation = moduleInterface.getAnnotation(ReactModule.class);
    if (annotation != null) {
      NativeModule module = getNativeModule(annotation.name());
      return moduleInterface.isInstance(module) ? moduleInterface.cast(module) : null;
    }
    synchronized (mInstance) {
      for (NativeModule module : mInstance.modules.values()) {
        if (moduleInterface.isInstance(module)) {
          return moduleInterface.cast(module);
        }
      }
    }
    return null;
  }

  public <T> T getJSModule(Class<T> jsInterface) {
    if (jsInterface == DeviceEventManagerModule.RCTDeviceEventEmitter.class) {
      return jsInterface.cast(mInstance.deviceEventEmitter);
    }
    throw new IllegalArgumentException(jsInterface.getName() + " is not a JavaScript module of this host");
  }

  public void addDeviceEventListener(DeviceEventListener listener) {
    mInstance.deviceEventListeners.add(listener);
  }

  public void removeDeviceEventListener(DeviceEventListener listener) {
    mInstance.deviceEventListeners.remove(listener);
  }

  /** A listener added while the host is resumed hears onHostResume at once. */
  public void addLifecycleEventListener(LifecycleEventListener listener) {
    mInstance.lifecycleListeners.add(listener);
    if (mInstance.resumed) {
      listener.onHostResume();
    }
  }

  public void removeLifecycleEventListener(LifecycleEventListener listener) {
    mInstance.lifecycleListeners.remove(listener);
  }

  public @Nullable Activity getCurrentActivity() {
    WeakReference<Activity> activity = mInstance.currentActivity;
    return activity == null ? null : activity.get();
  }

  public void onHostResume(@Nullable Activity activity) {
    mInstance.currentActivity = activity == null ? null : new WeakReference<>(activity);
    mInstance.resumed = true;
    for (LifecycleEventListener listener : mInstance.lifecycleListeners) {
      listener.onHostResume();
    }
  }

  public void onHostPause() {
    mInstance.resumed = false;
    for (LifecycleEventListener listener : mInstance.lifecycleListeners) {
      listener.onHostPause();
    }
  }

  public void onHostDestroy() {
    mInstance.resumed = false;
    for (LifecycleEventListener listener : mInstance.lifecycleListeners) {
      listener.onHostDestroy();
    }
    mInstance.currentActivity = null;
  }

  /** Ends the instance: every module made so far is invalidated and no new one is made. */
  public void destroy() {
    List<NativeModule> modules;
    synchronized (mInstance) {
      mInstance.destroyed = true;
      modules = new ArrayList<>(mInstance.modules.values());
      mInstance.modules.clear();
    }
    for (NativeModule module : modules) {
      module.invalidate();
    }
  }
}
