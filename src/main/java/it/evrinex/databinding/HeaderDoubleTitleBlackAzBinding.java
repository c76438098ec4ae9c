/*
 * Wraps an inflated header layout whose root is a ConstraintLayout holding one image view and two
 * text views, exposing each as a final field. Both inflate overloads end in bind, which looks
 * every child up once by resource id and either returns a filled holder or throws a
 * NullPointerException naming the first missing id. The private constructor only stores the views.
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

public final class HeaderDoubleTitleBlackAzBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHeaderDoubleBack;

  /**
   * Refers to the same object as rootView, since bind passes the root for both arguments.
   */
  @NonNull
  public final ConstraintLayout rootHeaderDouble;

  @NonNull
  public final AppCompatTextView txtHeaderDoubleSection;

  @NonNull
  public final AppCompatTextView txtHeaderDoubleTitle;

  private HeaderDoubleTitleBlackAzBinding(@NonNull ConstraintLayout rootView,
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
  public static HeaderDoubleTitleBlackAzBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderDoubleTitleBlackAzBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets it supply layout params without attaching
    // the view. Attaching happens just below, and needs a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.header_double_title_black_az, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDoubleTitleBlackAzBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.img_headerDouble_back;
      AppCompatImageView imgHeaderDoubleBack = rootView.findViewById(id);
      if (imgHeaderDoubleBack == null) {
        break missingId;
      }

      // The root itself is cast rather than looked up, so a root of another type raises
      // ClassCastException here.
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

      return new HeaderDoubleTitleBlackAzBinding((ConstraintLayout) rootView, imgHeaderDoubleBack,
          rootHeaderDouble, txtHeaderDoubleSection, txtHeaderDoubleTitle);
    }
    // Only reached through a break, so id belongs to the lookup that just returned null. For
    // example, a layout lacking the section text view reports that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
