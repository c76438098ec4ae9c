/*
 * Sets up vector drawable support and serves app resources through a VectorEnabledTintResources
 * wrapper, which is created on the first getResources call and updated on each configuration
 * change. registerDrawableClass lets AppCompatDrawableManager inflate any Drawable subclass from
 * XML. It builds a reflective proxy of the manager's nested InflateDelegate interface, and
 * AnyClassInflateDelegate handles every call on that proxy by creating the class and inflating it.
 */
package it.evrinex;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.VectorEnabledTintResources;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;

import it.evrinex.util.Logger;
import it.evrinex.util.ReflectionUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

import org.xmlpull.v1.XmlPullParser;

public class AppCompatApplication extends Application {

  private Resources mResources;

  public AppCompatApplication() {
    // Runs in the constructor, before anything can call getResources, so the flag is set before
    // the wrapper is built.
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Keep the wrapped resources in sync with the new configuration.
    if (mResources != null) {
      DisplayMetrics metrics = super.getResources().getDisplayMetrics();
      mResources.updateConfiguration(newConfig, metrics);
    }
  }

  @Override
  public Resources getResources() {
    if (mResources == null) {
      // Built once around the framework resources from super.getResources and then reused, so
      // onConfigurationChanged updates this same object.
      mResources = new VectorEnabledTintResources(this, super.getResources());
    }
    return mResources == null ? super.getResources() : mResources;
  }

  public void registerDrawableClass(Class<? extends Drawable> drawableClass) {
    try {
      // The interface is named by string and resolved reflectively; every call made on the
      // returned proxy goes to AnyClassInflateDelegate.invoke.
      Object delegate = ReflectionUtils.proxy("android.support.v7.widget.AppCompatDrawableManager$InflateDelegate", new AnyClassInflateDelegate(drawableClass));
      // Registers the delegate under the class's fully qualified name, which the manager uses as
      // the XML tag name when it looks up a delegate.
      ReflectionUtils.invoke(AppCompatDrawableManager.class, "addDelegate", AppCompatDrawableManager.get(), drawableClass.getName(), delegate);
    } catch (Exception e) {
      // Any reflective failure is only logged, so the class is not registered and the app keeps
      // running.
      Logger.error(e);
    }
  }

  private static class AnyClassInflateDelegate implements InvocationHandler {
    private final Class<? extends Drawable> drawableClass;

    private AnyClassInflateDelegate(Class<? extends Drawable> drawableClass) {
      this.drawableClass = drawableClass;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      // Ignores which interface method was called and assumes the arguments arrive as context,
      // parser and attribute set.
      return createFromXmlInner((Context) args[0], (XmlPullParser) args[1], (AttributeSet) args[2]);
    }

    public Drawable createFromXmlInner(@NonNull Context context, @NonNull XmlPullParser parser, @NonNull AttributeSet attrs) {
      try {
        // Needs a public no-argument constructor; any failure here or in inflate is logged and
        // null is returned.
        Drawable d = drawableClass.newInstance();
        d.inflate(context.getResources(), parser, attrs);
        return d;
      } catch (Exception e) {
        Log.e("AnyClassInflateDelegate", "Exception while inflating " + drawableClass.getName(), e);
      }
      return null;
    }
  }

}
