/*
 * Binds the item_row_portrait_all layout: a ConstraintLayout root holding an image view and a text
 * view. inflate turns the layout into a view tree and passes its root to bind. bind finds both
 * children by id, img_typology_portrait_all first and txt_all second, and throws
 * NullPointerException naming the first one absent. Fields are final and set once through the
 * private constructor.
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

public final class ItemRowPortraitAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgTypologyPortraitAll;

  @NonNull
  public final AppCompatTextView txtAll;

  private ItemRowPortraitAllBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemRowPortraitAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowPortraitAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately through addView so that inflate returns the new root itself;
    // parent is only needed when attachToParent is true.
    View root = inflater.inflate(R.layout.item_row_portrait_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowPortraitAllBinding bind(@NonNull View rootView) {
    int id;
    // Every break leaves this block without building the binding and falls through to the throw
    // below.
    missingId: {
      id = R.id.img_typology_portrait_all;
      AppCompatImageView imgTypologyPortraitAll = (AppCompatImageView) rootView.findViewById(id);
      if (imgTypologyPortraitAll == null) {
        break missingId;
      }

      id = R.id.txt_all;
      AppCompatTextView txtAll = (AppCompatTextView) rootView.findViewById(id);
      if (txtAll == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so it must be a ConstraintLayout or this throws
      // ClassCastException.
      return new ItemRowPortraitAllBinding((ConstraintLayout) rootView, imgTypologyPortraitAll,
          txtAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
