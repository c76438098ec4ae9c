/*
 * Binds the item_dialog_teams_detail layout to typed fields: inflate builds the view tree, and
 * bind looks up the image, the progress bar and three text views by ID and passes them to the
 * private constructor. Both inflate overloads end in bind, so every instance comes from a tree in
 * which all five views were found. The binding keeps no state beyond these final references, and
 * getRoot returns the ConstraintLayout the tree was bound from.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class ItemDialogTeamsDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHomeLandscape;

  @NonNull
  public final ProgressBar progressHomeLandscape;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeDuration;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeSubtitle;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeTitle;

  private ItemDialogTeamsDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHomeLandscape, @NonNull ProgressBar progressHomeLandscape,
      @NonNull AppCompatTextView txtHomeLandscapeDuration,
      @NonNull AppCompatTextView txtHomeLandscapeSubtitle,
      @NonNull AppCompatTextView txtHomeLandscapeTitle) {
    this.rootView = rootView;
    this.imgHomeLandscape = imgHomeLandscape;
    this.progressHomeLandscape = progressHomeLandscape;
    this.txtHomeLandscapeDuration = txtHomeLandscapeDuration;
    this.txtHomeLandscapeSubtitle = txtHomeLandscapeSubtitle;
    this.txtHomeLandscapeTitle = txtHomeLandscapeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogTeamsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build LayoutParams from, so the root's layout
    // attributes are not applied until the view is added to some container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogTeamsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's LayoutParams from it.
    // Attaching is always false here and is done by addView below, so bind receives the layout's
    // own root rather than the parent.
    View root = inflater.inflate(R.layout.item_dialog_teams_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogTeamsDetailBinding bind(@NonNull View rootView) {
    // id always holds the ID of the view being looked up, so after a break it names the first
    // missing view.
    int id;
    missingId: {
      // The lookups stop at the first null. If progress_home_landscape is absent, the three text
      // view lookups never run, and the message ends with that view's name.
      id = R.id.img_home_landscape;
      AppCompatImageView imgHomeLandscape = rootView.findViewById(id);
      if (imgHomeLandscape == null) {
        break missingId;
      }

      id = R.id.progress_home_landscape;
      ProgressBar progressHomeLandscape = rootView.findViewById(id);
      if (progressHomeLandscape == null) {
        break missingId;
      }

      id = R.id.txt_home_landscape_duration;
      AppCompatTextView txtHomeLandscapeDuration = rootView.findViewById(id);
      if (txtHomeLandscapeDuration == null) {
        break missingId;
      }

      id = R.id.txt_home_landscape_subtitle;
      AppCompatTextView txtHomeLandscapeSubtitle = rootView.findViewById(id);
      if (txtHomeLandscapeSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_home_landscape_title;
      AppCompatTextView txtHomeLandscapeTitle = rootView.findViewById(id);
      if (txtHomeLandscapeTitle == null) {
        break missingId;
      }

      // This is reached only after all five lookups returned non-null. The cast throws
      // ClassCastException if the inflated root is not a ConstraintLayout.
      return new ItemDialogTeamsDetailBinding((ConstraintLayout) rootView, imgHomeLandscape,
          progressHomeLandscape, txtHomeLandscapeDuration, txtHomeLandscapeSubtitle,
          txtHomeLandscapeTitle);
    }
    // getResourceName turns the saved ID into its package:type/entry form, ending in id/ and the
    // view name. It throws Resources.NotFoundException instead if these resources do not know the
    // ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
