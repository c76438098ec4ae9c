/*
 * Exposes the views of a single-title header layout as final fields: a ConstraintLayout root, one
 * image view and one text view. Both inflate overloads pass the new tree to bind, which resolves
 * the two children by id and throws a NullPointerException naming the first missing one. Otherwise
 * the private constructor stores them.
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

public final class HeaderSingleTitleWhiteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHeaderSingleBack;

  /**
   * Refers to the root view, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootHeaderSingle;

  @NonNull
  public final AppCompatTextView txtHeaderSingleTitle;

  private HeaderSingleTitleWhiteBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHeaderSingleBack,
      @NonNull ConstraintLayout rootHeaderSingle,
      @NonNull AppCompatTextView txtHeaderSingleTitle) {
    this.rootView = rootView;
    this.imgHeaderSingleBack = imgHeaderSingleBack;
    this.rootHeaderSingle = rootHeaderSingle;
    this.txtHeaderSingleTitle = txtHeaderSingleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSingleTitleWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is left detached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSingleTitleWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here because attachToRoot is false. Attaching comes
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.header_single_title_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSingleTitleWhiteBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.img_headerSingle_back;
      AppCompatImageView imgHeaderSingleBack = rootView.findViewById(id);
      if (imgHeaderSingleBack == null) {
        break missingId;
      }

      // Taken from the root by cast, so a root of another type throws ClassCastException.
      ConstraintLayout rootHeaderSingle = (ConstraintLayout) rootView;

      id = R.id.txt_headerSingle_title;
      AppCompatTextView txtHeaderSingleTitle = rootView.findViewById(id);
      if (txtHeaderSingleTitle == null) {
        break missingId;
      }

      return new HeaderSingleTitleWhiteBinding((ConstraintLayout) rootView, imgHeaderSingleBack,
          rootHeaderSingle, txtHeaderSingleTitle);
    }
    // If the back image is present but the title text view is not, the second break fires. id,
    // still the title id, is then resolved to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
