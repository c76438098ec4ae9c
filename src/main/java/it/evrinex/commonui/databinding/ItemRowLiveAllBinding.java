/*
 * Holds the image and text views of the item_row_live_all layout, which are looked up once from
 * the inflated root. inflate builds the layout and calls bind. bind requires both children and a
 * ConstraintLayout root, and throws otherwise.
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

public final class ItemRowLiveAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgTypologyPortraitAll;

  @NonNull
  public final AppCompatTextView txtAll;

  private ItemRowLiveAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgTypologyPortraitAll, @NonNull AppCompatTextView txtAll) {
    this.rootView = rootView;
    this.imgTypologyPortraitAll = imgTypologyPortraitAll;
    this.txtAll = txtAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowLiveAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root has no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowLiveAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so bind receives the row root. addView attaches it only when
    // requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_row_live_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowLiveAllBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // Checked before txt_all, so if both are missing the error names img_typology_portrait_all.
      id = R.id.img_typology_portrait_all;
      AppCompatImageView imgTypologyPortraitAll = rootView.findViewById(id);
      if (imgTypologyPortraitAll == null) {
        break missingId;
      }

      id = R.id.txt_all;
      AppCompatTextView txtAll = rootView.findViewById(id);
      if (txtAll == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a ConstraintLayout, even if both children
      // are present.
      return new ItemRowLiveAllBinding((ConstraintLayout) rootView, imgTypologyPortraitAll, txtAll);
    }
    // Reached only by a break; id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
