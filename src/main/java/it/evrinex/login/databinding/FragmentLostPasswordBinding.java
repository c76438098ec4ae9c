/*
 * Binds the fragment_lost_password layout, a ConstraintLayout root holding seven views: a send
 * button, an email field with its input layout, a back image and three text views. Callers either
 * inflate the layout or pass an inflated tree to bind, and bind is the only place an instance is
 * created. A binding is returned only if every view is found, so its fields never hold null.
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

public final class FragmentLostPasswordBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout to match the cast in bind. It is read only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSendEmail;

  @NonNull
  public final TextInputEditText edtSendEmail;

  @NonNull
  public final AppCompatImageView imgHeaderSingleBack;

  @NonNull
  public final TextInputLayout inputSendEmail;

  @NonNull
  public final AppCompatTextView txtFragmentlostDesc;

  @NonNull
  public final AppCompatTextView txtFragmentlostTitle;

  @NonNull
  public final AppCompatTextView txtHeaderSingleTitle;

  /**
   * Private, so every argument has already passed the null checks in bind.
   */
  private FragmentLostPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSendEmail, @NonNull TextInputEditText edtSendEmail,
      @NonNull AppCompatImageView imgHeaderSingleBack, @NonNull TextInputLayout inputSendEmail,
      @NonNull AppCompatTextView txtFragmentlostDesc,
      @NonNull AppCompatTextView txtFragmentlostTitle,
      @NonNull AppCompatTextView txtHeaderSingleTitle) {
    this.rootView = rootView;
    this.btnSendEmail = btnSendEmail;
    this.edtSendEmail = edtSendEmail;
    this.imgHeaderSingleBack = imgHeaderSingleBack;
    this.inputSendEmail = inputSendEmail;
    this.txtFragmentlostDesc = txtFragmentlostDesc;
    this.txtFragmentlostTitle = txtFragmentlostTitle;
    this.txtHeaderSingleTitle = txtHeaderSingleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the tree stays detached and the root's layout params are not
   * resolved against a container.
   */
  @NonNull
  public static FragmentLostPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLostPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always declined here and done by the addView below, so passing attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_lost_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLostPasswordBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be named in the exception.
    int id;
    // Each break leaves the block with id set to the view that was not found, which skips the
    // return and falls through to the exception.
    missingId: {
      id = R.id.btn_send_email;
      AppCompatButton btnSendEmail = rootView.findViewById(id);
      if (btnSendEmail == null) {
        break missingId;
      }

      id = R.id.edt_send_email;
      TextInputEditText edtSendEmail = rootView.findViewById(id);
      if (edtSendEmail == null) {
        break missingId;
      }

      // The same id resource, img_headerSingle_back, is also looked up by
      // FragmentResendEmailBinding in its own layout.
      id = R.id.img_headerSingle_back;
      AppCompatImageView imgHeaderSingleBack = rootView.findViewById(id);
      if (imgHeaderSingleBack == null) {
        break missingId;
      }

      id = R.id.input_send_email;
      TextInputLayout inputSendEmail = rootView.findViewById(id);
      if (inputSendEmail == null) {
        break missingId;
      }

      id = R.id.txt_fragmentlost_desc;
      AppCompatTextView txtFragmentlostDesc = rootView.findViewById(id);
      if (txtFragmentlostDesc == null) {
        break missingId;
      }

      id = R.id.txt_fragmentlost_title;
      AppCompatTextView txtFragmentlostTitle = rootView.findViewById(id);
      if (txtFragmentlostTitle == null) {
        break missingId;
      }

      id = R.id.txt_headerSingle_title;
      AppCompatTextView txtHeaderSingleTitle = rootView.findViewById(id);
      if (txtHeaderSingleTitle == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a ConstraintLayout, even after all
      // seven lookups succeed.
      return new FragmentLostPasswordBinding((ConstraintLayout) rootView, btnSendEmail,
          edtSendEmail, imgHeaderSingleBack, inputSendEmail, txtFragmentlostDesc,
          txtFragmentlostTitle, txtHeaderSingleTitle);
    }
    // getResourceName gives the id's full package:type/entry name, so the message names the
    // missing view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
