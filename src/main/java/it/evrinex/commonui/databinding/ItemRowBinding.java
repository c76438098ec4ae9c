/*
 * Holds direct references to one row's title and subtitle texts, see-all text, gradient view and
 * nested RecyclerView, plus an optional title image. Both inflate methods build the item_row
 * layout and pass its root to bind. bind finds each child once and stops at the first required
 * view that is missing, naming it in the error. Callers then read the public fields instead of
 * searching the view tree again.
 */
package it.evrinex.commonui.databinding;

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

import it.evrinex.commonui.R;

public final class ItemRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Can be null when the layout has no view with this id, because bind stores the lookup result
   * without checking it; callers must test it before use.
   */
  @Nullable
  public final AppCompatImageView imgTitle;

  @NonNull
  public final RecyclerView rvHomeRow;

  @NonNull
  public final AppCompatTextView seeAll;

  @NonNull
  public final View seeAllGradient;

  @NonNull
  public final AppCompatTextView txtHomeRowSubtitle;

  @NonNull
  public final AppCompatTextView txtHomeRowTitle;

  private ItemRowBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatImageView imgTitle, @NonNull RecyclerView rvHomeRow,
      @NonNull AppCompatTextView seeAll, @NonNull View seeAllGradient,
      @NonNull AppCompatTextView txtHomeRowSubtitle,
      @NonNull AppCompatTextView txtHomeRowTitle) {
    this.rootView = rootView;
    this.imgTitle = imgTitle;
    this.rvHomeRow = rvHomeRow;
    this.seeAll = seeAll;
    this.seeAllGradient = seeAllGradient;
    this.txtHomeRowSubtitle = txtHomeRowSubtitle;
    this.txtHomeRowTitle = txtHomeRowTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without layout params from any container and
    // is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row, so bind always receives the row root and not the
    // parent. The parent, when given, only supplies layout params. When attachToParent is true,
    // parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.item_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    // imgTitle is optional and may be absent.
    int id;
    // Each required lookup breaks out of this block on null and skips the constructor. The code
    // after the block runs only in that case, with id still holding the lookup that failed.
    missingId: {
      id = R.id.img_title;
      AppCompatImageView imgTitle = rootView.findViewById(id);

      id = R.id.rv_home_row;
      // Lookups run in field order, so when several views are missing only the first one is
      // reported; rv_home_row is reported before seeAll, for example.
      RecyclerView rvHomeRow = rootView.findViewById(id);
      if (rvHomeRow == null) {
        break missingId;
      }

      id = R.id.seeAll;
      AppCompatTextView seeAll = rootView.findViewById(id);
      if (seeAll == null) {
        break missingId;
      }

      id = R.id.seeAllGradient;
      View seeAllGradient = rootView.findViewById(id);
      if (seeAllGradient == null) {
        break missingId;
      }

      id = R.id.txt_home_row_subtitle;
      AppCompatTextView txtHomeRowSubtitle = rootView.findViewById(id);
      if (txtHomeRowSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_home_row_title;
      AppCompatTextView txtHomeRowTitle = rootView.findViewById(id);
      if (txtHomeRowTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when every
      // child was found.
      return new ItemRowBinding((ConstraintLayout) rootView, imgTitle, rvHomeRow, seeAll,
          seeAllGradient, txtHomeRowSubtitle, txtHomeRowTitle);
    }
    // Turns the numeric id into its full resource name for the message, so a missing seeAll is
    // reported by its package-qualified id name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
