/*
 * Binds a portrait item layout whose ConstraintLayout root holds an image view and a nested view.
 * bind looks both up by id and throws a NullPointerException naming whichever is missing.
 * Otherwise it wraps the nested view in its own binding before building the holder.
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

public final class ItemAzPortraitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgAzPortrait;

  /**
   * A binding for the nested view rather than the view itself. It is never null because bind
   * requires the view.
   */
  @NonNull
  public final ViewNotAvailablePortraitBinding viewNotAvailable;

  private ItemAzPortraitBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgAzPortrait,
      @NonNull ViewNotAvailablePortraitBinding viewNotAvailable) {
    this.rootView = rootView;
    this.imgAzPortrait = imgAzPortrait;
    this.viewNotAvailable = viewNotAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAzPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAzPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_az_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAzPortraitBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    int id;
    missingId: {
      id = R.id.img_az_portrait;
      AppCompatImageView imgAzPortrait = rootView.findViewById(id);
      if (imgAzPortrait == null) {
        break missingId;
      }

      id = R.id.viewNotAvailable;
      // Fetched as a plain View, since the nested binding, not this class, gives it a type.
      View viewNotAvailable = rootView.findViewById(id);
      if (viewNotAvailable == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a view. Any
      // exception from it propagates out of this method.
      ViewNotAvailablePortraitBinding binding_viewNotAvailable = ViewNotAvailablePortraitBinding.bind(viewNotAvailable);

      return new ItemAzPortraitBinding((ConstraintLayout) rootView, imgAzPortrait,
          binding_viewNotAvailable);
    }
    // id is either the image id or the nested view id, whichever lookup broke out first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
