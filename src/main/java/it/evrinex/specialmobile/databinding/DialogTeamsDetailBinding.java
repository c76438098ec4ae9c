/*
 * Gives typed access to the children of the dialog_teams_detail layout, among them a RecyclerView
 * and a ViewFlipperEng. inflate builds the tree, and bind checks every child and returns the
 * instance, or throws naming the first absent id.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.views.ViewFlipperEng;
import it.evrinex.specialmobile.R;

public final class DialogTeamsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  /**
   * Declared as ViewFlipperEng, so bind's generic findViewById assignment expects that class; a
   * view of another class under R.id.flipper throws ClassCastException rather than counting as
   * missing.
   */
  @NonNull
  public final ViewFlipperEng flipper;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final RecyclerView teamVideosRv;

  @NonNull
  public final AppCompatTextView title;

  private DialogTeamsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull ViewFlipperEng flipper,
      @NonNull AppCompatTextView header, @NonNull RecyclerView teamVideosRv,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.flipper = flipper;
    this.header = header;
    this.teamVideosRv = teamVideosRv;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTeamsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTeamsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_teams_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTeamsDetailBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    // All five views are required and are checked in field order. When several are absent, only
    // the first is reported; for example, backButton wins over flipper.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipperEng flipper = rootView.findViewById(id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.header;
      AppCompatTextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.teamVideosRv;
      RecyclerView teamVideosRv = rootView.findViewById(id);
      if (teamVideosRv == null) {
        break missingId;
      }

      // findViewById searches only rootView's subtree, so R.id.title, also used by the calendar
      // dialog's binding, resolves to this dialog's own view.
      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new DialogTeamsDetailBinding((ConstraintLayout) rootView, backButton, flipper, header,
          teamVideosRv, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with its resource name appended, and no
    // partly filled binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
