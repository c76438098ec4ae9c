/*
 * Ties the dialog_login_required layout to typed fields: a title text, a description text and ok
 * and cancel buttons, all inside a LinearLayout root. Callers get an instance from either inflate
 * overload or from bind on an existing view. bind throws rather than return a binding with a null
 * field, so the fields can be used without checks.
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

/** The views of R.layout.dialog_login_required (view binding). */
public final class DialogLoginRequiredBinding implements ViewBinding {
  /**
   * Private so that the root is reached through getRoot, whose return type is narrowed to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtLoginRequiredTitle;

  @NonNull
  public final AppCompatTextView txtLoginRequiredDesc;

  @NonNull
  public final AppCompatButton btnLoginRequiredOk;

  @NonNull
  public final AppCompatButton btnLoginRequiredCancel;

  private DialogLoginRequiredBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView txtLoginRequiredTitle, @NonNull AppCompatTextView txtLoginRequiredDesc, @NonNull AppCompatButton btnLoginRequiredOk, @NonNull AppCompatButton btnLoginRequiredCancel) {
    this.rootView = rootView;
    this.txtLoginRequiredTitle = txtLoginRequiredTitle;
    this.txtLoginRequiredDesc = txtLoginRequiredDesc;
    this.btnLoginRequiredOk = btnLoginRequiredOk;
    this.btnLoginRequiredCancel = btnLoginRequiredCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginRequiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginRequiredBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the layout's own root, not the parent, is returned
    // and handed to bind.
    View root = inflater.inflate(R.layout.dialog_login_required, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginRequiredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.txt_loginRequired_title;
      // findViewById searches the root and its descendants, and the found view is cast to the
      // variable's type, so a view with this id but another class fails with ClassCastException.
      AppCompatTextView txtLoginRequiredTitle = rootView.findViewById(id);
      if (txtLoginRequiredTitle == null) {
        break missingId;
      }
      id = R.id.txt_loginRequired_desc;
      AppCompatTextView txtLoginRequiredDesc = rootView.findViewById(id);
      if (txtLoginRequiredDesc == null) {
        break missingId;
      }
      id = R.id.btn_loginRequired_ok;
      AppCompatButton btnLoginRequiredOk = rootView.findViewById(id);
      if (btnLoginRequiredOk == null) {
        break missingId;
      }
      id = R.id.btn_loginRequired_cancel;
      AppCompatButton btnLoginRequiredCancel = rootView.findViewById(id);
      if (btnLoginRequiredCancel == null) {
        break missingId;
      }
      return new DialogLoginRequiredBinding((LinearLayout) rootView, txtLoginRequiredTitle, txtLoginRequiredDesc, btnLoginRequiredOk, btnLoginRequiredCancel);
    }
    // Reached only through a break, with id naming the failed lookup, for instance
    // R.id.btn_loginRequired_ok when the ok button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
