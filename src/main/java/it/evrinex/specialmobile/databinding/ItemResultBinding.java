/*
 * Binds the item_result layout to typed fields: inflate builds the view tree, and bind resolves
 * each child by ID before calling the private constructor. Of the twelve lookups, nine are
 * required and make bind throw if the view is missing. guideLine, guideline and played may come
 * back null and are stored that way. Callers must null-check those three fields, while every other
 * field is non-null once bind returns.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class ItemResultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView evens;

  /**
   * guideLine and guideline differ only in letter case and are bound from two distinct IDs,
   * R.id.guideLine and R.id.guideline. Either may be null.
   */
  @Nullable
  public final Guideline guideLine;

  @Nullable
  public final Guideline guideline;

  @NonNull
  public final ConstraintLayout linearLayout;

  @NonNull
  public final AppCompatTextView loses;

  /**
   * This field is nullable because bind looks it up without a presence check, so code that fills
   * it must handle null.
   */
  @Nullable
  public final AppCompatTextView played;

  @NonNull
  public final AppCompatTextView points;

  @NonNull
  public final AppCompatTextView scoreDiff;

  @NonNull
  public final AppCompatImageView teamImage;

  @NonNull
  public final AppCompatTextView teamName;

  @NonNull
  public final View view;

  @NonNull
  public final AppCompatTextView wins;

  private ItemResultBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView evens,
      @Nullable Guideline guideLine, @Nullable Guideline guideline,
      @NonNull ConstraintLayout linearLayout, @NonNull AppCompatTextView loses,
      @Nullable AppCompatTextView played, @NonNull AppCompatTextView points,
      @NonNull AppCompatTextView scoreDiff, @NonNull AppCompatImageView teamImage,
      @NonNull AppCompatTextView teamName, @NonNull View view, @NonNull AppCompatTextView wins) {
    this.rootView = rootView;
    this.evens = evens;
    this.guideLine = guideLine;
    this.guideline = guideline;
    this.linearLayout = linearLayout;
    this.loses = loses;
    this.played = played;
    this.points = points;
    this.scoreDiff = scoreDiff;
    this.teamImage = teamImage;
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
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps bind working on the layout's own root.
    // addView then attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.item_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemResultBinding bind(@NonNull View rootView) {
    // Only required lookups assign id, so it names the last required view tried, and an optional
    // view can never be reported as missing.
    int id;
    missingId: {
      id = R.id.evens;
      AppCompatTextView evens = rootView.findViewById(id);
      if (evens == null) {
        break missingId;
      }

      // Optional views: may be absent in some layout variants
      Guideline guideLine = rootView.findViewById(R.id.guideLine);

      // These two lookups leave id unchanged, still holding R.id.evens. That does no harm because
      // linearLayout reassigns id before its own check.
      Guideline guideline = rootView.findViewById(R.id.guideline);

      id = R.id.linearLayout;
      ConstraintLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.loses;
      AppCompatTextView loses = rootView.findViewById(id);
      if (loses == null) {
        break missingId;
      }

      // played is looked up without assigning id or checking for null. A layout that lacks it
      // yields null here, and binding continues with points.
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

      id = R.id.team_image;
      AppCompatImageView teamImage = rootView.findViewById(id);
      if (teamImage == null) {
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

      // This is reached only when all nine required views were found. The three optional views are
      // passed on as found, possibly null, and the cast requires the root to be a
      // ConstraintLayout.
      return new ItemResultBinding((ConstraintLayout) rootView, evens, guideLine, guideline,
          linearLayout, loses, played, points, scoreDiff, teamImage, teamName, view, wins);
    }
    // For example, in a layout without score_diff, the points lookup succeeds, the next check
    // breaks out, and the message ends with id/score_diff.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
