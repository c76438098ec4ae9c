/*
 * Binds item_pc_chooser: a selection image view and a name text view under a ConstraintLayout
 * root. The inflate overloads produce the tree and pass it to bind. bind looks up the image first
 * and the text second, and throws NullPointerException naming the first id not found.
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

public final class ItemPcChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgVodListSelected;

  @NonNull
  public final AppCompatTextView txtVodListName;

  private ItemPcChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgVodListSelected, @NonNull AppCompatTextView txtVodListName) {
    this.rootView = rootView;
    this.imgVodListSelected = imgVodListSelected;
    this.txtVodListName = txtVodListName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPcChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root's XML layout params are not resolved against a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPcChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is only a source of layout params here. The addView that follows attaches the
    // root and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_pc_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPcChooserBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // If img_vodList_selected is found but txt_vodList_name is not, the break leaves id at
    // R.id.txt_vodList_name, and that name goes into the message.
    missingId: {
      id = R.id.img_vodList_selected;
      AppCompatImageView imgVodListSelected = rootView.findViewById(id);
      if (imgVodListSelected == null) {
        break missingId;
      }

      id = R.id.txt_vodList_name;
      AppCompatTextView txtVodListName = rootView.findViewById(id);
      if (txtVodListName == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout.
      return new ItemPcChooserBinding((ConstraintLayout) rootView, imgVodListSelected,
          txtVodListName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
