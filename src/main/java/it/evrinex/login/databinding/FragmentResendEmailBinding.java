/*
 * Binds the fragment_resend_email layout, a ConstraintLayout root holding a resend button, an
 * email field with its input layout, a back image and three text views. Both inflate methods pass
 * the new tree to bind. bind looks up the seven views in order and either builds the binding or
 * throws, naming the first id it could not find. Once built, the binding's references are final
 * and point into that single view tree.
 */
package it.evrinex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.evrinex.login.R;

public final class FragmentResendEmailBinding implements ViewBinding {
  /**
   * Returned by getRoot as the view to place in the hierarchy. The narrower type follows from the
   * cast in bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * These public fields are never null, because construction happens only after bind has found
   * each view.
   */
  @NonNull
  public final AppCompatButton btnResendEmail;

  @NonNull
  public final TextInputEditText edtResendEmail;

  @NonNull
  public final AppCompatImageView imgHeaderSingleBack;

  @NonNull
  public final TextInputLayout inputResendEmail;

  @NonNull
  public final AppCompatTextView txtResendemailDesc;

  @NonNull
  public final AppCompatTextView txtResendemailHeaderSingleTitle;

  @NonNull
  public final AppCompatTextView txtResendemailTitle;

  /**
   * Private constructor. bind is the only caller and has already null-checked every reference.
   */
  private FragmentResendEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnResendEmail, @NonNull TextInputEditText edtResendEmail,
      @NonNull AppCompatImageView imgHeaderSingleBack, @NonNull TextInputLayout inputResendEmail,
      @NonNull AppCompatTextView txtResendemailDesc,
      @NonNull AppCompatTextView txtResendemailHeaderSingleTitle,
      @NonNull AppCompatTextView txtResendemailTitle) {
    this.rootView = rootView;
    this.btnResendEmail = btnResendEmail;
    this.edtResendEmail = edtResendEmail;
    this.imgHeaderSingleBack = imgHeaderSingleBack;
    this.inputResendEmail = inputResendEmail;
    this.txtResendemailDesc = txtResendemailDesc;
    this.txtResendemailHeaderSingleTitle = txtResendemailHeaderSingleTitle;
    this.txtResendemailTitle = txtResendemailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument inflate with a null parent and no attachment.
   */
  @NonNull
  public static FragmentResendEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResendEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation. Attaching happens afterwards
    // through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_resend_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResendEmailBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // For example, if only txt_resendemail_title is absent, the first six lookups succeed, the
    // seventh breaks with id equal to R.id.txt_resendemail_title, and that name appears in the
    // exception.
    missingId: {
      id = R.id.btn_resend_email;
      AppCompatButton btnResendEmail = rootView.findViewById(id);
      if (btnResendEmail == null) {
        break missingId;
      }

      id = R.id.edt_resend_email;
      TextInputEditText edtResendEmail = rootView.findViewById(id);
      if (edtResendEmail == null) {
        break missingId;
      }

      // Looks up the same img_headerSingle_back id that FragmentLostPasswordBinding uses, here
      // within the resend-email tree.
      id = R.id.img_headerSingle_back;
      AppCompatImageView imgHeaderSingleBack = rootView.findViewById(id);
      if (imgHeaderSingleBack == null) {
        break missingId;
      }

      id = R.id.input_resend_email;
      TextInputLayout inputResendEmail = rootView.findViewById(id);
      if (inputResendEmail == null) {
        break missingId;
      }

      id = R.id.txt_resendemail_desc;
      AppCompatTextView txtResendemailDesc = rootView.findViewById(id);
      if (txtResendemailDesc == null) {
        break missingId;
      }

      id = R.id.txt_resendemail_headerSingle_title;
      AppCompatTextView txtResendemailHeaderSingleTitle = rootView.findViewById(id);
      if (txtResendemailHeaderSingleTitle == null) {
        break missingId;
      }

      id = R.id.txt_resendemail_title;
      AppCompatTextView txtResendemailTitle = rootView.findViewById(id);
      if (txtResendemailTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's outermost view is a ConstraintLayout. Any other root type
      // makes it throw a ClassCastException.
      return new FragmentResendEmailBinding((ConstraintLayout) rootView, btnResendEmail,
          edtResendEmail, imgHeaderSingleBack, inputResendEmail, txtResendemailDesc,
          txtResendemailHeaderSingleTitle, txtResendemailTitle);
    }
    // Reached only through a break. The numeric id is converted to its resource name so the
    // NullPointerException message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
