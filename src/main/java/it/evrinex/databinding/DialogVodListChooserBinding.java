/*
 * Holds typed references to the dialog_vod_list_chooser layout: a ConstraintLayout root with a
 * close control and a RecyclerView. inflate builds the tree, and bind checks img_chooser_close and
 * then rv_vodList_chooser. bind throws on the first absent id, so every field of an instance is
 * non-null.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class DialogVodListChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as AppCompatTextView, so the view with id img_chooser_close must be of that class or
   * bind throws ClassCastException at the lookup.
   */
  @NonNull
  public final AppCompatTextView imgChooserClose;

  /**
   * Returned as found; the binding sets no adapter on it, so filling the list is left to the
   * caller.
   */
  @NonNull
  public final RecyclerView rvVodListChooser;

  private DialogVodListChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView imgChooserClose, @NonNull RecyclerView rvVodListChooser) {
    this.rootView = rootView;
    this.imgChooserClose = imgChooserClose;
    this.rvVodListChooser = rvVodListChooser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVodListChooserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVodListChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if given, only shapes the layout params; the view returned is the layout's own
    // ConstraintLayout.
    View root = inflater.inflate(R.layout.dialog_vod_list_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVodListChooserBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_chooser_close;
      AppCompatTextView imgChooserClose = rootView.findViewById(id);
      if (imgChooserClose == null) {
        break missingId;
      }

      // Checked second, so when both ids are absent the exception names img_chooser_close.
      id = R.id.rv_vodList_chooser;
      RecyclerView rvVodListChooser = rootView.findViewById(id);
      if (rvVodListChooser == null) {
        break missingId;
      }

      // The root is cast only after both lookups pass.
      return new DialogVodListChooserBinding((ConstraintLayout) rootView, imgChooserClose,
          rvVodListChooser);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
