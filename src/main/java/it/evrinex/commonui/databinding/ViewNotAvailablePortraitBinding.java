/*
 * Binds the view_not_available_portrait layout: a horizontal guideline, an image, a text view and
 * the ConstraintLayout root. inflate builds the tree and passes it to bind. bind looks up each
 * required child by ID and throws NullPointerException naming the first one that is absent. The
 * image and text fields match the landscape binding in name, type and ID, and only the guideline
 * differs: guideline_45H here, guideline_35H there.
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

public final class ViewNotAvailablePortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is required even though a Guideline draws nothing. If the layout lacks
   * guideline_45H, bind throws.
   */
  @NonNull
  public final Guideline guideline45H;

  @NonNull
  public final AppCompatImageView imgNotAvailable;

  /**
   * This refers to the root view itself, so it is identical to what getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootNotAvailablePortrait;

  @NonNull
  public final AppCompatTextView txtNotAvailable;

  private ViewNotAvailablePortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline45H, @NonNull AppCompatImageView imgNotAvailable,
      @NonNull ConstraintLayout rootNotAvailablePortrait,
      @NonNull AppCompatTextView txtNotAvailable) {
    this.rootView = rootView;
    this.guideline45H = guideline45H;
    this.imgNotAvailable = imgNotAvailable;
    this.rootNotAvailablePortrait = rootNotAvailablePortrait;
    this.txtNotAvailable = txtNotAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNotAvailablePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNotAvailablePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent only when attachToParent is true, and a null parent then fails
    // in addView.
    View root = inflater.inflate(R.layout.view_not_available_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotAvailablePortraitBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.guideline_45H;
      Guideline guideline45H = rootView.findViewById(id);
      if (guideline45H == null) {
        break missingId;
      }

      id = R.id.img_notAvailable;
      AppCompatImageView imgNotAvailable = rootView.findViewById(id);
      if (imgNotAvailable == null) {
        break missingId;
      }

      // The cast needs no lookup and does not change id, so a failure on the next lookup still
      // reports txt_notAvailable.
      ConstraintLayout rootNotAvailablePortrait = (ConstraintLayout) rootView;

      id = R.id.txt_notAvailable;
      AppCompatTextView txtNotAvailable = rootView.findViewById(id);
      if (txtNotAvailable == null) {
        break missingId;
      }

      return new ViewNotAvailablePortraitBinding((ConstraintLayout) rootView, guideline45H,
          imgNotAvailable, rootNotAvailablePortrait, txtNotAvailable);
    }
    // The failing ID is reported by name rather than as a raw int, so the exception message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
