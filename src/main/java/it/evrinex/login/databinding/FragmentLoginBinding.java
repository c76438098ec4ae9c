/*
 * Holds typed references to the views of the fragment_login layout: a ScrollView root, five
 * buttons, the email and password fields with their input layouts, two alert texts and four text
 * views. Both inflate methods end in bind, which finds each of the fifteen views by id and builds
 * an instance only when all of them are present. Every field is final and is set once in the
 * private constructor, so a binding stays tied to the one view tree it was built from.
 */
package it.evrinex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.evrinex.login.R;

public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is typed as ScrollView because bind casts the root it
   * receives to that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * None of the public fields can be null, because bind creates an instance only after every
   * lookup has found its view.
   */
  @NonNull
  public final AppCompatButton btnLogin;

  @NonNull
  public final AppCompatButton btnLoginApple;

  @NonNull
  public final AppCompatButton btnLoginFb;

  @NonNull
  public final AppCompatButton btnLoginGoogle;

  @NonNull
  public final AppCompatButton btnLoginTwitter;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextView edtEmailAlertRequired;

  @NonNull
  public final TextInputEditText edtPwd;

  @NonNull
  public final TextView edtPwdConfirmAlertRequired;

  @NonNull
  public final TextInputLayout inputEmail;

  @NonNull
  public final TextInputLayout inputPwd;

  @NonNull
  public final AppCompatTextView txtLogin1;

  @NonNull
  public final AppCompatTextView txtLogin2;

  @NonNull
  public final AppCompatTextView txtLoginHelp;

  @NonNull
  public final AppCompatTextView txtLoginPwdLost;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument. The
   * constructor adds no checks of its own.
   */
  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnLogin,
      @NonNull AppCompatButton btnLoginApple, @NonNull AppCompatButton btnLoginFb,
      @NonNull AppCompatButton btnLoginGoogle, @NonNull AppCompatButton btnLoginTwitter,
      @NonNull TextInputEditText edtEmail, @NonNull TextView edtEmailAlertRequired,
      @NonNull TextInputEditText edtPwd, @NonNull TextView edtPwdConfirmAlertRequired,
      @NonNull TextInputLayout inputEmail, @NonNull TextInputLayout inputPwd,
      @NonNull AppCompatTextView txtLogin1, @NonNull AppCompatTextView txtLogin2,
      @NonNull AppCompatTextView txtLoginHelp, @NonNull AppCompatTextView txtLoginPwdLost) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnLoginApple = btnLoginApple;
    this.btnLoginFb = btnLoginFb;
    this.btnLoginGoogle = btnLoginGoogle;
    this.btnLoginTwitter = btnLoginTwitter;
    this.edtEmail = edtEmail;
    this.edtEmailAlertRequired = edtEmailAlertRequired;
    this.edtPwd = edtPwd;
    this.edtPwdConfirmAlertRequired = edtPwdConfirmAlertRequired;
    this.inputEmail = inputEmail;
    this.inputPwd = inputPwd;
    this.txtLogin1 = txtLogin1;
    this.txtLogin2 = txtLogin2;
    this.txtLoginHelp = txtLoginHelp;
    this.txtLoginPwdLost = txtLoginPwdLost;
  }

  /**
   * Returns the same view that was passed to bind, narrowed to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params that suit it, while attachment
    // is always declined here and done by the addView below. With attachToParent true, the parent
    // must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Views are checked in a fixed order, and the first one that is absent ends the search. For
   * example, if btn_login is found but btn_login_apple is not, id still holds R.id.btn_login_apple
   * when the block is left, and the thirteen later lookups never run.
   */
  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_login;
      // findViewById searches rootView and all its descendants, so each view may sit at any depth.
      AppCompatButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_login_apple;
      AppCompatButton btnLoginApple = rootView.findViewById(id);
      if (btnLoginApple == null) {
        break missingId;
      }

      id = R.id.btn_login_fb;
      AppCompatButton btnLoginFb = rootView.findViewById(id);
      if (btnLoginFb == null) {
        break missingId;
      }

      id = R.id.btn_login_google;
      AppCompatButton btnLoginGoogle = rootView.findViewById(id);
      if (btnLoginGoogle == null) {
        break missingId;
      }

      id = R.id.btn_login_twitter;
      AppCompatButton btnLoginTwitter = rootView.findViewById(id);
      if (btnLoginTwitter == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = rootView.findViewById(id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_email_alert_required;
      TextView edtEmailAlertRequired = rootView.findViewById(id);
      if (edtEmailAlertRequired == null) {
        break missingId;
      }

      id = R.id.edt_pwd;
      TextInputEditText edtPwd = rootView.findViewById(id);
      if (edtPwd == null) {
        break missingId;
      }

      id = R.id.edt_pwd_confirm_alert_required;
      TextView edtPwdConfirmAlertRequired = rootView.findViewById(id);
      if (edtPwdConfirmAlertRequired == null) {
        break missingId;
      }

      id = R.id.input_email;
      TextInputLayout inputEmail = rootView.findViewById(id);
      if (inputEmail == null) {
        break missingId;
      }

      id = R.id.input_pwd;
      TextInputLayout inputPwd = rootView.findViewById(id);
      if (inputPwd == null) {
        break missingId;
      }

      id = R.id.txt_login_1;
      AppCompatTextView txtLogin1 = rootView.findViewById(id);
      if (txtLogin1 == null) {
        break missingId;
      }

      id = R.id.txt_login_2;
      AppCompatTextView txtLogin2 = rootView.findViewById(id);
      if (txtLogin2 == null) {
        break missingId;
      }

      id = R.id.txt_login_help;
      AppCompatTextView txtLoginHelp = rootView.findViewById(id);
      if (txtLoginHelp == null) {
        break missingId;
      }

      id = R.id.txt_login_pwdLost;
      AppCompatTextView txtLoginPwdLost = rootView.findViewById(id);
      if (txtLoginPwdLost == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ScrollView, even when every
      // child view was found.
      return new FragmentLoginBinding((ScrollView) rootView, btnLogin, btnLoginApple, btnLoginFb,
          btnLoginGoogle, btnLoginTwitter, edtEmail, edtEmailAlertRequired, edtPwd,
          edtPwdConfirmAlertRequired, inputEmail, inputPwd, txtLogin1, txtLogin2, txtLoginHelp,
          txtLoginPwdLost);
    }
    // Turns the numeric id into its readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
