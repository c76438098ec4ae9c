/*
 * Wraps one inflated dialog_os_outdated layout and holds typed references to a button, a
 * Guideline, an image view and a text view, along with the root ConstraintLayout. inflate creates
 * the tree and hands it to bind, and bind also works on a view that is already inflated. bind
 * resolves the four children by id and builds the object only if all of them exist; otherwise it
 * throws a NullPointerException naming the first one missing.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class DialogOsOutdatedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnAppUpdateCancel;

  /**
   * Even though a Guideline draws nothing, bind looks it up like any other view, so the layout
   * must keep the guideline_70H id or binding fails.
   */
  @NonNull
  public final Guideline guideline70H;

  @NonNull
  public final AppCompatImageView imgUpdate;

  @NonNull
  public final AppCompatTextView txtAppUpdateDesc;

  /**
   * Private, so instances come only from bind, after every argument has passed its null check.
   */
  private DialogOsOutdatedBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnAppUpdateCancel, @NonNull Guideline guideline70H,
      @NonNull AppCompatImageView imgUpdate, @NonNull AppCompatTextView txtAppUpdateDesc) {
    this.rootView = rootView;
    this.btnAppUpdateCancel = btnAppUpdateCancel;
    this.guideline70H = guideline70H;
    this.imgUpdate = imgUpdate;
    this.txtAppUpdateDesc = txtAppUpdateDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOsOutdatedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that LayoutInflater returns the layout's own root for
   * bind. The view is added to parent afterwards only when attachToParent is true, and that path
   * needs a non-null parent.
   */
  @NonNull
  public static DialogOsOutdatedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_os_outdated, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOsOutdatedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order btn_appUpdate_cancel, guideline_70H, img_update,
    // txt_appUpdate_desc. If img_update and txt_appUpdate_desc are both missing, img_update is
    // reported.
    missingId: {
      id = R.id.btn_appUpdate_cancel;
      AppCompatButton btnAppUpdateCancel = rootView.findViewById(id);
      if (btnAppUpdateCancel == null) {
        break missingId;
      }

      id = R.id.guideline_70H;
      Guideline guideline70H = rootView.findViewById(id);
      if (guideline70H == null) {
        break missingId;
      }

      id = R.id.img_update;
      AppCompatImageView imgUpdate = rootView.findViewById(id);
      if (imgUpdate == null) {
        break missingId;
      }

      id = R.id.txt_appUpdate_desc;
      AppCompatTextView txtAppUpdateDesc = rootView.findViewById(id);
      if (txtAppUpdateDesc == null) {
        break missingId;
      }

      // Runs only once all four lookups are non-null; a root that is not a ConstraintLayout throws
      // ClassCastException at the cast.
      return new DialogOsOutdatedBinding((ConstraintLayout) rootView, btnAppUpdateCancel,
          guideline70H, imgUpdate, txtAppUpdateDesc);
    }
    // Turns the numeric id into its package:type/entry resource name, so the exception shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
