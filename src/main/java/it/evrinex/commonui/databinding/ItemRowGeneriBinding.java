/*
 * Gives direct access to the two views of a genre row layout, an image and a name label. inflate
 * builds the layout and forwards its root to bind. bind requires both views and a ConstraintLayout
 * root before it constructs the binding.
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

public final class ItemRowGeneriBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgGeneri;

  @NonNull
  public final AppCompatTextView name;

  private ItemRowGeneriBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemRowGeneriBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no container layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowGeneriBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row. When attachToParent is true, the root is added to
    // parent afterward, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_row_generi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowGeneriBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // img_generi is checked before name, so if both are missing the message names img_generi.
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

      return new ItemRowGeneriBinding((ConstraintLayout) rootView, imgGeneri, name);
    }
    // id is the lookup that failed; its resource name becomes part of the thrown
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
