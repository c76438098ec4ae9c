/*
 * Wraps the components_button_goto_collection layout, a ConstraintLayout with one image and one
 * text, in typed fields. The inflate overloads inflate the layout and pass it to bind, which also
 * serves roots inflated elsewhere. Both children are required and checked in order, image first,
 * so a layout missing both reports the img ID.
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

public final class ComponentsButtonGotoCollectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView img;

  @NonNull
  public final AppCompatTextView txt;

  private ComponentsButtonGotoCollectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView img, @NonNull AppCompatTextView txt) {
    this.rootView = rootView;
    this.img = img;
    this.txt = txt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentsButtonGotoCollectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentsButtonGotoCollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params without attaching; addView
    // below runs only for attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.components_button_goto_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentsButtonGotoCollectionBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    // Breaking out of this block falls through to the throw, with id still holding the ID whose
    // lookup returned null.
    missingId: {
      id = R.id.img;
      AppCompatImageView img = rootView.findViewById(id);
      if (img == null) {
        break missingId;
      }

      id = R.id.txt;
      AppCompatTextView txt = rootView.findViewById(id);
      if (txt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ComponentsButtonGotoCollectionBinding((ConstraintLayout) rootView, img, txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
