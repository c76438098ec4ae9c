/*
 * Binds item_othermenu_generic: an image view and a name text view under a ConstraintLayout root.
 * The inflate overloads create the tree and hand it to bind. bind requires both children by id and
 * throws NullPointerException naming the first one missing. The instance holds three non-null
 * final references.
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

public final class ItemOthermenuGenericBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgOtherMenu;

  @NonNull
  public final AppCompatTextView txtOtherMenuName;

  private ItemOthermenuGenericBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgOtherMenu, @NonNull AppCompatTextView txtOtherMenuName) {
    this.rootView = rootView;
    this.imgOtherMenu = imgOtherMenu;
    this.txtOtherMenuName = txtOtherMenuName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOthermenuGenericBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOthermenuGenericBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the return value as the item root. Attaching
    // happens afterwards and fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.item_othermenu_generic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOthermenuGenericBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // img_otherMenu is checked before txt_otherMenu_name. If both are missing, only the image id
    // is reported, because the first break ends the block.
    missingId: {
      id = R.id.img_otherMenu;
      AppCompatImageView imgOtherMenu = rootView.findViewById(id);
      if (imgOtherMenu == null) {
        break missingId;
      }

      id = R.id.txt_otherMenu_name;
      AppCompatTextView txtOtherMenuName = rootView.findViewById(id);
      if (txtOtherMenuName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the layout root is not a ConstraintLayout.
      return new ItemOthermenuGenericBinding((ConstraintLayout) rootView, imgOtherMenu,
          txtOtherMenuName);
    }
    // Builds the message from the resource entry of id. For example, when only the text view is
    // missing, the message names it in the "package:id/txt_otherMenu_name" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
