/*
 * Binds the access screen layout, whose ConstraintLayout root holds a close button, a loading
 * overlay, a TabLayout and a ViewPager2. Both inflate overloads inflate the layout and pass the
 * root to bind. bind resolves the four children by id in field order and builds the binding only
 * when all of them are found.
 */
package it.evrinex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.evrinex.login.R;

public final class ActivityAccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeButton;

  /**
   * The field is declared as a FrameLayout, so the view carrying loading_layer must be a
   * FrameLayout, or the typed assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout loadingLayer;

  @NonNull
  public final TabLayout tabAccess;

  @NonNull
  public final ViewPager2 vpAccess;

  private ActivityAccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeButton, @NonNull FrameLayout loadingLayer,
      @NonNull TabLayout tabAccess, @NonNull ViewPager2 vpAccess) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loadingLayer = loadingLayer;
    this.tabAccess = tabAccess;
    this.vpAccess = vpAccess;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater uses parent only for layout params. If
    // attachment is requested, the explicit addView below does it, and that call needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_access, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // A missing view leaves its id in id and jumps past the return. For example, if tab_access is
    // absent, close_button and loading_layer have already passed and the message names tab_access.
    missingId: {
      id = R.id.close_button;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.loading_layer;
      FrameLayout loadingLayer = rootView.findViewById(id);
      if (loadingLayer == null) {
        break missingId;
      }

      id = R.id.tab_access;
      TabLayout tabAccess = rootView.findViewById(id);
      if (tabAccess == null) {
        break missingId;
      }

      id = R.id.vp_access;
      ViewPager2 vpAccess = rootView.findViewById(id);
      if (vpAccess == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups succeed, so a root that is not a
      // ConstraintLayout surfaces as ClassCastException rather than as a missing-view error.
      return new ActivityAccessBinding((ConstraintLayout) rootView, closeButton, loadingLayer,
          tabAccess, vpAccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
