/*
 * Wraps the loading_central layout so callers get its root ConstraintLayout and its required
 * ProgressBar without doing their own lookups. Both inflate overloads end in bind, which finds the
 * child by id and builds the instance. bind can also be called on a view tree that was inflated
 * elsewhere.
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

public final class LoadingCentralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressCentral;

  private LoadingCentralBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressCentral) {
    this.rootView = rootView;
    this.progressCentral = progressCentral;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingCentralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingCentralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params and the call
    // returns the layout root rather than parent. The root is then added by hand when asked, which
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.loading_central, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingCentralBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.progress_central;
      ProgressBar progressCentral = rootView.findViewById(id);
      if (progressCentral == null) {
        break missingId;
      }

      return new LoadingCentralBinding((ConstraintLayout) rootView, progressCentral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
