/*
 * Holds the views of a single-title header layout: a ConstraintLayout root with one image view and
 * one text view. inflate creates the tree and hands it to bind, which resolves both children by id
 * and throws a NullPointerException naming the first one it cannot find. Otherwise the private
 * constructor stores the views in final fields.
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

public final class HeaderSingleTitleBlackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHeaderSingleBack;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootHeaderSingle;

  @NonNull
  public final AppCompatTextView txtHeaderSingleTitle;

  private HeaderSingleTitleBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHeaderSingleBack,
      @NonNull ConstraintLayout rootHeaderSingle,
      @NonNull AppCompatTextView txtHeaderSingleTitle) {
    this.rootView = rootView;
    this.imgHeaderSingleBack = imgHeaderSingleBack;
    this.rootHeaderSingle = rootHeaderSingle;
    this.txtHeaderSingleTitle = txtHeaderSingleTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderSingleTitleBlackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderSingleTitleBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent only shapes layout params. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.header_single_title_black, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderSingleTitleBlackBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.img_headerSingle_back;
      AppCompatImageView imgHeaderSingleBack = rootView.findViewById(id);
      if (imgHeaderSingleBack == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a non-ConstraintLayout root throws
      // ClassCastException here.
      ConstraintLayout rootHeaderSingle = (ConstraintLayout) rootView;

      id = R.id.txt_headerSingle_title;
      AppCompatTextView txtHeaderSingleTitle = rootView.findViewById(id);
      if (txtHeaderSingleTitle == null) {
        break missingId;
      }

      return new HeaderSingleTitleBlackBinding((ConstraintLayout) rootView, imgHeaderSingleBack,
          rootHeaderSingle, txtHeaderSingleTitle);
    }
    // id still names the failed lookup: the back image if the first check broke out, or the title
    // text view if the second did.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
