/*
 * Wraps an inflated sign-in success layout whose root is a ScrollView and exposes its button and
 * four text views as typed fields. Callers either use an inflate overload, which ends in bind, or
 * pass an already inflated root straight to bind. bind resolves every child by resource id before
 * it builds the object, so a returned binding never holds a null view. The first absent id aborts
 * with a NullPointerException that names it.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ViewSigninSuccessBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final AppCompatButton btnSignSuc;

  @NonNull
  public final AppCompatTextView txtSignHeader;

  @NonNull
  public final AppCompatTextView txtSignSucEmail;

  @NonNull
  public final AppCompatTextView txtSignSucHelp;

  @NonNull
  public final AppCompatTextView txtSignTitle;

  /**
   * This is the same object as rootView, because bind assigns the cast root to both, so it is a
   * second public handle to the ScrollView.
   */
  @NonNull
  public final ScrollView viewSigninSuccess;

  private ViewSigninSuccessBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton btnSignSuc,
      @NonNull AppCompatTextView txtSignHeader, @NonNull AppCompatTextView txtSignSucEmail,
      @NonNull AppCompatTextView txtSignSucHelp, @NonNull AppCompatTextView txtSignTitle,
      @NonNull ScrollView viewSigninSuccess) {
    this.rootView = rootView;
    this.btnSignSuc = btnSignSuc;
    this.txtSignHeader = txtSignHeader;
    this.txtSignSucEmail = txtSignSucEmail;
    this.txtSignSucHelp = txtSignSucHelp;
    this.txtSignTitle = txtSignTitle;
    this.viewSigninSuccess = viewSigninSuccess;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSigninSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSigninSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root.
    // Attaching happens separately below, and a null parent with attachToParent true fails at
    // addView.
    View root = inflater.inflate(R.layout.view_signin_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSigninSuccessBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order. If both txt_sign_header and txt_sign_suc_email are missing, id
    // still holds txt_sign_header at the break, so only that one is reported.
    missingId: {
      id = R.id.btn_sign_suc;
      AppCompatButton btnSignSuc = rootView.findViewById(id);
      if (btnSignSuc == null) {
        break missingId;
      }

      id = R.id.txt_sign_header;
      AppCompatTextView txtSignHeader = rootView.findViewById(id);
      if (txtSignHeader == null) {
        break missingId;
      }

      id = R.id.txt_sign_suc_email;
      AppCompatTextView txtSignSucEmail = rootView.findViewById(id);
      if (txtSignSucEmail == null) {
        break missingId;
      }

      id = R.id.txt_sign_suc_help;
      AppCompatTextView txtSignSucHelp = rootView.findViewById(id);
      if (txtSignSucHelp == null) {
        break missingId;
      }

      id = R.id.txt_sign_title;
      AppCompatTextView txtSignTitle = rootView.findViewById(id);
      if (txtSignTitle == null) {
        break missingId;
      }

      // The root is not looked up by id. A root that is not a ScrollView fails here with
      // ClassCastException instead of the missing-view error.
      ScrollView viewSigninSuccess = (ScrollView) rootView;

      return new ViewSigninSuccessBinding((ScrollView) rootView, btnSignSuc, txtSignHeader,
          txtSignSucEmail, txtSignSucHelp, txtSignTitle, viewSigninSuccess);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
