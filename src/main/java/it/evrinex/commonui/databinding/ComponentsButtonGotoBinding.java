/*
 * Wraps the components_button_goto layout, a LinearLayout with an optional image button and a
 * required text, in typed fields. The inflate overloads inflate the layout and pass it to bind,
 * which also serves roots inflated elsewhere. Only txt_goToPage is checked, so only its absence
 * can make bind throw.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ComponentsButtonGotoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the bound layout has no btn_header_program view; callers must check before wiring
   * clicks.
   */
  @Nullable
  public final AppCompatImageButton btnHeaderProgram;

  @NonNull
  public final AppCompatTextView txtGoToPage;

  private ComponentsButtonGotoBinding(@NonNull LinearLayout rootView,
      @Nullable AppCompatImageButton btnHeaderProgram, @NonNull AppCompatTextView txtGoToPage) {
    this.rootView = rootView;
    this.btnHeaderProgram = btnHeaderProgram;
    this.txtGoToPage = txtGoToPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentsButtonGotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentsButtonGotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still applies the parent's layout params; addView below runs
    // only for attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.components_button_goto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentsButtonGotoBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    missingId: {
      // This value of id is overwritten before the only check, so it is never the ID named in the
      // exception.
      id = R.id.btn_header_program;
      AppCompatImageButton btnHeaderProgram = rootView.findViewById(id);

      id = R.id.txt_goToPage;
      AppCompatTextView txtGoToPage = rootView.findViewById(id);
      if (txtGoToPage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ComponentsButtonGotoBinding((LinearLayout) rootView, btnHeaderProgram,
          txtGoToPage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
