/*
 * Wraps the view_not_available_portrait layout: a guideline, an image, a text view and the root,
 * which is exposed a second time as rootNotAvailablePortrait. bind resolves these in declaration
 * order and returns only when all three children are found. Otherwise it throws with the id that
 * failed.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ViewNotAvailablePortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Must exist under the root with id R.id.guideline_45H; this is the first lookup bind checks.
   */
  @NonNull
  public final Guideline guideline45H;

  @NonNull
  public final AppCompatImageView imgNotAvailable;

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
    // Unattached inflation makes the call return the layout root, not parent. Attaching is done by
    // hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_not_available_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewNotAvailablePortraitBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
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

      // Needs no lookup. A root that is not a ConstraintLayout throws ClassCastException here,
      // after the guideline and image checks have passed.
      ConstraintLayout rootNotAvailablePortrait = (ConstraintLayout) rootView;

      id = R.id.txt_notAvailable;
      AppCompatTextView txtNotAvailable = rootView.findViewById(id);
      if (txtNotAvailable == null) {
        break missingId;
      }

      return new ViewNotAvailablePortraitBinding((ConstraintLayout) rootView, guideline45H,
          imgNotAvailable, rootNotAvailablePortrait, txtNotAvailable);
    }
    // id names the last lookup attempted. For example, with every view present except the text, it
    // holds R.id.txt_notAvailable and the exception reports that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
