/*
 * Binds the fragment_app_rai_mobile_bottom_sheet_dialog layout: a ConstraintLayout root with title
 * and description text views and negative and positive buttons. Construction goes only through
 * bind, called directly or through inflate. bind returns a binding only when all four ids resolve,
 * so none of the public fields is null.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.fragment_app_rai_mobile_bottom_sheet_dialog (view binding): text and buttons. */
public final class FragmentAppRaiMobileBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descriptionDialogTextView;

  @NonNull
  public final AppCompatButton negativeButton;

  @NonNull
  public final AppCompatButton positiveButton;

  @NonNull
  public final AppCompatTextView titleDialogTextView;

  private FragmentAppRaiMobileBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descriptionDialogTextView,
      @NonNull AppCompatButton negativeButton,
      @NonNull AppCompatButton positiveButton,
      @NonNull AppCompatTextView titleDialogTextView) {
    this.rootView = rootView;
    this.descriptionDialogTextView = descriptionDialogTextView;
    this.negativeButton = negativeButton;
    this.positiveButton = positiveButton;
    this.titleDialogTextView = titleDialogTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppRaiMobileBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to the three-argument form with no parent, so the inflated root gets no layout
    // parameters from a parent and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppRaiMobileBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_app_rai_mobile_bottom_sheet_dialog, parent, false);
    // Attaching happens only here, after inflation, so the root is placed in parent exactly once;
    // a null parent with true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppRaiMobileBottomSheetDialogBinding bind(@NonNull View rootView) {
    int id;
    // Fields, constructor arguments and lookups all follow the alphabetical order of the ids, so
    // when several views are missing, description_dialog_text_view is reported before the others.
    missingId: {
      id = R.id.description_dialog_text_view;
      AppCompatTextView descriptionDialogTextView = rootView.findViewById(id);
      if (descriptionDialogTextView == null) {
        break missingId;
      }

      id = R.id.negative_button;
      AppCompatButton negativeButton = rootView.findViewById(id);
      if (negativeButton == null) {
        break missingId;
      }

      id = R.id.positive_button;
      AppCompatButton positiveButton = rootView.findViewById(id);
      if (positiveButton == null) {
        break missingId;
      }

      id = R.id.title_dialog_text_view;
      AppCompatTextView titleDialogTextView = rootView.findViewById(id);
      if (titleDialogTextView == null) {
        break missingId;
      }

      return new FragmentAppRaiMobileBottomSheetDialogBinding((ConstraintLayout) rootView, descriptionDialogTextView, negativeButton, positiveButton, titleDialogTextView);
    }
    // The resource name, in package:type/entry form, identifies the view that stopped the lookups;
    // an id unknown to the root's Resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
