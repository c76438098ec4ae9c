/*
 * Binds the item_row_video_all layout: an image view and two text views, top_label_text_view and
 * txt_all, under a ConstraintLayout root. inflate builds the tree and hands its root to bind. bind
 * resolves the three children in the order img_typology_landscape_all, top_label_text_view,
 * txt_all, and throws NullPointerException naming the first one not found. Fields are final and
 * set only in the private constructor.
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
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ItemRowVideoAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgTypologyLandscapeAll;

  @NonNull
  public final AppCompatTextView topLabelTextView;

  @NonNull
  public final AppCompatTextView txtAll;

  private ItemRowVideoAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgTypologyLandscapeAll,
      @NonNull AppCompatTextView topLabelTextView, @NonNull AppCompatTextView txtAll) {
    this.rootView = rootView;
    this.imgTypologyLandscapeAll = imgTypologyLandscapeAll;
    this.topLabelTextView = topLabelTextView;
    this.txtAll = txtAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowVideoAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowVideoAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the row's own root instead of the parent. With
    // attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_row_video_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowVideoAllBinding bind(@NonNull View rootView) {
    int id;
    // Leaving the block by break skips the return and reaches the throw with id still set to the
    // failed lookup.
    missingId: {
      id = R.id.img_typology_landscape_all;
      AppCompatImageView imgTypologyLandscapeAll = (AppCompatImageView) rootView.findViewById(id);
      if (imgTypologyLandscapeAll == null) {
        break missingId;
      }

      id = R.id.top_label_text_view;
      AppCompatTextView topLabelTextView = (AppCompatTextView) rootView.findViewById(id);
      if (topLabelTextView == null) {
        break missingId;
      }

      // The txt_all id name is also used by the portrait all row; the lookup is limited to this
      // row's subtree.
      id = R.id.txt_all;
      AppCompatTextView txtAll = (AppCompatTextView) rootView.findViewById(id);
      if (txtAll == null) {
        break missingId;
      }

      // The root is cast rather than found by id, so it must be a ConstraintLayout or construction
      // fails with ClassCastException.
      return new ItemRowVideoAllBinding((ConstraintLayout) rootView, imgTypologyLandscapeAll,
          topLabelTextView, txtAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
