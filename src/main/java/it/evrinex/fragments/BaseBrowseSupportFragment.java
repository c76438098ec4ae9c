/*
 * Base for leanback browse fragments, with the same plumbing as the branded base: resume and pause
 * reports to the lifecycle, cancellation of Volley requests tagged with the fragment on view
 * teardown, a lazily resolved connectivity manager and a count of view creations to tell fresh
 * from restored instances. Each new view reapplies the stored back-stack flag and registers for
 * child back-stack changes, which are passed on to the activity. Fullscreen requests go to the
 * parent fragment first, otherwise to the activity.
 */
package it.evrinex.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.BrowseSupportFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import it.evrinex.BaseApplication;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.TagManager;
import it.evrinex.custom.FullscreenController;
import it.evrinex.util.FragmentUtils;
import it.evrinex.util.GraphicUtils;

public abstract class BaseBrowseSupportFragment<T extends ConnectivityManager> extends BrowseSupportFragment
        implements TagManager<T>, FragmentWithBackstackSupport,FullscreenController {

    /**
     * Remembers the last requested value until a view exists to apply it to.
     */
    private boolean addBackstackSupport;
    private T connectivityManager;
    /**
     * Incremented in each onViewCreated and read by the fresh and restored checks.
     */
    private int initialized;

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
        // Requests tagged with this fragment are cancelled before the view is torn down.
        BaseApplication.getVolleyServant().cancellAll(this);
        // Pairs with the add in onViewCreated; without it, each view recreation would register
        // this fragment as a listener once more.
        getChildFragmentManager().removeOnBackStackChangedListener(this);
        super.onDestroyView();
    }

    @Override
    public T getConnectivityManager() {
        if (connectivityManager == null) {
            // Lazy lookup with an unchecked cast to T; the result is cached only when non-null.
            connectivityManager = (T) BaseApplication.getConnectivityManagerFor(this);
        }
        return connectivityManager;
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The counter comes first, then the stored flag, which now takes effect because the view
        // exists.
        initialized++;
        setAddBackstackSupport(addBackstackSupport);
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Nullable
    public final Drawable getDrawableCompat(@DrawableRes int resId) {
        return GraphicUtils.getDrawableCompat(getActivity(), resId);
    }

    @Override
    public boolean hasBackStackFilled() {
        return FragmentUtils.hasBackStackFilled(this);
    }

    @Override
    public final void setAddBackstackSupport(boolean addBackstackSupport) {
        this.addBackstackSupport = addBackstackSupport;
        // Before onViewCreated only the field changes.
        if (getView() != null) {
            if (addBackstackSupport) {
                FragmentUtils.addBackstackSupport(this);
            } else {
                FragmentUtils.removeBackstackSupport(this);
            }
        }
    }

    @Override
    @CallSuper
    public void onBackStackChanged() {
        if (getActivity() instanceof FragmentManager.OnBackStackChangedListener) {
            ((FragmentManager.OnBackStackChangedListener) getActivity()).onBackStackChanged();
        }
    }

    public final boolean isFreshInstance() {
        // Trace: a count of 0 without a view is fresh; a count of 1 with a view is fresh; a count
        // of 2 with a view after a recreation is not fresh.
        return getView() == null
                ? initialized == 0
                : initialized == 1;
    }

    public final boolean isRestoredInstance() {
        // Without a view, any earlier creation means restored; with a view, it takes at least two
        // creations.
        return getView() == null
                ? initialized > 0
                : initialized > 1;
    }

    public final void setFreshInstance() {
        // Marks the current state as fresh by resetting the count to 1.
        initialized = 1;
    }

    /**
     * istanza di {@link FullscreenController} che espone i controlli per la gestione del fullscreen.
     * La gerarchia prevede, in caso di annidamenti di fragment che implementano {@link FullscreenController},
     * che sia l'ultimo in alto a richiamare i metodi dell'activity, gli altri si limiteranno ad
     * inoltrare la richiesta all'utlimo in gerarchia.
     * */
    @Override
    public void setFullscreen(boolean enable) {
        if(getParentFragment() instanceof FullscreenController){
            ((FullscreenController)getParentFragment()).setFullscreen(enable);
            // Returning here keeps the activity out of it when a parent controller exists.
            return;
        }

        if(getActivity() instanceof FullscreenController){
            ((FullscreenController)getActivity()).setFullscreen(enable);
        }
    }

    @Override
    public boolean isFullscreen() {
        if(getParentFragment() instanceof FullscreenController){
            return ((FullscreenController)getParentFragment()).isFullscreen();
        }

        if(getActivity() instanceof FullscreenController){
            return ((FullscreenController)getActivity()).isFullscreen();
        }

        // Default when no controller is found above this fragment.
        return false;
    }

    @Override
    public void setImmersiveFullscreen(boolean enable) {
        if(getParentFragment() instanceof FullscreenController){
            ((FullscreenController)getParentFragment()).setImmersiveFullscreen(enable);
            return;
        }

        if(getActivity() instanceof FullscreenController){
            ((FullscreenController)getActivity()).setImmersiveFullscreen(enable);
        }
    }
}
