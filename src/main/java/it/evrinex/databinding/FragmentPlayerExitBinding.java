/*
 * Binds the fragment_player_exit layout's cancel and confirm buttons and its title and description
 * texts into final fields. inflate creates the tree and passes its root to bind. bind checks each
 * id in a fixed order and either returns a filled instance or throws a NullPointerException naming
 * the first missing one. The fields are set once and cannot be reassigned.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentPlayerExitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Final and non-null once built, so click listeners can be attached without null checks.
   */
  @NonNull
  public final AppCompatButton btnPlayerExitCancel;

  @NonNull
  public final AppCompatButton btnPlayerExitConfirm;

  @NonNull
  public final AppCompatTextView txtPlayerExitDesc;

  @NonNull
  public final AppCompatTextView txtPlayerExitTitle;

  private FragmentPlayerExitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnPlayerExitCancel, @NonNull AppCompatButton btnPlayerExitConfirm,
      @NonNull AppCompatTextView txtPlayerExitDesc, @NonNull AppCompatTextView txtPlayerExitTitle) {
    this.rootView = rootView;
    this.btnPlayerExitCancel = btnPlayerExitCancel;
    this.btnPlayerExitConfirm = btnPlayerExitConfirm;
    this.txtPlayerExitDesc = txtPlayerExitDesc;
    this.txtPlayerExitTitle = txtPlayerExitTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent supplies layout params; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_player_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerExitBinding bind(@NonNull View rootView) {
    int id;
    // If both buttons exist but txt_playerExit_desc does not, id is left on that value, the title
    // is never looked up, and the message names txt_playerExit_desc.
    missingId: {
      id = R.id.btn_playerExit_cancel;
      AppCompatButton btnPlayerExitCancel = rootView.findViewById(id);
      if (btnPlayerExitCancel == null) {
        break missingId;
      }

      id = R.id.btn_playerExit_confirm;
      AppCompatButton btnPlayerExitConfirm = rootView.findViewById(id);
      if (btnPlayerExitConfirm == null) {
        break missingId;
      }

      id = R.id.txt_playerExit_desc;
      AppCompatTextView txtPlayerExitDesc = rootView.findViewById(id);
      if (txtPlayerExitDesc == null) {
        break missingId;
      }

      id = R.id.txt_playerExit_title;
      AppCompatTextView txtPlayerExitTitle = rootView.findViewById(id);
      if (txtPlayerExitTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when the passed view is not a ConstraintLayout,
      // before any instance is made.
      return new FragmentPlayerExitBinding((ConstraintLayout) rootView, btnPlayerExitCancel,
          btnPlayerExitConfirm, txtPlayerExitDesc, txtPlayerExitTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
