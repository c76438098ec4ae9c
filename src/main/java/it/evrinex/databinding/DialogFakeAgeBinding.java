/*
 * Wraps one inflated dialog_fake_age layout and exposes the views it contains as typed fields,
 * including a ViewFlipper, a progress bar, buttons, two LinearLayout groups and their text views,
 * all beside the root ConstraintLayout. A caller either inflates through inflate, which hands the
 * new tree to bind, or passes an existing view to bind directly. bind resolves fourteen children
 * by id in a fixed order, and the first one not found aborts with a NullPointerException naming
 * its resource. Because each id is read from an R.id field, renaming an id in the layout breaks
 * compilation here rather than failing at runtime.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class DialogFakeAgeBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout. getRoot returns this object, so it is what
   * gets attached to a dialog or parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView birthDateInput;

  @NonNull
  public final AppCompatTextView birthDateInputLabel;

  /**
   * bind only checks that this view exists; it does not set or inspect which child the flipper is
   * showing.
   */
  @NonNull
  public final ViewFlipper fakeAgeViewflipper;

  @NonNull
  public final ProgressBar loadingProgressbar;

  @NonNull
  public final AppCompatImageView logoImageview;

  @NonNull
  public final AppCompatButton setAgeButton;

  @NonNull
  public final LinearLayout setAgeLayout;

  @NonNull
  public final AppCompatTextView setAgeSubtitle1;

  @NonNull
  public final AppCompatTextView setAgeSubtitle2;

  @NonNull
  public final AppCompatTextView setAgeTitleTexview;

  @NonNull
  public final AppCompatButton thankYouButton;

  @NonNull
  public final LinearLayout thankYouLayout;

  @NonNull
  public final AppCompatTextView thankYouSubtitle;

  @NonNull
  public final AppCompatTextView thankYouTitleTexview;

  /**
   * Private, so every instance comes from bind, and each reference it holds has already passed a
   * null check.
   */
  private DialogFakeAgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView birthDateInput, @NonNull AppCompatTextView birthDateInputLabel,
      @NonNull ViewFlipper fakeAgeViewflipper, @NonNull ProgressBar loadingProgressbar,
      @NonNull AppCompatImageView logoImageview, @NonNull AppCompatButton setAgeButton,
      @NonNull LinearLayout setAgeLayout, @NonNull AppCompatTextView setAgeSubtitle1,
      @NonNull AppCompatTextView setAgeSubtitle2, @NonNull AppCompatTextView setAgeTitleTexview,
      @NonNull AppCompatButton thankYouButton, @NonNull LinearLayout thankYouLayout,
      @NonNull AppCompatTextView thankYouSubtitle,
      @NonNull AppCompatTextView thankYouTitleTexview) {
    this.rootView = rootView;
    this.birthDateInput = birthDateInput;
    this.birthDateInputLabel = birthDateInputLabel;
    this.fakeAgeViewflipper = fakeAgeViewflipper;
    this.loadingProgressbar = loadingProgressbar;
    this.logoImageview = logoImageview;
    this.setAgeButton = setAgeButton;
    this.setAgeLayout = setAgeLayout;
    this.setAgeSubtitle1 = setAgeSubtitle1;
    this.setAgeSubtitle2 = setAgeSubtitle2;
    this.setAgeTitleTexview = setAgeTitleTexview;
    this.thankYouButton = thankYouButton;
    this.thankYouLayout = thankYouLayout;
    this.thankYouSubtitle = thankYouSubtitle;
    this.thankYouTitleTexview = thankYouTitleTexview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout_ attributes are not turned into layout params, and the
   * caller is responsible for attaching getRoot().
   */
  @NonNull
  public static DialogFakeAgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false because LayoutInflater returns the parent instead of the
   * layout root when that flag is true, and bind must receive the root. The parent, if present,
   * still provides layout params, and the view is added afterwards only when attachToParent is
   * true; doing so with a null parent throws NullPointerException.
   */
  @NonNull
  public static DialogFakeAgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fake_age, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFakeAgeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order here matches the constructor's arguments and decides which id is reported. For
    // example, if both thank_you_button and set_age_subtitle2 are absent, set_age_subtitle2 is
    // checked earlier, so it is the one named, and thank_you_button is never looked up.
    missingId: {
      // findViewById searches rootView and its descendants, so views nested inside set_age_layout
      // or thank_you_layout are found as well as direct children.
      id = R.id.birth_date_input;
      AppCompatTextView birthDateInput = rootView.findViewById(id);
      if (birthDateInput == null) {
        break missingId;
      }

      id = R.id.birth_date_input_label;
      AppCompatTextView birthDateInputLabel = rootView.findViewById(id);
      if (birthDateInputLabel == null) {
        break missingId;
      }

      id = R.id.fake_age_viewflipper;
      ViewFlipper fakeAgeViewflipper = rootView.findViewById(id);
      if (fakeAgeViewflipper == null) {
        break missingId;
      }

      id = R.id.loading_progressbar;
      ProgressBar loadingProgressbar = rootView.findViewById(id);
      if (loadingProgressbar == null) {
        break missingId;
      }

      id = R.id.logo_imageview;
      AppCompatImageView logoImageview = rootView.findViewById(id);
      if (logoImageview == null) {
        break missingId;
      }

      id = R.id.set_age_button;
      AppCompatButton setAgeButton = rootView.findViewById(id);
      if (setAgeButton == null) {
        break missingId;
      }

      id = R.id.set_age_layout;
      LinearLayout setAgeLayout = rootView.findViewById(id);
      if (setAgeLayout == null) {
        break missingId;
      }

      id = R.id.set_age_subtitle1;
      AppCompatTextView setAgeSubtitle1 = rootView.findViewById(id);
      if (setAgeSubtitle1 == null) {
        break missingId;
      }

      id = R.id.set_age_subtitle2;
      AppCompatTextView setAgeSubtitle2 = rootView.findViewById(id);
      if (setAgeSubtitle2 == null) {
        break missingId;
      }

      id = R.id.set_age_title_texview;
      AppCompatTextView setAgeTitleTexview = rootView.findViewById(id);
      if (setAgeTitleTexview == null) {
        break missingId;
      }

      id = R.id.thank_you_button;
      AppCompatButton thankYouButton = rootView.findViewById(id);
      if (thankYouButton == null) {
        break missingId;
      }

      id = R.id.thank_you_layout;
      LinearLayout thankYouLayout = rootView.findViewById(id);
      if (thankYouLayout == null) {
        break missingId;
      }

      id = R.id.thank_you_subtitle;
      AppCompatTextView thankYouSubtitle = rootView.findViewById(id);
      if (thankYouSubtitle == null) {
        break missingId;
      }

      id = R.id.thank_you_title_texview;
      AppCompatTextView thankYouTitleTexview = rootView.findViewById(id);
      if (thankYouTitleTexview == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new DialogFakeAgeBinding((ConstraintLayout) rootView, birthDateInput,
          birthDateInputLabel, fakeAgeViewflipper, loadingProgressbar, logoImageview, setAgeButton,
          setAgeLayout, setAgeSubtitle1, setAgeSubtitle2, setAgeTitleTexview, thankYouButton,
          thankYouLayout, thankYouSubtitle, thankYouTitleTexview);
    }
    // getResourceName maps the numeric id back to its package:type/entry name, so the message
    // identifies the missing view instead of showing an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
