/*
 * Binds the item_results_header layout to typed fields: inflate builds the view tree, and bind
 * resolves each child by ID before calling the private constructor. Of the ten lookups, nine are
 * required, and bind throws naming the first one that is missing. Only played may be absent, in
 * which case it is stored as null. Unlike the item_result binding, guideLine is required here, and
 * there is no image view or second guideline.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class ItemResultsHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatTextView evens;

  /**
   * guideLine is required here, so a header layout without it fails to bind, even though the
   * item_result binding accepts a missing guideLine.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatTextView loses;

  /**
   * This is the only field that can be null, so callers must check it before setting its text or
   * visibility.
   */
  @Nullable
  public final AppCompatTextView played;

  @NonNull
  public final AppCompatTextView points;

  @NonNull
  public final AppCompatTextView scoreDiff;

  @NonNull
  public final AppCompatTextView teamName;

  @NonNull
  public final View view;

  @NonNull
  public final AppCompatTextView wins;

  private ItemResultsHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatTextView evens,
      @NonNull Guideline guideLine, @NonNull AppCompatTextView loses,
      @Nullable AppCompatTextView played, @NonNull AppCompatTextView points,
      @NonNull AppCompatTextView scoreDiff, @NonNull AppCompatTextView teamName,
      @NonNull View view, @NonNull AppCompatTextView wins) {
    this.rootView = rootView;
    this.container = container;
    this.evens = evens;
    this.guideLine = guideLine;
    this.loses = loses;
    this.played = played;
    this.points = points;
    this.scoreDiff = scoreDiff;
    this.teamName = teamName;
    this.view = view;
    this.wins = wins;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemResultsHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultsHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams during inflation. addView attaches the root
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_results_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultsHeaderBinding bind(@NonNull View rootView) {
    // id tracks the current required lookup so that the failure message can name it.
    int id;
    missingId: {
      // container is checked first. Because lookups stop at the first null, a layout missing both
      // container and wins reports only container.
      id = R.id.container;
      ConstraintLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.evens;
      AppCompatTextView evens = rootView.findViewById(id);
      if (evens == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.loses;
      AppCompatTextView loses = rootView.findViewById(id);
      if (loses == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants
      AppCompatTextView played = rootView.findViewById(R.id.played);

      id = R.id.points;
      AppCompatTextView points = rootView.findViewById(id);
      if (points == null) {
        break missingId;
      }

      id = R.id.score_diff;
      AppCompatTextView scoreDiff = rootView.findViewById(id);
      if (scoreDiff == null) {
        break missingId;
      }

      id = R.id.team_name;
      AppCompatTextView teamName = rootView.findViewById(id);
      if (teamName == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      id = R.id.wins;
      AppCompatTextView wins = rootView.findViewById(id);
      if (wins == null) {
        break missingId;
      }

      // This is reached only after all nine required views were found, with played passed on as
      // possibly null. The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemResultsHeaderBinding((ConstraintLayout) rootView, container, evens, guideLine,
          loses, played, points, scoreDiff, teamName, view, wins);
    }
    // This runs only after a break. getResourceName turns the saved ID into its package:type/entry
    // name, and the NullPointerException propagates to whoever called bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
