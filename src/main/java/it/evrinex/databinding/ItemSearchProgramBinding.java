/*
 * Binds the search program item layout, exposing an image view and a nested binding for an
 * included view. Both inflate overloads funnel into bind. bind finds the image view and the
 * included view by id, then wraps the included view with ViewNotAvailablePortraitBinding.bind
 * before building this object. A missing id ends in an exception that names it, and no partly
 * bound object is returned.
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

public final class ItemSearchProgramBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSearchProgram;

  /**
   * Built from the view found under R.id.viewNotAvailable, so its root is that included view, not
   * this layout's root.
   */
  @NonNull
  public final ViewNotAvailablePortraitBinding viewNotAvailable;

  private ItemSearchProgramBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSearchProgram,
      @NonNull ViewNotAvailablePortraitBinding viewNotAvailable) {
    this.rootView = rootView;
    this.imgSearchProgram = imgSearchProgram;
    this.viewNotAvailable = viewNotAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that bind runs on the new root before it is added to the
    // parent.
    View root = inflater.inflate(R.layout.item_search_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchProgramBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_searchProgram;
      AppCompatImageView imgSearchProgram = rootView.findViewById(id);
      if (imgSearchProgram == null) {
        break missingId;
      }

      id = R.id.viewNotAvailable;
      View viewNotAvailable = rootView.findViewById(id);
      if (viewNotAvailable == null) {
        break missingId;
      }
      // Runs only after the included view was found. Anything ViewNotAvailablePortraitBinding.bind
      // throws passes straight out of this method rather than through the missingId path below.
      ViewNotAvailablePortraitBinding binding_viewNotAvailable = ViewNotAvailablePortraitBinding.bind(viewNotAvailable);

      return new ItemSearchProgramBinding((ConstraintLayout) rootView, imgSearchProgram,
          binding_viewNotAvailable);
    }
    // Reached only by a break. id then holds the last id looked up, either the image id or the
    // included view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
