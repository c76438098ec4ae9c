/*
 * Binds the item_row_results layout under a ConstraintLayout root: two contender names with their
 * flag images, a header, a footer, a result text and a progress bar. inflate builds the tree and
 * passes its root to bind. bind resolves the eight children in a fixed order and stops at the
 * first missing one. The binding is immutable after construction, so each field keeps the view
 * found when bind ran.
 */
package it.evrinex.commonui.databinding;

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

import it.evrinex.commonui.R;

public final class ItemRowResultsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView firstContender;

  @NonNull
  public final AppCompatImageView firstContenderFlag;

  @NonNull
  public final AppCompatTextView footer;

  @NonNull
  public final AppCompatTextView header;

  @NonNull
  public final ProgressBar progressResultLive;

  @NonNull
  public final AppCompatTextView result;

  @NonNull
  public final AppCompatTextView secondContender;

  @NonNull
  public final AppCompatImageView secondContenderFlag;

  /**
   * Private, so instances come only from bind, which has checked every argument for null first.
   */
  private ItemRowResultsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView firstContender,
      @NonNull AppCompatImageView firstContenderFlag, @NonNull AppCompatTextView footer,
      @NonNull AppCompatTextView header, @NonNull ProgressBar progressResultLive,
      @NonNull AppCompatTextView result, @NonNull AppCompatTextView secondContender,
      @NonNull AppCompatImageView secondContenderFlag) {
    this.rootView = rootView;
    this.firstContender = firstContender;
    this.firstContenderFlag = firstContenderFlag;
    this.footer = footer;
    this.header = header;
    this.progressResultLive = progressResultLive;
    this.result = result;
    this.secondContender = secondContender;
    this.secondContenderFlag = secondContenderFlag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowResultsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into LayoutParams. Use the
    // three-argument form when LayoutParams from a container are needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so inflate returns the new root, which bind requires. A true
    // attachToParent with a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_row_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowResultsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order. If header and result are both absent, the break happens at
    // header and the message names header.
    missingId: {
      id = R.id.first_contender;
      AppCompatTextView firstContender = (AppCompatTextView) rootView.findViewById(id);
      if (firstContender == null) {
        break missingId;
      }

      id = R.id.first_contender_flag;
      AppCompatImageView firstContenderFlag = (AppCompatImageView) rootView.findViewById(id);
      if (firstContenderFlag == null) {
        break missingId;
      }

      id = R.id.footer;
      AppCompatTextView footer = (AppCompatTextView) rootView.findViewById(id);
      if (footer == null) {
        break missingId;
      }

      id = R.id.header;
      AppCompatTextView header = (AppCompatTextView) rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progress_result_live;
      // The found view is cast to ProgressBar, so a view of another type under this id throws
      // ClassCastException instead of the missing-view NullPointerException.
      ProgressBar progressResultLive = (ProgressBar) rootView.findViewById(id);
      if (progressResultLive == null) {
        break missingId;
      }

      id = R.id.result;
      AppCompatTextView result = (AppCompatTextView) rootView.findViewById(id);
      if (result == null) {
        break missingId;
      }

      id = R.id.second_contender;
      AppCompatTextView secondContender = (AppCompatTextView) rootView.findViewById(id);
      if (secondContender == null) {
        break missingId;
      }

      id = R.id.second_contender_flag;
      AppCompatImageView secondContenderFlag = (AppCompatImageView) rootView.findViewById(id);
      if (secondContenderFlag == null) {
        break missingId;
      }

      return new ItemRowResultsBinding((ConstraintLayout) rootView, firstContender,
          firstContenderFlag, footer, header, progressResultLive, result, secondContender,
          secondContenderFlag);
    }
    // id still holds the failed lookup's value here, and getResourceName turns it into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
