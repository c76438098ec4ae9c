// Stand-in for leanback-v17 (not served at any version): one per activity; once attached to the
// activity's window it paints the window background.
package android.support.v17.leanback.app;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.util.WeakHashMap;

public final class BackgroundManager {
    private static final WeakHashMap<Activity, BackgroundManager> MANAGERS = new WeakHashMap<>();

    private Window window;

    private BackgroundManager() {
    }

    public static BackgroundManager getInstance(Activity activity) {
        BackgroundManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new BackgroundManager();
            MANAGERS.put(activity, manager);
        }
        return manager;
    }

    public void attach(Window window) {
        this.window = window;
    }

    public boolean isAttached() {
        return window != null;
    }

    public void setColor(int color) {
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(color));
        }
    }
}
