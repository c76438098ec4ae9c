/*
 * Static helpers for the running application. They cover a cached, reflective check of the
 * BuildConfig DEBUG flag, connectivity queries through ConnectivityManager, and hiding the soft
 * keyboard. The debug and network checks reach the system through BaseApplication.getInstance(),
 * so they need that instance to exist.
 */
package it.evrinex.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

import it.evrinex.BaseApplication;

public final class AndroidUtils {

    /**
     * Holds the cached result of isApplicationDebugBuild. Null means the value has not been
     * computed yet, and once it is set it is never recomputed.
     */
    private static Boolean DEBUG;

    private AndroidUtils() {
    }

    public static boolean isApplicationDebugBuild() {
        if (DEBUG != null) {
            return DEBUG;
        }

        try {
            // The BuildConfig named after the package is tried first, and the application class's
            // own package is the fallback. If neither class loads, the build counts as non-debug.
            Class<?> clazz = getPackageBuildConfig();

            if (clazz == null) {
                clazz = getApplicationBuildConfig();
            }

            if (clazz == null) {
                DEBUG = false;
            } else {
                Field field = clazz.getField("DEBUG");
                // getBoolean(null) reads the static field. A missing or non-boolean DEBUG field
                // throws, and the catch then caches false.
                DEBUG = field.getBoolean(null);
            }
        } catch (Exception ex) {
            Log.e(AndroidUtils.class.getSimpleName(), ex.getMessage(), ex);
            DEBUG = false;
        }


        return DEBUG;
    }

    private static Class<?> getPackageBuildConfig() {
        try {
            String packageName = BaseApplication.getInstance().getPackageName();
            // Any failure, such as ClassNotFoundException, yields null without logging, so the
            // caller moves on to the fallback lookup.
            return Class.forName(packageName + ".BuildConfig");
        } catch (Exception ex) {
            return null;
        }
    }

    private static Class<?> getApplicationBuildConfig() {
        try {
            Class<? extends BaseApplication> app = BaseApplication.getInstance().getClass();
            // Example: application class it.evrinex.TvApp gives it.evrinex.BuildConfig.
            String fullClassName = app.getName().replace(app.getSimpleName(), "BuildConfig");
            return Class.forName(fullClassName);
        } catch (Exception ex) {
            Log.d(AndroidUtils.class.getSimpleName(), ex.getMessage(), ex);
            return null;
        }
    }


    public static boolean isWifiConnected() {
        ConnectivityManager connManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // A null NetworkInfo, as on a device without the Wi-Fi network type, is treated as not
        // connected.
        return wifiInfo != null && wifiInfo.isConnected();
    }


    public static boolean hasInternetConnection() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // isConnectedOrConnecting also counts a network that is still being set up, so true
            // does not guarantee that traffic can flow yet.
            return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            Logger.error(e);
        }
        return false;
    }

    public static void closeKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is no window token to pass, so nothing is hidden.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void closeKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
