/*
 * Holds typed references to the selection text and the arrow image of
 * item_programcard_rv_selection. inflate produces the view and calls bind, which also serves views
 * inflated elsewhere. bind finds both children by id once and returns the holder, or throws naming
 * the missing child.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.item_programcard_rv_selection (view binding): the chosen set of episodes. */
public final class ItemProgramcardRvSelectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtProgramcardSelection;

  @NonNull
  public final AppCompatImageView imgProgramcardSelectionArrow;

  /**
   * Only bind calls this, with both children already found, so neither field is null.
   */
  private ItemProgramcardRvSelectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtProgramcardSelection,
      @NonNull AppCompatImageView imgProgramcardSelectionArrow) {
    this.rootView = rootView;
    this.txtProgramcardSelection = txtProgramcardSelection;
    this.imgProgramcardSelectionArrow = imgProgramcardSelectionArrow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramcardRvSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramcardRvSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false, so parent only shapes the layout params. The addView below runs only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_programcard_rv_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramcardRvSelectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The text is checked before the arrow. If the text is present but the arrow is not, id is
      // left at R.id.img_programcard_selection_arrow and that name appears in the exception.
      id = R.id.txt_programcard_selection;
      AppCompatTextView txtProgramcardSelection = rootView.findViewById(id);
      if (txtProgramcardSelection == null) {
        break missingId;
      }

      id = R.id.img_programcard_selection_arrow;
      AppCompatImageView imgProgramcardSelectionArrow = rootView.findViewById(id);
      if (imgProgramcardSelectionArrow == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws.
      return new ItemProgramcardRvSelectionBinding((ConstraintLayout) rootView, txtProgramcardSelection, imgProgramcardSelectionArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
