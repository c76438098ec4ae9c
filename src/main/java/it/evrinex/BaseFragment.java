/*
 * Connects each fragment to the app-wide services. It reports resume and pause to
 * ApplicationLifecycle, lazily obtains a ConnectivityManager tagged with itself, and cancels that
 * tag's Volley requests when its view is destroyed. It records whether its state was saved, so a
 * back-stack pop requested afterwards waits until the next onResume. It counts view creations to
 * tell fresh instances from restored ones. It also forwards child back-stack changes to the
 * activity and passes fullscreen requests to the parent fragment or the activity.
 */
package it.evrinex;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.connectivity.TagManager;
import it.evrinex.custom.FullscreenController;
import it.evrinex.fragments.FragmentWithBackstackSupport;
import it.evrinex.util.FragmentUtils;
import it.evrinex.util.GraphicUtils;

public class BaseFragment<T extends ConnectivityManager> extends Fragment implements TagManager<T>, FragmentWithBackstackSupport, FullscreenController {

  /**
   * True from onSaveInstanceState until the next onResume. During this time a fragment transaction
   * would fail.
   */
  private boolean stateSaved;
  private boolean popPending;

  @Override
  public void onResume() {
    super.onResume();
    BaseApplication.getApplicationLifecycle().onFragmentResume(this);
    stateSaved = false;
    if (popPending) {
      popPending = false;
      // Runs the pop that was requested while the state was saved; here it is queued rather than
      // run immediately.
      getActivity().getSupportFragmentManager().popBackStack();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    stateSaved = true;
  }

  /**
   * Pops the activity's back stack now or, where the state was already saved (the app went to the
   * background meanwhile), once the fragment is resumed.
   */
  protected void popBackStackWhenResumed() {
    if (stateSaved) {
      popPending = true;
    } else {
      // Safe to pop immediately only because the state was not saved. Popping after
      // onSaveInstanceState throws IllegalStateException.
      getActivity().getSupportFragmentManager().popBackStackImmediate();
    }
  }

  @Override
  public void onPause() {
    BaseApplication.getApplicationLifecycle().onFragmentPause(this);
    super.onPause();
  }

  @Override
  public void onDestroyView() {
    // Cancels requests tagged with this fragment, the same tag that getConnectivityManager passes
    // on.
    BaseApplication.getVolleyServant().cancellAll(this);
    // Pairs with the listener added in onViewCreated, so a recreated view does not register the
    // fragment twice.
    getChildFragmentManager().removeOnBackStackChangedListener(this);
    super.onDestroyView();
  }

  private T connectivityManager;

  @SuppressWarnings("unchecked")
  @Override
  public T getConnectivityManager() {
    T ret = connectivityManager;
    // Created once per fragment. The unchecked cast relies on the application's
    // createConnectivityManager returning the subclass T.
    if (ret == null) connectivityManager = ret = (T) BaseApplication.getConnectivityManagerFor(this);
    return ret;
  }

  private boolean addBackstackSupport;

  @Override
  @CallSuper
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Counts view creations: 1 after the first view, 2 or more once the view has been recreated.
    initialized++;
    // Applies a backstack setting that was made while there was no view.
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
    // Without a view the setting is only stored; onViewCreated applies it later.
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

  private int initialized;

  public final boolean isFreshInstance() {
    // While a view exists, the current creation is already counted. Example: before the first view
    // the count is 0, so the instance is fresh; with the first view the count is 1, still fresh;
    // after recreation the count is 2, so it is restored.
    return getView() == null ? initialized == 0 : initialized == 1;
  }

  public final boolean isRestoredInstance() {
    return getView() == null ? initialized > 0 : initialized > 1;
  }

  public final void setFreshInstance() {
    // Resets the count so that, while a view exists, the instance reads as fresh again.
    initialized = 1;
  }

  @Override
  public void setFullscreen(boolean fullscreen) {
    // A controlling parent fragment takes precedence over the activity; when neither is a
    // controller, the call does nothing.
    if (getParentFragment() instanceof FullscreenController) {
      ((FullscreenController) getParentFragment()).setFullscreen(fullscreen);
    } else if (getActivity() instanceof FullscreenController) {
      ((FullscreenController) getActivity()).setFullscreen(fullscreen);
    }
  }

  @Override
  public boolean isFullscreen() {
    if (getParentFragment() instanceof FullscreenController) {
      return ((FullscreenController) getParentFragment()).isFullscreen();
    } else if (getActivity() instanceof FullscreenController) {
      return ((FullscreenController) getActivity()).isFullscreen();
    }
    // Reports not fullscreen when neither the parent fragment nor the activity is a controller.
    return false;
  }

  @Override
  public void setImmersiveFullscreen(boolean immersiveFullscreen) {
    if (getParentFragment() instanceof FullscreenController) {
      ((FullscreenController) getParentFragment()).setImmersiveFullscreen(immersiveFullscreen);
    } else if (getActivity() instanceof FullscreenController) {
      ((FullscreenController) getActivity()).setImmersiveFullscreen(immersiveFullscreen);
    }
  }

}
