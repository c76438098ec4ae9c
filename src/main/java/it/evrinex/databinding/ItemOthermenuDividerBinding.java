/*
 * Binds item_othermenu_divider, whose only bound view is its ConstraintLayout root, so bind just
 * checks for null, casts and wraps. Both inflate overloads feed the inflated root to bind.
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

public final class ItemOthermenuDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemOthermenuDividerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOthermenuDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOthermenuDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params during inflation. Attaching is left to addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_othermenu_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOthermenuDividerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a ConstraintLayout.
    return new ItemOthermenuDividerBinding((ConstraintLayout) rootView);
  }
}
