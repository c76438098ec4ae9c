/*
 * Binds the view_not_available_landscape layout: a horizontal guideline, an image, a text view and
 * the ConstraintLayout root. inflate builds the tree and hands it to bind. bind finds each child
 * by ID in a fixed order and throws NullPointerException naming the first ID it cannot find. The
 * image and text use the same R.id constants as the portrait binding, so code can reach those two
 * views the same way in either orientation.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ViewNotAvailableLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is a ConstraintLayout positioning helper that draws nothing. It is still required
   * here, so a layout without guideline_35H fails to bind.
   */
  @NonNull
  public final Guideline guideline35H;

  @NonNull
  public final AppCompatImageView imgNotAvailable;

  /**
   * This is the same object as rootView, because bind assigns the root here instead of looking it
   * up.
   */
  @NonNull
  public final ConstraintLayout rootNotAvailableLandscape;

  @NonNull
  public final AppCompatTextView txtNotAvailable;

  private ViewNotAvailableLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline35H, @NonNull AppCompatImageView imgNotAvailable,
      @NonNull ConstraintLayout rootNotAvailableLandscape,
      @NonNull AppCompatTextView txtNotAvailable) {
    this.rootView = rootView;
    this.guideline35H = guideline35H;
    this.imgNotAvailable = imgNotAvailable;
    this.rootNotAvailableLandscape = rootNotAvailableLandscape;
    this.txtNotAvailable = txtNotAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotAvailableLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotAvailableLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false. Otherwise addView below is called on
    // it.
    View root = inflater.inflate(R.layout.view_not_available_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotAvailableLandscapeBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.guideline_35H;
      Guideline guideline35H = rootView.findViewById(id);
      if (guideline35H == null) {
        break missingId;
      }

      id = R.id.img_notAvailable;
      AppCompatImageView imgNotAvailable = rootView.findViewById(id);
      if (imgNotAvailable == null) {
        break missingId;
      }

      // This step needs no lookup. id still holds img_notAvailable here, which is harmless because
      // no break occurs before id is set again.
      ConstraintLayout rootNotAvailableLandscape = (ConstraintLayout) rootView;

      id = R.id.txt_notAvailable;
      AppCompatTextView txtNotAvailable = rootView.findViewById(id);
      if (txtNotAvailable == null) {
        break missingId;
      }

      return new ViewNotAvailableLandscapeBinding((ConstraintLayout) rootView, guideline35H,
          imgNotAvailable, rootNotAvailableLandscape, txtNotAvailable);
    }
    // The message carries the full resource name, such as the package-qualified txt_notAvailable,
    // so the faulty layout file is easy to find.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
