/*
 * Wraps the view_popup_info layout, exposing an image view, a text view and the root, which also
 * appears as infoTopView. inflate hands the tree to bind, which requires both children and reports
 * the first one missing.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ViewPopupInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as AppCompatImageView; bind fails if R.id.btn_popupInfo is absent.
   */
  @NonNull
  public final AppCompatImageView btnPopupInfo;

  @NonNull
  public final ConstraintLayout infoTopView;

  @NonNull
  public final AppCompatTextView txtPopupInfo;

  private ViewPopupInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView btnPopupInfo, @NonNull ConstraintLayout infoTopView,
      @NonNull AppCompatTextView txtPopupInfo) {
    this.rootView = rootView;
    this.btnPopupInfo = btnPopupInfo;
    this.infoTopView = infoTopView;
    this.txtPopupInfo = txtPopupInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPopupInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPopupInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so the returned view is this layout's root. With attachToParent true, the
    // root is added by hand, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_popup_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPopupInfoBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.btn_popupInfo;
      AppCompatImageView btnPopupInfo = rootView.findViewById(id);
      if (btnPopupInfo == null) {
        break missingId;
      }

      // Same object as rootView. The cast throws ClassCastException for a root that is not a
      // ConstraintLayout, after the btnPopupInfo lookup has succeeded.
      ConstraintLayout infoTopView = (ConstraintLayout) rootView;

      id = R.id.txt_popupInfo;
      AppCompatTextView txtPopupInfo = rootView.findViewById(id);
      if (txtPopupInfo == null) {
        break missingId;
      }

      return new ViewPopupInfoBinding((ConstraintLayout) rootView, btnPopupInfo, infoTopView,
          txtPopupInfo);
    }
    // If the image view is present but the text is not, id holds R.id.txt_popupInfo and the
    // message names it. A missing image stops the method before the text lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
