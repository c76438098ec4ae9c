/*
 * Wraps the components_button_favorites layout, a LinearLayout with a label text and a status
 * image, in typed fields. The inflate overloads inflate the layout and pass it to bind, which also
 * serves roots inflated elsewhere. Both children are required and looked up in order, label first,
 * so a layout missing both reports favorite_label.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ComponentsButtonFavoritesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView favoriteLabel;

  @NonNull
  public final AppCompatImageView imgFavoriteStatus;

  private ComponentsButtonFavoritesBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView favoriteLabel, @NonNull AppCompatImageView imgFavoriteStatus) {
    this.rootView = rootView;
    this.favoriteLabel = favoriteLabel;
    this.imgFavoriteStatus = imgFavoriteStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentsButtonFavoritesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentsButtonFavoritesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params without attaching; the manual
    // addView below runs only for attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.components_button_favorites, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentsButtonFavoritesBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    // Breaking out of this block skips the return and falls through to the throw, with id still
    // holding the ID of the lookup that came back null.
    missingId: {
      id = R.id.favorite_label;
      AppCompatTextView favoriteLabel = rootView.findViewById(id);
      if (favoriteLabel == null) {
        break missingId;
      }

      id = R.id.img_favorite_status;
      AppCompatImageView imgFavoriteStatus = rootView.findViewById(id);
      if (imgFavoriteStatus == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ComponentsButtonFavoritesBinding((LinearLayout) rootView, favoriteLabel,
          imgFavoriteStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
