/*
 * Wraps the shadow_app_link layout, exposing a guideline and four gradient views, each possibly
 * null, plus the root as rootProgramCardShadow. bind never throws for a missing child, so callers
 * must null-check every field except the two roots before using it.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ShadowAppLinkBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null when the inflated tree has no view with R.id.guideline.
   */
  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout rootProgramCardShadow;

  /**
   * This field and the other three gradient fields each stay null when their id is not found under
   * the root.
   */
  @Nullable
  public final View viewGradientBottom;

  @Nullable
  public final View viewGradientLeft;

  @Nullable
  public final View viewGradientRight;

  @Nullable
  public final View viewGradientTop;

  private ShadowAppLinkBinding(@NonNull ConstraintLayout rootView, @Nullable Guideline guideline,
      @NonNull ConstraintLayout rootProgramCardShadow, @Nullable View viewGradientBottom,
      @Nullable View viewGradientLeft, @Nullable View viewGradientRight,
      @Nullable View viewGradientTop) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.rootProgramCardShadow = rootProgramCardShadow;
    this.viewGradientBottom = viewGradientBottom;
    this.viewGradientLeft = viewGradientLeft;
    this.viewGradientRight = viewGradientRight;
    this.viewGradientTop = viewGradientTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowAppLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShadowAppLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding the root afterwards makes the result the layout root, not
    // parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.shadow_app_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShadowAppLinkBinding bind(@NonNull View rootView) {
    // None of these views is required; missing ones stay null.
    Guideline guideline = rootView.findViewById(R.id.guideline);

    // A null rootView has already failed at the first findViewById. A root of another class fails
    // here with ClassCastException, while the lookups only return null.
    ConstraintLayout rootProgramCardShadow = (ConstraintLayout) rootView;

    View viewGradientBottom = rootView.findViewById(R.id.view_gradientBottom);

    View viewGradientLeft = rootView.findViewById(R.id.view_gradientLeft);

    View viewGradientRight = rootView.findViewById(R.id.view_gradientRight);

    View viewGradientTop = rootView.findViewById(R.id.view_gradientTop);

    return new ShadowAppLinkBinding((ConstraintLayout) rootView, guideline, rootProgramCardShadow,
        viewGradientBottom, viewGradientLeft, viewGradientRight, viewGradientTop);
  }
}
