/*
 * Binds the fragment_tvguide layout, whose single required child is a RecyclerView, to a typed
 * field; inflate hands the new tree to bind for the lookup and the missing-view check.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentTvguideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvTvGuide;

  private FragmentTvguideBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvTvGuide) {
    this.rootView = rootView;
    this.rvTvGuide = rvTvGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTvguideBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root detached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTvguideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; with attachToParent true the addView below does it, and a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_tvguide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTvguideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rv_tvGuide;
      // Only one required view, so a break here always reports R.id.rv_tvGuide.
      RecyclerView rvTvGuide = rootView.findViewById(id);
      if (rvTvGuide == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after rv_tvGuide was
      // found.
      return new FragmentTvguideBinding((ConstraintLayout) rootView, rvTvGuide);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
