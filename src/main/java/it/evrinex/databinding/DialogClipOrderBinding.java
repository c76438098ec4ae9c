/*
 * Wraps one inflated dialog_clip_order layout and keeps typed references to the views it contains,
 * together with the layout's root ConstraintLayout. There are two ways in: inflate builds the view
 * tree from a LayoutInflater and passes it to bind, or a caller passes an existing view straight
 * to bind. bind looks up each required child by id in a fixed order and builds the object only
 * when every lookup succeeds, so every public field is non-null for the life of the instance. A
 * missing child becomes a NullPointerException that names that view's resource.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class DialogClipOrderBinding implements ViewBinding {
  /**
   * Holds the same view that was passed to bind, cast to ConstraintLayout, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView imgClipOrderClose;

  @NonNull
  public final AppCompatImageView imgClipOrderDate;

  @NonNull
  public final AppCompatImageView imgClipOrderRelevance;

  @NonNull
  public final LinearLayout llClipOrderDate;

  @NonNull
  public final LinearLayout llClipOrderRelevance;

  @NonNull
  public final AppCompatTextView txtClipOrderDate;

  @NonNull
  public final AppCompatTextView txtClipOrderRelevance;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private DialogClipOrderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView imgClipOrderClose, @NonNull AppCompatImageView imgClipOrderDate,
      @NonNull AppCompatImageView imgClipOrderRelevance, @NonNull LinearLayout llClipOrderDate,
      @NonNull LinearLayout llClipOrderRelevance, @NonNull AppCompatTextView txtClipOrderDate,
      @NonNull AppCompatTextView txtClipOrderRelevance) {
    this.rootView = rootView;
    this.imgClipOrderClose = imgClipOrderClose;
    this.imgClipOrderDate = imgClipOrderDate;
    this.imgClipOrderRelevance = imgClipOrderRelevance;
    this.llClipOrderDate = llClipOrderDate;
    this.llClipOrderRelevance = llClipOrderRelevance;
    this.txtClipOrderDate = txtClipOrderDate;
    this.txtClipOrderRelevance = txtClipOrderRelevance;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params, and nothing
   * is attached; the caller must add getRoot() to a container itself.
   */
  @NonNull
  public static DialogClipOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, because LayoutInflater would otherwise return the
   * parent rather than the layout's own root, and bind needs the root. A non-null parent still
   * supplies layout params, and the view is added to it afterwards only when attachToParent is
   * true. Passing true with a null parent fails at addView with a NullPointerException.
   */
  @NonNull
  public static DialogClipOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_clip_order, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClipOrderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the same order as the constructor's arguments. For example, if
    // img_clipOrder_date and txt_clipOrder_date are both absent, the check for img_clipOrder_date
    // breaks first, so the error names that id and the later lookups never run.
    missingId: {
      id = R.id.img_clipOrder_close;
      AppCompatTextView imgClipOrderClose = rootView.findViewById(id);
      if (imgClipOrderClose == null) {
        break missingId;
      }

      id = R.id.img_clipOrder_date;
      AppCompatImageView imgClipOrderDate = rootView.findViewById(id);
      if (imgClipOrderDate == null) {
        break missingId;
      }

      id = R.id.img_clipOrder_relevance;
      AppCompatImageView imgClipOrderRelevance = rootView.findViewById(id);
      if (imgClipOrderRelevance == null) {
        break missingId;
      }

      id = R.id.ll_clipOrder_date;
      LinearLayout llClipOrderDate = rootView.findViewById(id);
      if (llClipOrderDate == null) {
        break missingId;
      }

      id = R.id.ll_clipOrder_relevance;
      LinearLayout llClipOrderRelevance = rootView.findViewById(id);
      if (llClipOrderRelevance == null) {
        break missingId;
      }

      id = R.id.txt_clipOrder_date;
      AppCompatTextView txtClipOrderDate = rootView.findViewById(id);
      if (txtClipOrderDate == null) {
        break missingId;
      }

      id = R.id.txt_clipOrder_relevance;
      AppCompatTextView txtClipOrderRelevance = rootView.findViewById(id);
      if (txtClipOrderRelevance == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned non-null. The cast throws ClassCastException
      // if the root itself is not a ConstraintLayout.
      return new DialogClipOrderBinding((ConstraintLayout) rootView, imgClipOrderClose,
          imgClipOrderDate, imgClipOrderRelevance, llClipOrderDate, llClipOrderRelevance,
          txtClipOrderDate, txtClipOrderRelevance);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message says
    // which view was absent instead of giving a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
