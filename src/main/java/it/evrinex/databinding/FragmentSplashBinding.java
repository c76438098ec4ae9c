/*
 * Binds the fragment_splash layout: a version text and a nested binding for the loading child,
 * under a ConstraintLayout root that is kept as both rootView and rootSplash. bind requires both
 * children and wraps the loading child with LoadingBottomBinding.bind. If a child is missing, it
 * throws with the name of the first id not found.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout rootSplash;

  @NonNull
  public final AppCompatTextView splashscreenVersionTxt;

  /**
   * Holds a binding rather than a view, and the loading child is reached through it.
   */
  @NonNull
  public final LoadingBottomBinding viewLoading;

  private FragmentSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootSplash, @NonNull AppCompatTextView splashscreenVersionTxt,
      @NonNull LoadingBottomBinding viewLoading) {
    this.rootView = rootView;
    this.rootSplash = rootSplash;
    this.splashscreenVersionTxt = splashscreenVersionTxt;
    this.viewLoading = viewLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the addView below does it, and a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException before any missing view is reported.
      ConstraintLayout rootSplash = (ConstraintLayout) rootView;

      id = R.id.splashscreen_version_txt;
      AppCompatTextView splashscreenVersionTxt = rootView.findViewById(id);
      if (splashscreenVersionTxt == null) {
        break missingId;
      }

      id = R.id.viewLoading;
      // Kept as a plain View because it is only passed on to LoadingBottomBinding.bind.
      View viewLoading = rootView.findViewById(id);
      if (viewLoading == null) {
        break missingId;
      }
      // Any exception from LoadingBottomBinding.bind is not caught here; it leaves bind directly,
      // without the missing-id message below.
      LoadingBottomBinding binding_viewLoading = LoadingBottomBinding.bind(viewLoading);

      return new FragmentSplashBinding((ConstraintLayout) rootView, rootSplash,
          splashscreenVersionTxt, binding_viewLoading);
    }
    // For example, if splashscreen_version_txt is present but viewLoading is not, id is
    // R.id.viewLoading when the block breaks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
