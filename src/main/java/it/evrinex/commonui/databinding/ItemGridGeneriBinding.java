/*
 * Wraps the item_grid_generi layout, a ConstraintLayout with one image and one text, in typed
 * fields. The inflate overloads inflate the layout and pass it to bind, which also serves roots
 * inflated elsewhere. Both children are required and looked up in order, image first, so a layout
 * missing both reports img_generi.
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

public final class ItemGridGeneriBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgGeneri;

  @NonNull
  public final AppCompatTextView name;

  private ItemGridGeneriBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgGeneri, @NonNull AppCompatTextView name) {
    this.rootView = rootView;
    this.imgGeneri = imgGeneri;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridGeneriBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridGeneriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still applies the parent's layout params; addView below runs
    // only for attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_grid_generi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridGeneriBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    // Breaking out of this block falls through to the throw, with id still holding the ID whose
    // lookup returned null.
    missingId: {
      id = R.id.img_generi;
      AppCompatImageView imgGeneri = rootView.findViewById(id);
      if (imgGeneri == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ItemGridGeneriBinding((ConstraintLayout) rootView, imgGeneri, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
