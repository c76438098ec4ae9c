/*
 * Binds the fragment_app_rai_mobile layout, whose ConstraintLayout root contains an image button,
 * a header text view and a LinearLayout of sections. inflate builds the tree and passes its root
 * to bind. bind finds the three views by id, in that order, and either returns a binding holding
 * all of them or throws for the first one missing.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.fragment_app_rai_mobile (view binding): the page title, back and the sections. */
public final class FragmentAppRaiMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backImageButton;

  @NonNull
  public final AppCompatTextView headerTextView;

  @NonNull
  public final LinearLayout sectionsLinearLayout;

  private FragmentAppRaiMobileBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backImageButton,
      @NonNull AppCompatTextView headerTextView,
      @NonNull LinearLayout sectionsLinearLayout) {
    this.rootView = rootView;
    this.backImageButton = backImageButton;
    this.headerTextView = headerTextView;
    this.sectionsLinearLayout = sectionsLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppRaiMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppRaiMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so the returned view is this layout's root rather than
    // parent, and that root is what bind receives.
    View root = inflater.inflate(R.layout.fragment_app_rai_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppRaiMobileBinding bind(@NonNull View rootView) {
    int id;
    // A missing header_text_view makes the error name it even when the back button was found,
    // because id is reassigned before each lookup.
    missingId: {
      id = R.id.back_image_button;
      AppCompatImageButton backImageButton = rootView.findViewById(id);
      if (backImageButton == null) {
        break missingId;
      }

      id = R.id.header_text_view;
      AppCompatTextView headerTextView = rootView.findViewById(id);
      if (headerTextView == null) {
        break missingId;
      }

      id = R.id.sections_linear_layout;
      LinearLayout sectionsLinearLayout = rootView.findViewById(id);
      if (sectionsLinearLayout == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here instead of the
      // missing-view error.
      return new FragmentAppRaiMobileBinding((ConstraintLayout) rootView, backImageButton, headerTextView, sectionsLinearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
