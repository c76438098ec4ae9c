/*
 * Wraps the component_error layout, a ConstraintLayout with an image, a message text and buttons,
 * in typed fields. The inflate overloads build the view and hand it to bind, which is also the
 * entry point for a root inflated elsewhere. Three children are required and checked in order:
 * go-to-home button, image, message text. The retry button and the header text are optional and
 * stay null when the layout lacks them.
 */
package it.evrinex.commonui.databinding;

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

import it.evrinex.commonui.R;

public final class ComponentErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnErrorContentGoToHome;

  /**
   * Null if the bound layout has no btn_errorContent_Retry view; bind does not check it.
   */
  @Nullable
  public final AppCompatButton btnErrorContentRetry;

  @NonNull
  public final AppCompatImageView imgErrorContent;

  @NonNull
  public final AppCompatTextView txtErrorContent;

  /**
   * Null if the bound layout has no txt_error_header view; callers must check before setting text.
   */
  @Nullable
  public final AppCompatTextView txtErrorHeader;

  private ComponentErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnErrorContentGoToHome,
      @Nullable AppCompatButton btnErrorContentRetry,
      @NonNull AppCompatImageView imgErrorContent, @NonNull AppCompatTextView txtErrorContent,
      @Nullable AppCompatTextView txtErrorHeader) {
    this.rootView = rootView;
    this.btnErrorContentGoToHome = btnErrorContentGoToHome;
    this.btnErrorContentRetry = btnErrorContentRetry;
    this.imgErrorContent = imgErrorContent;
    this.txtErrorContent = txtErrorContent;
    this.txtErrorHeader = txtErrorHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still applies the parent's layout params; the view is then added
    // by hand only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.component_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentErrorBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    // Each required lookup first stores its ID in id, so a break leaves id naming the missing
    // view; for example a missing image stops at the image check with id still
    // R.id.img_errorContent.
    missingId: {
      id = R.id.btn_errorContent_goToHome;
      AppCompatButton btnErrorContentGoToHome = rootView.findViewById(id);
      if (btnErrorContentGoToHome == null) {
        break missingId;
      }

      // The ID is passed directly instead of through id, so a missing retry button neither fails
      // nor changes which ID a later failure reports.
      AppCompatButton btnErrorContentRetry = rootView.findViewById(R.id.btn_errorContent_Retry);

      id = R.id.img_errorContent;
      AppCompatImageView imgErrorContent = rootView.findViewById(id);
      if (imgErrorContent == null) {
        break missingId;
      }

      id = R.id.txt_errorContent;
      AppCompatTextView txtErrorContent = rootView.findViewById(id);
      if (txtErrorContent == null) {
        break missingId;
      }

      AppCompatTextView txtErrorHeader = rootView.findViewById(R.id.txt_error_header);

      // The cast throws ClassCastException if the root view is not a ConstraintLayout.
      return new ComponentErrorBinding((ConstraintLayout) rootView, btnErrorContentGoToHome,
          btnErrorContentRetry, imgErrorContent, txtErrorContent, txtErrorHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
