/*
 * Binds the pairing-success layout's button, image and text view into final fields. inflate builds
 * the tree from R.layout.fragment_pairing_success and passes its root to bind. bind finds the
 * children by id in a fixed order and either returns a filled instance or throws for the first one
 * missing.
 */
package it.evrinex.databinding;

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

import it.evrinex.R;

public final class FragmentPairingSuccessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnPairingSuccess;

  @NonNull
  public final AppCompatImageView successGreenFlag;

  @NonNull
  public final AppCompatTextView successInfo;

  private FragmentPairingSuccessBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPairingSuccess, @NonNull AppCompatImageView successGreenFlag,
      @NonNull AppCompatTextView successInfo) {
    this.rootView = rootView;
    this.btnPairingSuccess = btnPairingSuccess;
    this.successGreenFlag = successGreenFlag;
    this.successInfo = successInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairingSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attach, the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairingSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pairing_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairingSuccessBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, so only one missing id is reported
    // per call even when several are absent.
    missingId: {
      id = R.id.btn_pairing_success;
      AppCompatButton btnPairingSuccess = rootView.findViewById(id);
      if (btnPairingSuccess == null) {
        break missingId;
      }

      id = R.id.success_green_flag;
      AppCompatImageView successGreenFlag = rootView.findViewById(id);
      if (successGreenFlag == null) {
        break missingId;
      }

      id = R.id.success_info;
      AppCompatTextView successInfo = rootView.findViewById(id);
      if (successInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the passed root is not a ConstraintLayout, for
      // instance when bind is given a child view rather than the layout root.
      return new FragmentPairingSuccessBinding((ConstraintLayout) rootView, btnPairingSuccess,
          successGreenFlag, successInfo);
    }
    // getResourceName turns the numeric id left by the break into its package:type/name form so
    // the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
