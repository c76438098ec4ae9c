/*
 * Binds the login validation dialog: a ConstraintLayout root with a title, a description, and two
 * buttons for retry and sign-in. inflate inflates the layout detached, optionally adds it to the
 * parent, then calls bind. bind checks the four ids in order and either returns a binding with all
 * fields non-null or throws a NullPointerException naming the first missing id.
 */
package it.evrinex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.login.R;

public final class DialogLoginValidationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnRetry and btnSignin are distinct views looked up from separate ids, and both must be
   * present for bind to succeed.
   */
  @NonNull
  public final AppCompatButton btnRetry;

  @NonNull
  public final AppCompatButton btnSignin;

  @NonNull
  public final AppCompatTextView txtLoginValidatorDesc;

  @NonNull
  public final AppCompatTextView txtLoginValidatorTitle;

  private DialogLoginValidationBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRetry, @NonNull AppCompatButton btnSignin,
      @NonNull AppCompatTextView txtLoginValidatorDesc,
      @NonNull AppCompatTextView txtLoginValidatorTitle) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnSignin = btnSignin;
    this.txtLoginValidatorDesc = txtLoginValidatorDesc;
    this.txtLoginValidatorTitle = txtLoginValidatorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginValidationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginValidationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToRoot false, so bind always receives the layout's own
    // root. With true, the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_login_validation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginValidationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // All four lookups share one exit: any null breaks out with id still set to that view. For
    // example, a missing btn_signin after btn_retry succeeded reports btn_signin.
    missingId: {
      id = R.id.btn_retry;
      AppCompatButton btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_signin;
      AppCompatButton btnSignin = rootView.findViewById(id);
      if (btnSignin == null) {
        break missingId;
      }

      id = R.id.txt_loginValidator_desc;
      AppCompatTextView txtLoginValidatorDesc = rootView.findViewById(id);
      if (txtLoginValidatorDesc == null) {
        break missingId;
      }

      id = R.id.txt_loginValidator_title;
      AppCompatTextView txtLoginValidatorTitle = rootView.findViewById(id);
      if (txtLoginValidatorTitle == null) {
        break missingId;
      }

      // Because the root is cast last, a wrong root type only shows up after every child lookup
      // has passed.
      return new DialogLoginValidationBinding((ConstraintLayout) rootView, btnRetry, btnSignin,
          txtLoginValidatorDesc, txtLoginValidatorTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
