/*
 * A leanback rows fragment that forwards its resume and pause to the application lifecycle, and on
 * view teardown asks the request servant to cancel everything passed this fragment. It counts view
 * creations so callers can tell a first view from a re-created one. It reapplies a stored
 * back-stack support flag once a view exists. It listens to its child back stack between view
 * creation and destruction. Fullscreen requests and queries go to the nearest parent fragment or
 * activity that handles them.
 */
package android.support.v17.leanback.app;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.FragmentManager;
import android.view.View;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.TagManager;
import it.evrinex.custom.FullscreenController;
import it.evrinex.fragments.FragmentWithBackstackSupport;
import it.evrinex.util.FragmentUtils;
import it.evrinex.util.GraphicUtils;

public abstract class BaseRowsSupportFragment<T extends ConnectivityManager>
        extends
        RowsSupportFragment
        implements
        TagManager<T>,
        FragmentWithBackstackSupport,
        FullscreenController {
    private T connectivityManager;

    /**
     * Incremented on each onViewCreated and never decreased except by setFreshInstance;
     * isFreshInstance and isRestoredInstance read it.
     */
    private int initialized;

    /**
     * Remembered so a value set before the view exists can be applied in onViewCreated.
     */
    private boolean addBackstackSupport;

    @Override
    public void onResume() {
        super.onResume();
        BaseApplication.getApplicationLifecycle().onFragmentResume(this);
    }

    @Override
    public void onPause() {
        BaseApplication.getApplicationLifecycle().onFragmentPause(this);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        BaseApplication.getVolleyServant().cancellAll(this);
        // Pairs with the listener registration in onViewCreated, so a destroyed view stops
        // receiving back stack callbacks.
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Counts before the flag is applied, so subclasses calling isFreshInstance after super see
        // 1 on the first creation.
        initialized++;
        // Reapplies the stored flag now that getView is non-null; a call made earlier only stored
        // it.
        setAddBackstackSupport(addBackstackSupport);
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Nullable
    public final Drawable getDrawableCompat(@DrawableRes int id) {
        return GraphicUtils.getDrawableCompat(getActivity(), id);
    }

    @Override
    public boolean hasBackStackFilled() {
        return FragmentUtils.hasBackStackFilled(this);
    }

    @Override
    public final void setAddBackstackSupport(boolean support) {
        addBackstackSupport = support;
        // Without a view the flag is only stored, and onViewCreated applies it later.
        if (getView() != null) {
            if (support) {
                FragmentUtils.addBackstackSupport(this);
            }
            else {
                FragmentUtils.removeBackstackSupport(this);
            }
        }
    }

    @Override
    @CallSuper
    public void onBackStackChanged() {
        // Relays child back stack changes to the hosting activity when it also listens for them.
        if (getActivity() instanceof FragmentManager.OnBackStackChangedListener) {
            ((FragmentManager.OnBackStackChangedListener) getActivity()).onBackStackChanged();
        }
    }

    /**
     * With no view, fresh means no view was ever created (count 0); with a view, it means the
     * current one is the first (count 1).
     */
    public final boolean isFreshInstance() {
        if (getView() == null) {
            return initialized == 0;
        }
        else {
            return initialized == 1;
        }

    }

    /**
     * After a re-created view the count is 2 or more, so this is true; with no view, any earlier
     * creation counts as restored.
     */
    public final boolean isRestoredInstance() {
        if (getView() == null) {
            return initialized > 0;
        }
        else {
            return initialized > 1;
        }
    }

    /**
     * With a view present, makes isFreshInstance true again until the next onViewCreated.
     */
    public final void setFreshInstance() {
        initialized = 1;
    }

    @Override
    public void setFullscreen(boolean fullscreen) {
        // The parent fragment takes priority over the activity; if neither implements the
        // controller the request is dropped.
        if (this.getParentFragment() instanceof FullscreenController) {
            ((FullscreenController) this.getParentFragment()).setFullscreen(fullscreen);
        }
        else if (this.getActivity() instanceof FullscreenController) {
            ((FullscreenController) this.getActivity()).setFullscreen(fullscreen);
        }
    }

    @Override
    public boolean isFullscreen() {
        if (this.getParentFragment() instanceof FullscreenController) {
            return ((FullscreenController) this.getParentFragment()).isFullscreen();
        }
        else if (this.getActivity() instanceof FullscreenController) {
            return ((FullscreenController) this.getActivity()).isFullscreen();
        }
        // Reached only when neither the parent fragment nor the activity implements the
        // controller.
        return false;
    }

    @Override
    public void setImmersiveFullscreen(boolean fullscreen) {
        if (this.getParentFragment() instanceof FullscreenController) {
            ((FullscreenController) this.getParentFragment()).setImmersiveFullscreen(fullscreen);
        }
        else if (this.getActivity() instanceof FullscreenController) {
            ((FullscreenController) this.getActivity()).setImmersiveFullscreen(fullscreen);
        }
    }

    @Override
    public T getConnectivityManager() {
        // Fetched once from the application and cached; the cast to T is unchecked, so a
        // mismatched type fails where the caller uses it.
        if (connectivityManager == null) {
            connectivityManager = (T) BaseApplication.getConnectivityManagerFor(this);
        }
        return connectivityManager;
    }


    @Override
    protected int getLayoutResourceId() {
        return super.getLayoutResourceId();
    }

    /**
     * Exposes the superclass's grid field to subclasses.
     */
    protected final VerticalGridView getGridView() {
        return mVerticalGridView;
    }
}
