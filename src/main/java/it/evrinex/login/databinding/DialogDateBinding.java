/*
 * Binds a date dialog layout made of a ConstraintLayout root and one DatePicker. inflate hands the
 * inflated root to bind, which needs only the DatePicker lookup before it builds the binding.
 */
package it.evrinex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.login.R;

public final class DialogDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DatePicker datePicker;

  @NonNull
  public final ConstraintLayout datePickerDialogFragment;

  private DialogDateBinding(@NonNull ConstraintLayout rootView, @NonNull DatePicker datePicker,
      @NonNull ConstraintLayout datePickerDialogFragment) {
    this.rootView = rootView;
    this.datePicker = datePicker;
    this.datePickerDialogFragment = datePickerDialogFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only, and the attach flag is honored by the addView call
    // below.
    View root = inflater.inflate(R.layout.dialog_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDateBinding bind(@NonNull View rootView) {
    // With a single required child, the check is inline rather than inside a labeled block. A
    // missing datePicker throws with its resource name.
    DatePicker datePicker = rootView.findViewById(R.id.datePicker);
    if (datePicker == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.datePicker);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // There is no lookup here: the dialog fragment field is the root itself, stored alongside
    // rootView. A root of another type throws ClassCastException.
    ConstraintLayout datePickerDialogFragment = (ConstraintLayout) rootView;

    return new DialogDateBinding((ConstraintLayout) rootView, datePicker, datePickerDialogFragment);
  }
}
