/*
 * Binds the player screen's layout: a ConstraintLayout root with a loading ProgressBar and a
 * FrameLayout container. inflate creates the layout detached, attaches it by hand when asked, and
 * passes the root to bind. bind finds both views by id or throws naming the first that is absent.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar playerLoader;

  @NonNull
  public final FrameLayout rootPlayer;

  private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar playerLoader, @NonNull FrameLayout rootPlayer) {
    this.rootView = rootView;
    this.playerLoader = playerLoader;
    this.rootPlayer = rootPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, because the view is added with addView
    // afterward.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // player_loader is checked before root_player, so when both are absent the message names
    // player_loader.
    missingId: {
      id = R.id.player_loader;
      ProgressBar playerLoader = rootView.findViewById(id);
      if (playerLoader == null) {
        break missingId;
      }

      id = R.id.root_player;
      FrameLayout rootPlayer = rootView.findViewById(id);
      if (rootPlayer == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException rather than
      // the missing-view error.
      return new ActivityPlayerBinding((ConstraintLayout) rootView, playerLoader, rootPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
