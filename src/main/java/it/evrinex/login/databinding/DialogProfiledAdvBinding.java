/*
 * Binds the dialog_profiled_adv layout: a ConstraintLayout root, also exposed as bannerLayout,
 * that holds allow and deny buttons, a message text and a bottom view. Inflation goes through
 * bind, which resolves the children in field order. bind throws a NullPointerException naming the
 * first missing id.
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

public final class DialogProfiledAdvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton allowButton;

  /**
   * This is not a separate child: bind assigns the root here, so bannerLayout and getRoot return
   * the same object.
   */
  @NonNull
  public final ConstraintLayout bannerLayout;

  /**
   * It is typed as a plain View, so any widget carrying bottom_view satisfies the lookup.
   */
  @NonNull
  public final View bottomView;

  @NonNull
  public final AppCompatButton denyButton;

  @NonNull
  public final AppCompatTextView txtProfiledAdvMessage;

  private DialogProfiledAdvBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton allowButton, @NonNull ConstraintLayout bannerLayout,
      @NonNull View bottomView, @NonNull AppCompatButton denyButton,
      @NonNull AppCompatTextView txtProfiledAdvMessage) {
    this.rootView = rootView;
    this.allowButton = allowButton;
    this.bannerLayout = bannerLayout;
    this.bottomView = bottomView;
    this.denyButton = denyButton;
    this.txtProfiledAdvMessage = txtProfiledAdvMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProfiledAdvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProfiledAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent used only for layout params, and addView attaches
    // it only when requested.
    View root = inflater.inflate(R.layout.dialog_profiled_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProfiledAdvBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Example: with allow_button present and deny_button absent, id moves from allow_button to
    // bottom_view to deny_button, and the break reports deny_button.
    missingId: {
      id = R.id.allow_button;
      AppCompatButton allowButton = rootView.findViewById(id);
      if (allowButton == null) {
        break missingId;
      }

      // The root cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only once allow_button has been found; if allow_button is missing, the
      // missing-view error comes first.
      ConstraintLayout bannerLayout = (ConstraintLayout) rootView;

      id = R.id.bottom_view;
      View bottomView = rootView.findViewById(id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.deny_button;
      AppCompatButton denyButton = rootView.findViewById(id);
      if (denyButton == null) {
        break missingId;
      }

      id = R.id.txt_profiled_adv_message;
      AppCompatTextView txtProfiledAdvMessage = rootView.findViewById(id);
      if (txtProfiledAdvMessage == null) {
        break missingId;
      }

      return new DialogProfiledAdvBinding((ConstraintLayout) rootView, allowButton, bannerLayout,
          bottomView, denyButton, txtProfiledAdvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
