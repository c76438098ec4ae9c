/*
 * Binds the item_slim_sidekick layout, whose variants do not all hold the same views. bind looks
 * up seven required children and stops at the first missing one with a NullPointerException naming
 * its id. Three others, buttons, buttonsLayout and startImageGuideline, are looked up without a
 * check and may be stored as null. inflate builds the tree and passes its root to bind. The root
 * view is also exposed as the public root field.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;
import it.evrinex.commonui.views.ImageViewCenterHorizontalTop;
import it.evrinex.commonui.views.MobileButtonsActionWidget;

public final class ItemSlimSidekickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  // Only present in some layout variants
  @Nullable
  public final LinearLayout buttons;

  @NonNull
  public final MobileButtonsActionWidget buttonsActions;

  // Only present in some layout variants
  @Nullable
  public final LinearLayout buttonsLayout;

  @NonNull
  public final RecyclerView detailsSidekickRecyclerview;

  @NonNull
  public final ImageViewCenterHorizontalTop image;

  /**
   * Same object as rootView, set from a cast in bind rather than a lookup, so getRoot and this
   * field return the same ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout root;

  // Only present in some layout variants
  @Nullable
  public final Guideline startImageGuideline;

  @NonNull
  public final AppCompatTextView txtHeaderDesc;

  @NonNull
  public final AppCompatTextView txtHeaderSubtitle;

  @NonNull
  public final AppCompatTextView txtHeaderTitle;

  /**
   * Private; only bind builds instances, after every non-null argument has been checked and the
   * three nullable ones passed through as found.
   */
  private ItemSlimSidekickBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @Nullable LinearLayout buttons, @NonNull MobileButtonsActionWidget buttonsActions,
      @Nullable LinearLayout buttonsLayout, @NonNull RecyclerView detailsSidekickRecyclerview,
      @NonNull ImageViewCenterHorizontalTop image, @NonNull ConstraintLayout root,
      @Nullable Guideline startImageGuideline, @NonNull AppCompatTextView txtHeaderDesc,
      @NonNull AppCompatTextView txtHeaderSubtitle, @NonNull AppCompatTextView txtHeaderTitle) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.buttons = buttons;
    this.buttonsActions = buttonsActions;
    this.buttonsLayout = buttonsLayout;
    this.detailsSidekickRecyclerview = detailsSidekickRecyclerview;
    this.image = image;
    this.root = root;
    this.startImageGuideline = startImageGuideline;
    this.txtHeaderDesc = txtHeaderDesc;
    this.txtHeaderSubtitle = txtHeaderSubtitle;
    this.txtHeaderTitle = txtHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSlimSidekickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSlimSidekickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes inflate return the sidekick root itself. The addView after it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_slim_sidekick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSlimSidekickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg_view;
      View bgView = rootView.findViewById(id);
      if (bgView == null) {
        break missingId;
      }

      // Uses R.id.buttons directly instead of assigning id, and does not break on null. id keeps
      // bg_view's value, which does no harm because each required lookup sets id again before its
      // own check.
      LinearLayout buttons = (LinearLayout) rootView.findViewById(R.id.buttons);

      id = R.id.buttons_actions;
      MobileButtonsActionWidget buttonsActions = (MobileButtonsActionWidget) rootView.findViewById(id);
      if (buttonsActions == null) {
        break missingId;
      }

      // Same pattern as buttons: a null result is kept and passed to the constructor, so callers
      // must check buttonsLayout before use.
      LinearLayout buttonsLayout = (LinearLayout) rootView.findViewById(R.id.buttons_layout);

      id = R.id.details_sidekick_recyclerview;
      RecyclerView detailsSidekickRecyclerview = (RecyclerView) rootView.findViewById(id);
      if (detailsSidekickRecyclerview == null) {
        break missingId;
      }

      id = R.id.image;
      ImageViewCenterHorizontalTop image = (ImageViewCenterHorizontalTop) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a ConstraintLayout throws
      // ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // A missing guideline leaves startImageGuideline null instead of failing the bind.
      Guideline startImageGuideline = (Guideline) rootView.findViewById(R.id.start_image_guideline);

      id = R.id.txt_header_desc;
      AppCompatTextView txtHeaderDesc = (AppCompatTextView) rootView.findViewById(id);
      if (txtHeaderDesc == null) {
        break missingId;
      }

      id = R.id.txt_header_subtitle;
      AppCompatTextView txtHeaderSubtitle = (AppCompatTextView) rootView.findViewById(id);
      if (txtHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_header_title;
      AppCompatTextView txtHeaderTitle = (AppCompatTextView) rootView.findViewById(id);
      if (txtHeaderTitle == null) {
        break missingId;
      }

      return new ItemSlimSidekickBinding((ConstraintLayout) rootView, bgView, buttons,
          buttonsActions, buttonsLayout, detailsSidekickRecyclerview, image, root,
          startImageGuideline, txtHeaderDesc, txtHeaderSubtitle, txtHeaderTitle);
    }
    // Optional lookups never assign id. id therefore holds the required id checked just before the
    // break, so the message names a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
