/*
 * Binds the bottom loading layout, exposing one progress bar under a ConstraintLayout root. Both
 * inflate overloads funnel into bind. bind finds the progress bar by id and returns a binding with
 * both fields set, or throws naming the missing id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class LoadingBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBottom;

  private LoadingBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBottom) {
    this.rootView = rootView;
    this.progressBottom = progressBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to the parent by hand when asked. attachToParent set
    // to true therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.loading_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingBottomBinding bind(@NonNull View rootView) {
    int id;
    // The only lookup, so a break here always reports R.id.progress_bottom in the message below.
    missingId: {
      id = R.id.progress_bottom;
      ProgressBar progressBottom = rootView.findViewById(id);
      if (progressBottom == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a ConstraintLayout.
      return new LoadingBottomBinding((ConstraintLayout) rootView, progressBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
