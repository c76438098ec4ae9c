/*
 * Wraps the loading_central_blocking_white layout, whose root is its only bound view, so the
 * binding exposes that one ConstraintLayout under two fields. Inflation runs through bind, which
 * does no child lookups.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class LoadingCentralBlockingWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, because bind passes one cast view for both.
   */
  @NonNull
  public final ConstraintLayout rootLoadingCentralBlockingWhite;

  private LoadingCentralBlockingWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLoadingCentralBlockingWhite) {
    this.rootView = rootView;
    this.rootLoadingCentralBlockingWhite = rootLoadingCentralBlockingWhite;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingCentralBlockingWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingCentralBlockingWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.loading_central_blocking_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingCentralBlockingWhiteBinding bind(@NonNull View rootView) {
    // Casting null to ConstraintLayout would succeed, so this check is what stops a null root from
    // producing a binding with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ConstraintLayout fails here with ClassCastException.
    ConstraintLayout rootLoadingCentralBlockingWhite = (ConstraintLayout) rootView;

    return new LoadingCentralBlockingWhiteBinding((ConstraintLayout) rootView, rootLoadingCentralBlockingWhite);
  }
}
