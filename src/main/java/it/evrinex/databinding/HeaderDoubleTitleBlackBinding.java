/*
 * Gives typed access to a double-title header layout: a ConstraintLayout root containing an image
 * view and two text views. Inflation always routes through bind, which finds each child once by id
 * and throws a NullPointerException with the resource name of the first absent one. A successful
 * bind hands the views to the private constructor, which stores them in final fields.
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

public final class HeaderDoubleTitleBlackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHeaderDoubleBack;

  /**
   * Points to the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootHeaderDouble;

  @NonNull
  public final AppCompatTextView txtHeaderDoubleSection;

  @NonNull
  public final AppCompatTextView txtHeaderDoubleTitle;

  private HeaderDoubleTitleBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHeaderDoubleBack,
      @NonNull ConstraintLayout rootHeaderDouble,
      @NonNull AppCompatTextView txtHeaderDoubleSection,
      @NonNull AppCompatTextView txtHeaderDoubleTitle) {
    this.rootView = rootView;
    this.imgHeaderDoubleBack = imgHeaderDoubleBack;
    this.rootHeaderDouble = rootHeaderDouble;
    this.txtHeaderDoubleSection = txtHeaderDoubleSection;
    this.txtHeaderDoubleTitle = txtHeaderDoubleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderDoubleTitleBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root keeps no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDoubleTitleBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the parent, when present, only shapes layout params.
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.header_double_title_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDoubleTitleBlackBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.img_headerDouble_back;
      AppCompatImageView imgHeaderDoubleBack = rootView.findViewById(id);
      if (imgHeaderDoubleBack == null) {
        break missingId;
      }

      // The root is reused instead of searched for, so a root that is not a ConstraintLayout
      // throws ClassCastException at this cast.
      ConstraintLayout rootHeaderDouble = (ConstraintLayout) rootView;

      id = R.id.txt_headerDouble_section;
      AppCompatTextView txtHeaderDoubleSection = rootView.findViewById(id);
      if (txtHeaderDoubleSection == null) {
        break missingId;
      }

      id = R.id.txt_headerDouble_title;
      AppCompatTextView txtHeaderDoubleTitle = rootView.findViewById(id);
      if (txtHeaderDoubleTitle == null) {
        break missingId;
      }

      return new HeaderDoubleTitleBlackBinding((ConstraintLayout) rootView, imgHeaderDoubleBack,
          rootHeaderDouble, txtHeaderDoubleSection, txtHeaderDoubleTitle);
    }
    // id still holds the id of the failed lookup. For instance, if the title text view is absent,
    // the first two checks pass and the message names the title's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
