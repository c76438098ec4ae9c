/*
 * Base activity that wraps its context for Calligraphy fonts, hands out a connectivity manager
 * looked up once per activity, and drives full screen. The connectivity manager is fetched lazily
 * from BaseApplication for this activity. The same activity is the tag whose Volley requests are
 * cancelled on destroy. setFullscreen and setImmersiveFullscreen each store their own flag and
 * then rebuild the system UI flags from both, so they may be called in either order.
 */
package it.evrinex;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.TagManager;
import it.evrinex.custom.FullscreenController;
import it.evrinex.util.FragmentUtils;
import it.evrinex.util.GraphicUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activities' base, mirror of BaseFragment: a connectivity manager tagged with the activity
 * (its requests are cancelled when it is destroyed), the application's fonts, and full screen.
 */
public class BaseActivity<T extends ConnectivityManager> extends AppCompatActivity implements TagManager<T>, FullscreenController {

    private T connectivityManager;
    private boolean fullscreen;
    private boolean immersiveFullscreen;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap is done here, when the base context is attached, so the activity's views are
        // created with the wrapped context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getConnectivityManager() {
        // Looked up on the first call and cached. The unchecked cast is not checked here; if
        // BaseApplication returns another type, the failure comes where the manager is used as T.
        if (connectivityManager == null) {
            connectivityManager = (T) BaseApplication.getConnectivityManagerFor(this);
        }
        return connectivityManager;
    }

    public final Drawable getDrawableCompat(@DrawableRes int resId) {
        return GraphicUtils.getDrawableCompat(this, resId);
    }

    public boolean hasBackStackFilled() {
        return FragmentUtils.hasBackStackFilled(this);
    }

    @Override
    protected void onDestroy() {
        // Requests tagged with this activity are cancelled before super.onDestroy runs.
        BaseApplication.getVolleyServant().cancellAll(this);
        super.onDestroy();
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        applySystemUi();
    }

    @Override
    public boolean isFullscreen() {
        return fullscreen;
    }

    @Override
    public void setImmersiveFullscreen(boolean immersiveFullscreen) {
        this.immersiveFullscreen = immersiveFullscreen;
        applySystemUi();
    }

    private void applySystemUi() {
        int flags = View.SYSTEM_UI_FLAG_VISIBLE;
        // Immersive mode has effect only while fullscreen is on: fullscreen false with immersive
        // true still gives SYSTEM_UI_FLAG_VISIBLE.
        if (fullscreen) {
            flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            if (immersiveFullscreen) {
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(flags);
    }
}
