/*
 * Holds typed references to the title text and the RecyclerView of the related-programs block in
 * item_programcard_related_block. inflate inflates the layout and calls bind. bind finds both
 * children once by id and returns the holder, or throws naming the first child not found.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.item_programcard_related_block (view binding): the related programs' title and row. */
public final class ItemProgramcardRelatedBlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtProgramcardRelatedTitle;

  /**
   * The list inside the block. Nothing in this class sets its adapter or layout manager, so the
   * caller has to supply them.
   */
  @NonNull
  public final RecyclerView rvProgramcardRelated;

  private ItemProgramcardRelatedBlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtProgramcardRelatedTitle,
      @NonNull RecyclerView rvProgramcardRelated) {
    this.rootView = rootView;
    this.txtProgramcardRelatedTitle = txtProgramcardRelatedTitle;
    this.rvProgramcardRelated = rvProgramcardRelated;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramcardRelatedBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramcardRelatedBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies only the layout params; the view is added to it only when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_programcard_related_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramcardRelatedBlockBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The title is checked first, so when both children are absent the message names
      // txt_programcard_related_title.
      id = R.id.txt_programcard_related_title;
      AppCompatTextView txtProgramcardRelatedTitle = rootView.findViewById(id);
      if (txtProgramcardRelatedTitle == null) {
        break missingId;
      }

      id = R.id.rv_programcard_related;
      RecyclerView rvProgramcardRelated = rootView.findViewById(id);
      if (rvProgramcardRelated == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; any other root class throws ClassCastException.
      return new ItemProgramcardRelatedBlockBinding((ConstraintLayout) rootView, txtProgramcardRelatedTitle, rvProgramcardRelated);
    }
    // Builds the message from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
