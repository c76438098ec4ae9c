/*
 * Exposes the dialog_red layout's title and description texts and its cancel and confirm buttons
 * as final fields, with a LinearLayout as root. The static methods are the only way to build it:
 * inflate creates the views and defers to bind, which resolves each id under the root and throws
 * if any lookup fails.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.dialog_red (view binding). */
public final class DialogRedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtRedDialogTitle;

  @NonNull
  public final AppCompatTextView txtRedDialogDesc;

  @NonNull
  public final AppCompatButton btnRedDialogCancel;

  @NonNull
  public final AppCompatButton btnRedDialogConfirm;

  private DialogRedBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView txtRedDialogTitle, @NonNull AppCompatTextView txtRedDialogDesc, @NonNull AppCompatButton btnRedDialogCancel, @NonNull AppCompatButton btnRedDialogConfirm) {
    this.rootView = rootView;
    this.txtRedDialogTitle = txtRedDialogTitle;
    this.txtRedDialogDesc = txtRedDialogDesc;
    this.btnRedDialogCancel = btnRedDialogCancel;
    this.btnRedDialogConfirm = btnRedDialogConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, and attachToParent only decides whether
    // parent.addView follows, so a null parent with true fails there.
    View root = inflater.inflate(R.layout.dialog_red, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRedBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the single error path below,
    // skipping the constructor.
    missingId: {
      id = R.id.txt_redDialog_title;
      AppCompatTextView txtRedDialogTitle = rootView.findViewById(id);
      if (txtRedDialogTitle == null) {
        break missingId;
      }
      // If the title is present but this view is missing, the error names txt_redDialog_desc, and
      // the two buttons are never looked up.
      id = R.id.txt_redDialog_desc;
      AppCompatTextView txtRedDialogDesc = rootView.findViewById(id);
      if (txtRedDialogDesc == null) {
        break missingId;
      }
      id = R.id.btn_redDialog_cancel;
      AppCompatButton btnRedDialogCancel = rootView.findViewById(id);
      if (btnRedDialogCancel == null) {
        break missingId;
      }
      id = R.id.btn_redDialog_confirm;
      AppCompatButton btnRedDialogConfirm = rootView.findViewById(id);
      if (btnRedDialogConfirm == null) {
        break missingId;
      }
      // The root is cast to LinearLayout here, which throws ClassCastException for any other root
      // class.
      return new DialogRedBinding((LinearLayout) rootView, txtRedDialogTitle, txtRedDialogDesc, btnRedDialogCancel, btnRedDialogConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown whichever view is missing, and the message carries that
    // view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
