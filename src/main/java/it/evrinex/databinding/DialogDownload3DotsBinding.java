/*
 * Wraps one inflated dialog_download_3_dots layout and exposes the views it contains as typed,
 * non-null fields next to the root ConstraintLayout. inflate creates the tree and delegates to
 * bind, and bind can also be called on a view that is already inflated. bind resolves each child
 * by id, stops at the first one that is absent, and throws a NullPointerException naming it. The
 * constructor runs only after all thirteen lookups succeed, so a caller never sees a partly bound
 * object.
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

public final class DialogDownload3DotsBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout. getRoot returns this, and it is what a
   * caller adds to a dialog or container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView close;

  @NonNull
  public final ConstraintLayout delete;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView imgDelete;

  @NonNull
  public final AppCompatImageView imgPlay;

  @NonNull
  public final AppCompatImageView imgRenew;

  @NonNull
  public final ConstraintLayout play;

  @NonNull
  public final ConstraintLayout renew;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView title2;

  @NonNull
  public final AppCompatTextView txtDelete;

  @NonNull
  public final AppCompatTextView txtPlay;

  @NonNull
  public final AppCompatTextView txtRenew;

  /**
   * Private, so the only path to an instance is bind, which guarantees that none of these
   * arguments is null.
   */
  private DialogDownload3DotsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView close, @NonNull ConstraintLayout delete,
      @NonNull AppCompatTextView description, @NonNull AppCompatImageView imgDelete,
      @NonNull AppCompatImageView imgPlay, @NonNull AppCompatImageView imgRenew,
      @NonNull ConstraintLayout play, @NonNull ConstraintLayout renew,
      @NonNull AppCompatTextView title, @NonNull AppCompatTextView title2,
      @NonNull AppCompatTextView txtDelete, @NonNull AppCompatTextView txtPlay,
      @NonNull AppCompatTextView txtRenew) {
    this.rootView = rootView;
    this.close = close;
    this.delete = delete;
    this.description = description;
    this.imgDelete = imgDelete;
    this.imgPlay = imgPlay;
    this.imgRenew = imgRenew;
    this.play = play;
    this.renew = renew;
    this.title = title;
    this.title2 = title2;
    this.txtDelete = txtDelete;
    this.txtPlay = txtPlay;
    this.txtRenew = txtRenew;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout_ attributes produce no layout params and the view stays
   * detached until the caller adds getRoot().
   */
  @NonNull
  public static DialogDownload3DotsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is fixed at false, so LayoutInflater returns the layout's root and not the
   * parent, which is the view bind must receive. Attaching happens separately, only when
   * attachToParent is true, and then parent must be non-null or addView throws.
   */
  @NonNull
  public static DialogDownload3DotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_download_3_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownload3DotsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The order of the lookups decides which id is reported. For example, with both title_2 and
    // txt_play missing, title_2 is checked first, so it is the one named in the exception.
    missingId: {
      // findViewById searches rootView and its descendants only, so ids such as title and
      // description, which DialogDownloadNoConnectionBinding also uses, resolve to this layout's
      // own views.
      id = R.id.close;
      AppCompatTextView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.delete;
      ConstraintLayout delete = rootView.findViewById(id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.img_delete;
      AppCompatImageView imgDelete = rootView.findViewById(id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.img_play;
      AppCompatImageView imgPlay = rootView.findViewById(id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_renew;
      AppCompatImageView imgRenew = rootView.findViewById(id);
      if (imgRenew == null) {
        break missingId;
      }

      id = R.id.play;
      ConstraintLayout play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.renew;
      ConstraintLayout renew = rootView.findViewById(id);
      if (renew == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_2;
      AppCompatTextView title2 = rootView.findViewById(id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.txt_delete;
      AppCompatTextView txtDelete = rootView.findViewById(id);
      if (txtDelete == null) {
        break missingId;
      }

      id = R.id.txt_play;
      AppCompatTextView txtPlay = rootView.findViewById(id);
      if (txtPlay == null) {
        break missingId;
      }

      id = R.id.txt_renew;
      AppCompatTextView txtRenew = rootView.findViewById(id);
      if (txtRenew == null) {
        break missingId;
      }

      // Runs only after all thirteen lookups are non-null. A root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new DialogDownload3DotsBinding((ConstraintLayout) rootView, close, delete, description,
          imgDelete, imgPlay, imgRenew, play, renew, title, title2, txtDelete, txtPlay, txtRenew);
    }
    // Converts the numeric id to its package:type/entry resource name so that the failure message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
