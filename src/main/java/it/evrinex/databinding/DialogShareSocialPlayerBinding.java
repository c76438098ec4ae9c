/*
 * Holds typed references to the views of the dialog_share_social_player layout, rooted at a
 * ConstraintLayout. inflate turns the resource into a tree and passes its root to bind. bind
 * requires gridLayout_social, txt_close_share_dialog and txt_title_share and throws naming the
 * first one absent, while scroll_share is looked up but may stay null.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class DialogShareSocialPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridLayout gridLayoutSocial;

  /**
   * Nullable, unlike the other fields: bind stores whatever findViewById returns for scroll_share,
   * so callers must check it before use.
   */
  @Nullable
  public final ConstraintLayout scrollShare;

  @NonNull
  public final AppCompatTextView txtCloseShareDialog;

  @NonNull
  public final AppCompatTextView txtTitleShare;

  private DialogShareSocialPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull GridLayout gridLayoutSocial, @Nullable ConstraintLayout scrollShare,
      @NonNull AppCompatTextView txtCloseShareDialog, @NonNull AppCompatTextView txtTitleShare) {
    this.rootView = rootView;
    this.gridLayoutSocial = gridLayoutSocial;
    this.scrollShare = scrollShare;
    this.txtCloseShareDialog = txtCloseShareDialog;
    this.txtTitleShare = txtTitleShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogShareSocialPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareSocialPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root; parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_share_social_player, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareSocialPlayerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.gridLayout_social;
      GridLayout gridLayoutSocial = rootView.findViewById(id);
      if (gridLayoutSocial == null) {
        break missingId;
      }

      // Optional view: may be absent in some layout variants.
      ConstraintLayout scrollShare = rootView.findViewById(R.id.scroll_share);

      // scroll_share is read without setting id, so if this lookup fails the message names
      // txt_close_share_dialog, never scroll_share.
      id = R.id.txt_close_share_dialog;
      AppCompatTextView txtCloseShareDialog = rootView.findViewById(id);
      if (txtCloseShareDialog == null) {
        break missingId;
      }

      id = R.id.txt_title_share;
      AppCompatTextView txtTitleShare = rootView.findViewById(id);
      if (txtTitleShare == null) {
        break missingId;
      }

      // The cast happens only after every required lookup has passed; a root of another class
      // throws ClassCastException here.
      return new DialogShareSocialPlayerBinding((ConstraintLayout) rootView, gridLayoutSocial,
          scrollShare, txtCloseShareDialog, txtTitleShare);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
