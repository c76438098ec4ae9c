/*
 * Holds typed references to the views of the live_layout resource, so callers reach them without
 * looking them up again. Callers either call inflate, which builds the view tree and hands it to
 * bind, or call bind on a tree that is already inflated. bind finds each child by ID and stops at
 * the first one that is absent.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import it.evrinex.commonui.R;

public final class LiveLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final AppCompatTextView direttaTextView;

  /**
   * This is the same object as rootView, because bind assigns the root itself here instead of
   * looking up a child.
   */
  @NonNull
  public final ConstraintLayout liveLayout;

  private LiveLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull AppCompatTextView direttaTextView,
      @NonNull ConstraintLayout liveLayout) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.direttaTextView = direttaTextView;
    this.liveLayout = liveLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the root gets layout params from the
    // parent but is not added yet. The add below happens only when asked, and then parent must not
    // be null.
    View root = inflater.inflate(R.layout.live_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.animation_view;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.diretta_text_view;
      AppCompatTextView direttaTextView = rootView.findViewById(id);
      if (direttaTextView == null) {
        break missingId;
      }

      // The root serves both as the binding's root and as liveLayout. The cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      ConstraintLayout liveLayout = (ConstraintLayout) rootView;

      return new LiveLayoutBinding((ConstraintLayout) rootView, animationView, direttaTextView,
          liveLayout);
    }
    // A resource name has the form package:id/name, so the exception names the exact view that the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
