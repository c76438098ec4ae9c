/*
 * Holds typed references to the views of the fragment_signin layout, so callers need no lookups of
 * their own. inflate builds the layout and hands its root to bind. bind looks up each required
 * view by id in a fixed order and binds the included success view through its own binding before
 * building the instance. If any lookup fails it throws, naming the first missing id, so a returned
 * binding has every field set.
 */
package it.evrinex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import it.evrinex.databinding.ViewSigninSuccessBinding;
import it.evrinex.login.R;

/** The views of R.layout.fragment_signin (view binding). */
public final class FragmentSigninBinding implements ViewBinding {
  /**
   * The layout's root, exposed through getRoot; bind casts the given view to ConstraintLayout, so
   * a root of another type throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like every public field here, set once by the constructor and never null, because bind checks
   * each lookup before constructing.
   */
  @NonNull
  public final AppCompatButton btnSignIn;

  @NonNull
  public final AppCompatButton btnSignInApple;

  @NonNull
  public final AppCompatButton btnSignInFb;

  @NonNull
  public final AppCompatButton btnSignInGoogle;

  @NonNull
  public final AppCompatButton btnSignInTwitter;

  @NonNull
  public final TextInputEditText edtBirth;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtEmailConfirm;

  @NonNull
  public final TextInputEditText edtName;

  @NonNull
  public final TextInputEditText edtPwd;

  @NonNull
  public final TextInputEditText edtPwdConfirm;

  @NonNull
  public final TextInputEditText edtSurname;

  @NonNull
  public final TextInputLayout inputBirth;

  @NonNull
  public final TextInputLayout inputEmail;

  @NonNull
  public final TextInputLayout inputEmailConfirm;

  @NonNull
  public final TextInputLayout inputGender;

  @NonNull
  public final TextInputLayout inputName;

  @NonNull
  public final TextInputLayout inputPwd;

  @NonNull
  public final TextInputLayout inputPwdConfirm;

  @NonNull
  public final TextInputLayout inputSurname;

  @NonNull
  public final AppCompatAutoCompleteTextView signinAutctvGender;

  @NonNull
  public final AppCompatCheckBox signinCheckCookie;

  @NonNull
  public final AppCompatCheckBox signinCheckPrivacy;

  @NonNull
  public final AppCompatCheckBox signinCheckProfiledAdv;

  @NonNull
  public final NestedScrollView signinScrview;

  @NonNull
  public final AppCompatTextView txtSignInHelp;

  /**
   * A nested binding rather than a view: its root is the view with id viewSuccess, and that
   * layout's children are reached through it.
   */
  @NonNull
  public final ViewSigninSuccessBinding viewSuccess;

  /**
   * Private: instances come only from bind, which passes the views in the same order as the
   * fields.
   */
  private FragmentSigninBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatButton btnSignIn, @NonNull AppCompatButton btnSignInApple, @NonNull AppCompatButton btnSignInFb, @NonNull AppCompatButton btnSignInGoogle, @NonNull AppCompatButton btnSignInTwitter, @NonNull TextInputEditText edtBirth, @NonNull TextInputEditText edtEmail, @NonNull TextInputEditText edtEmailConfirm, @NonNull TextInputEditText edtName, @NonNull TextInputEditText edtPwd, @NonNull TextInputEditText edtPwdConfirm, @NonNull TextInputEditText edtSurname, @NonNull TextInputLayout inputBirth, @NonNull TextInputLayout inputEmail, @NonNull TextInputLayout inputEmailConfirm, @NonNull TextInputLayout inputGender, @NonNull TextInputLayout inputName, @NonNull TextInputLayout inputPwd, @NonNull TextInputLayout inputPwdConfirm, @NonNull TextInputLayout inputSurname, @NonNull AppCompatAutoCompleteTextView signinAutctvGender, @NonNull AppCompatCheckBox signinCheckCookie, @NonNull AppCompatCheckBox signinCheckPrivacy, @NonNull AppCompatCheckBox signinCheckProfiledAdv, @NonNull NestedScrollView signinScrview, @NonNull AppCompatTextView txtSignInHelp, @NonNull ViewSigninSuccessBinding viewSuccess) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.btnSignInApple = btnSignInApple;
    this.btnSignInFb = btnSignInFb;
    this.btnSignInGoogle = btnSignInGoogle;
    this.btnSignInTwitter = btnSignInTwitter;
    this.edtBirth = edtBirth;
    this.edtEmail = edtEmail;
    this.edtEmailConfirm = edtEmailConfirm;
    this.edtName = edtName;
    this.edtPwd = edtPwd;
    this.edtPwdConfirm = edtPwdConfirm;
    this.edtSurname = edtSurname;
    this.inputBirth = inputBirth;
    this.inputEmail = inputEmail;
    this.inputEmailConfirm = inputEmailConfirm;
    this.inputGender = inputGender;
    this.inputName = inputName;
    this.inputPwd = inputPwd;
    this.inputPwdConfirm = inputPwdConfirm;
    this.inputSurname = inputSurname;
    this.signinAutctvGender = signinAutctvGender;
    this.signinCheckCookie = signinCheckCookie;
    this.signinCheckPrivacy = signinCheckPrivacy;
    this.signinCheckProfiledAdv = signinCheckProfiledAdv;
    this.signinScrview = signinScrview;
    this.txtSignInHelp = txtSignInHelp;
    this.viewSuccess = viewSuccess;
  }

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params; the caller adds the root to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSigninBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a given parent still shapes the root's layout params; the
    // root is added by hand only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_signin, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    // bind does all the lookups, so inflating and binding an existing view share the same checks.
    return bind(root);
  }

  /**
   * Takes a root already inflated from fragment_signin, such as one a fragment created itself.
   */
  @NonNull
  public static FragmentSigninBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the id whose
    // lookup failed.
    int id;
    // Each step sets id first, then looks up the view; a null result breaks out at once, so later
    // ids are never checked.
    missingId: {
      id = R.id.btn_signIn;
      // findViewById checks rootView itself and then its descendants, returning null when no view
      // has this id. A view of another class with this id throws ClassCastException on assignment.
      AppCompatButton btnSignIn = rootView.findViewById(id);
      if (btnSignIn == null) {
        break missingId;
      }
      id = R.id.btn_signIn_apple;
      AppCompatButton btnSignInApple = rootView.findViewById(id);
      if (btnSignInApple == null) {
        break missingId;
      }
      id = R.id.btn_signIn_fb;
      AppCompatButton btnSignInFb = rootView.findViewById(id);
      if (btnSignInFb == null) {
        break missingId;
      }
      id = R.id.btn_signIn_google;
      AppCompatButton btnSignInGoogle = rootView.findViewById(id);
      if (btnSignInGoogle == null) {
        break missingId;
      }
      id = R.id.btn_signIn_twitter;
      AppCompatButton btnSignInTwitter = rootView.findViewById(id);
      if (btnSignInTwitter == null) {
        break missingId;
      }
      // Lookups continue in field order, so the first absent id in that order is the one reported.
      id = R.id.edt_birth;
      TextInputEditText edtBirth = rootView.findViewById(id);
      if (edtBirth == null) {
        break missingId;
      }
      id = R.id.edt_email;
      TextInputEditText edtEmail = rootView.findViewById(id);
      if (edtEmail == null) {
        break missingId;
      }
      id = R.id.edt_email_confirm;
      TextInputEditText edtEmailConfirm = rootView.findViewById(id);
      if (edtEmailConfirm == null) {
        break missingId;
      }
      id = R.id.edt_name;
      TextInputEditText edtName = rootView.findViewById(id);
      if (edtName == null) {
        break missingId;
      }
      id = R.id.edt_pwd;
      TextInputEditText edtPwd = rootView.findViewById(id);
      if (edtPwd == null) {
        break missingId;
      }
      id = R.id.edt_pwd_confirm;
      TextInputEditText edtPwdConfirm = rootView.findViewById(id);
      if (edtPwdConfirm == null) {
        break missingId;
      }
      id = R.id.edt_surname;
      TextInputEditText edtSurname = rootView.findViewById(id);
      if (edtSurname == null) {
        break missingId;
      }
      id = R.id.input_birth;
      TextInputLayout inputBirth = rootView.findViewById(id);
      if (inputBirth == null) {
        break missingId;
      }
      id = R.id.input_email;
      TextInputLayout inputEmail = rootView.findViewById(id);
      if (inputEmail == null) {
        break missingId;
      }
      id = R.id.input_email_confirm;
      TextInputLayout inputEmailConfirm = rootView.findViewById(id);
      if (inputEmailConfirm == null) {
        break missingId;
      }
      id = R.id.input_gender;
      TextInputLayout inputGender = rootView.findViewById(id);
      if (inputGender == null) {
        break missingId;
      }
      id = R.id.input_name;
      TextInputLayout inputName = rootView.findViewById(id);
      if (inputName == null) {
        break missingId;
      }
      id = R.id.input_pwd;
      TextInputLayout inputPwd = rootView.findViewById(id);
      if (inputPwd == null) {
        break missingId;
      }
      id = R.id.input_pwd_confirm;
      TextInputLayout inputPwdConfirm = rootView.findViewById(id);
      if (inputPwdConfirm == null) {
        break missingId;
      }
      id = R.id.input_surname;
      TextInputLayout inputSurname = rootView.findViewById(id);
      if (inputSurname == null) {
        break missingId;
      }
      id = R.id.signin_autctv_gender;
      AppCompatAutoCompleteTextView signinAutctvGender = rootView.findViewById(id);
      if (signinAutctvGender == null) {
        break missingId;
      }
      id = R.id.signin_checkCookie;
      AppCompatCheckBox signinCheckCookie = rootView.findViewById(id);
      if (signinCheckCookie == null) {
        break missingId;
      }
      id = R.id.signin_checkPrivacy;
      AppCompatCheckBox signinCheckPrivacy = rootView.findViewById(id);
      if (signinCheckPrivacy == null) {
        break missingId;
      }
      id = R.id.signin_checkProfiledAdv;
      AppCompatCheckBox signinCheckProfiledAdv = rootView.findViewById(id);
      if (signinCheckProfiledAdv == null) {
        break missingId;
      }
      id = R.id.signin_scrview;
      NestedScrollView signinScrview = rootView.findViewById(id);
      if (signinScrview == null) {
        break missingId;
      }
      id = R.id.txt_signIn_help;
      AppCompatTextView txtSignInHelp = rootView.findViewById(id);
      if (txtSignInHelp == null) {
        break missingId;
      }
      // The success view is an included layout, looked up as a plain View because its own fields
      // live in ViewSigninSuccessBinding.
      id = R.id.viewSuccess;
      View viewSuccessView = rootView.findViewById(id);
      if (viewSuccessView == null) {
        break missingId;
      }
      // Binds the included layout's children through their own binding before this binding is
      // built.
      ViewSigninSuccessBinding viewSuccess = ViewSigninSuccessBinding.bind(viewSuccessView);
      // Reached only when no lookup broke out of the block.
      return new FragmentSigninBinding((ConstraintLayout) rootView, btnSignIn, btnSignInApple, btnSignInFb, btnSignInGoogle, btnSignInTwitter, edtBirth, edtEmail, edtEmailConfirm, edtName, edtPwd, edtPwdConfirm, edtSurname, inputBirth, inputEmail, inputEmailConfirm, inputGender, inputName, inputPwd, inputPwdConfirm, inputSurname, signinAutctvGender, signinCheckCookie, signinCheckPrivacy, signinCheckProfiledAdv, signinScrview, txtSignInHelp, viewSuccess);
    }
    // getResourceName gives the full package:type/entry name of the failing id, for example one
    // ending in id/edt_email when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException with that name, rather than a partly
    // filled binding being returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
