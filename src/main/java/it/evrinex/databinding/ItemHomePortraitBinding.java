/*
 * Holds typed references to the views of the item_home_portrait layout, so callers do not repeat
 * id lookups. Both inflate overloads create the view tree and pass it to bind. bind checks that
 * the image view and the viewNotAvailable subtree exist, wraps that subtree in its own binding,
 * and builds the instance. The layout root must be a ConstraintLayout.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ItemHomePortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHomePortrait;

  @NonNull
  public final ViewNotAvailablePortraitBinding viewNotAvailable;

  private ItemHomePortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHomePortrait,
      @NonNull ViewNotAvailablePortraitBinding viewNotAvailable) {
    this.rootView = rootView;
    this.imgHomePortrait = imgHomePortrait;
    this.viewNotAvailable = viewNotAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind received.
    return rootView;
  }

  @NonNull
  public static ItemHomePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against a container, and the root
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout attributes can be resolved against it.
    // Attaching is done separately below, so when attachToParent is true the parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_home_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePortraitBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // Lookups run in this order and stop at the first missing view. If img_home_portrait exists
    // but viewNotAvailable does not, id still holds R.id.viewNotAvailable at the break, and the
    // message names that entry.
    missingId: {
      id = R.id.img_home_portrait;
      AppCompatImageView imgHomePortrait = rootView.findViewById(id);
      if (imgHomePortrait == null) {
        break missingId;
      }

      id = R.id.viewNotAvailable;
      View viewNotAvailable = rootView.findViewById(id);
      if (viewNotAvailable == null) {
        break missingId;
      }
      // The included view gets its own binding, so its children are reached through
      // viewNotAvailable instead of being looked up here.
      ViewNotAvailablePortraitBinding binding_viewNotAvailable = ViewNotAvailablePortraitBinding.bind(viewNotAvailable);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ItemHomePortraitBinding((ConstraintLayout) rootView, imgHomePortrait,
          binding_viewNotAvailable);
    }
    // getResourceName gives the full "package:id/name" form of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
