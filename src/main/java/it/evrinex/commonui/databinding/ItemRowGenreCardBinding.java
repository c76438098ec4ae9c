/*
 * Binds the genre card row layout, exposing its image and its name text. It checks the same two
 * view ids as the genre row binding but inflates the item_row_genre_card layout instead. A binding
 * is created through inflate or bind, and bind fails immediately if either child is absent or the
 * root is not a ConstraintLayout.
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

public final class ItemRowGenreCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgGeneri;

  @NonNull
  public final AppCompatTextView name;

  private ItemRowGenreCardBinding(@NonNull ConstraintLayout rootView,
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
  public static ItemRowGenreCardBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is inflated detached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowGenreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the row. When attaching is requested it is done with addView, so
    // the returned binding still wraps the row root; parent must then be non-null.
    View root = inflater.inflate(R.layout.item_row_genre_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowGenreCardBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each null lookup breaks out of this block, so the constructor is reached only when both
    // children were found.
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

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemRowGenreCardBinding((ConstraintLayout) rootView, imgGeneri, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
