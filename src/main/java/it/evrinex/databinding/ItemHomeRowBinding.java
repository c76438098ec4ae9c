/*
 * Binds the item_home_row layout: a ConstraintLayout root holding a RecyclerView, a title and a
 * subtitle text view, a seeAll text view and a plain View named seeAllGradient. bind looks each
 * one up by id in a fixed order and fails on the first one that is absent. Both inflate overloads
 * end in bind, so every instance has all five references non-null.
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

public final class ItemHomeRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvHomeRow;

  @NonNull
  public final AppCompatTextView seeAll;

  /**
   * Typed only as View, so text or image methods are not available on it without a cast.
   */
  @NonNull
  public final View seeAllGradient;

  @NonNull
  public final AppCompatTextView txtHomeRowSubtitle;

  @NonNull
  public final AppCompatTextView txtHomeRowTitle;

  private ItemHomeRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvHomeRow, @NonNull AppCompatTextView seeAll,
      @NonNull View seeAllGradient, @NonNull AppCompatTextView txtHomeRowSubtitle,
      @NonNull AppCompatTextView txtHomeRowTitle) {
    this.rootView = rootView;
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
  public static ItemHomeRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent: the root's XML layout params are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always false here, so inflation returns the layout root itself rather than
    // the parent. The explicit addView below does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_home_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRowBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // Order matters for the error. With rv_home_row and seeAll present but seeAllGradient missing,
    // the block breaks while id equals R.id.seeAllGradient, and the later ids are never checked.
    missingId: {
      id = R.id.rv_home_row;
      // findViewById searches rootView and all its descendants, so a view with this id nested
      // anywhere below the root is found.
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

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // root is some other type.
      return new ItemHomeRowBinding((ConstraintLayout) rootView, rvHomeRow, seeAll, seeAllGradient,
          txtHomeRowSubtitle, txtHomeRowTitle);
    }
    // Reached only through a break, so id is the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
