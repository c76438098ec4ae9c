/*
 * Wraps the player_thumb layout, exposing an image view and a text view found under the root, plus
 * the root itself as rootPlayerThumb. inflate resolves the layout and hands it to bind, which
 * looks the children up in a fixed order and throws if either is absent.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class PlayerThumbBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSeekThumb;

  @NonNull
  public final ConstraintLayout rootPlayerThumb;

  @NonNull
  public final AppCompatTextView txtSeekTime;

  private PlayerThumbBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSeekThumb, @NonNull ConstraintLayout rootPlayerThumb,
      @NonNull AppCompatTextView txtSeekTime) {
    this.rootView = rootView;
    this.imgSeekThumb = imgSeekThumb;
    this.rootPlayerThumb = rootPlayerThumb;
    this.txtSeekTime = txtSeekTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerThumbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerThumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root instead of parent, while parent
    // still supplies layout params. Attaching is then done by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.player_thumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerThumbBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.img_seekThumb;
      AppCompatImageView imgSeekThumb = rootView.findViewById(id);
      if (imgSeekThumb == null) {
        break missingId;
      }

      // The root serves as rootPlayerThumb without a lookup, so it can never be the view reported
      // as missing.
      ConstraintLayout rootPlayerThumb = (ConstraintLayout) rootView;

      id = R.id.txt_seekTime;
      AppCompatTextView txtSeekTime = rootView.findViewById(id);
      if (txtSeekTime == null) {
        break missingId;
      }

      return new PlayerThumbBinding((ConstraintLayout) rootView, imgSeekThumb, rootPlayerThumb,
          txtSeekTime);
    }
    // id holds whichever lookup failed. If the image is found but the text is not, id is
    // R.id.txt_seekTime and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
