/*
 * Binds the item_row_portrait layout, which nests a second layout under the not_available id. bind
 * finds the image view and the container of that nested layout. It then hands the container to
 * ViewNotAvailablePortraitBinding.bind so that its children are reached through a binding of their
 * own. inflate produces the tree and passes its root to bind.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ItemRowPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHomePortrait;

  /**
   * Holds the binding built from the not_available view, not the view itself.
   */
  @NonNull
  public final ViewNotAvailablePortraitBinding notAvailable;

  private ItemRowPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHomePortrait,
      @NonNull ViewNotAvailablePortraitBinding notAvailable) {
    this.rootView = rootView;
    this.imgHomePortrait = imgHomePortrait;
    this.notAvailable = notAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_row_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowPortraitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_home_portrait;
      AppCompatImageView imgHomePortrait = (AppCompatImageView) rootView.findViewById(id);
      if (imgHomePortrait == null) {
        break missingId;
      }

      id = R.id.not_available;
      // Looked up as a plain View because only its presence is checked here; any typed access is
      // left to the nested bind.
      View notAvailable = rootView.findViewById(id);
      if (notAvailable == null) {
        break missingId;
      }
      // Any exception from the nested bind passes out of this method unchanged, so its message
      // comes from that call and not from the throw below.
      ViewNotAvailablePortraitBinding binding_notAvailable = ViewNotAvailablePortraitBinding.bind(notAvailable);

      return new ItemRowPortraitBinding((ConstraintLayout) rootView, imgHomePortrait,
          binding_notAvailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
