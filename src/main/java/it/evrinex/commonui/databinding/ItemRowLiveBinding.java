/*
 * Binds the live row layout: a cover view and cover image, an image, a logo, an open-live label, a
 * progress bar, and time and title texts. inflate produces the root, and bind resolves all eight
 * children in a fixed order before it constructs the binding, so every public field is non-null
 * afterward. A missing child stops the search, and bind throws with that child's resource name.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ItemRowLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View cover;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView openLive;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView title;

  private ItemRowLiveBinding(@NonNull ConstraintLayout rootView, @NonNull View cover,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView openLive,
      @NonNull ProgressBar progress, @NonNull AppCompatTextView time,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverImage = coverImage;
    this.image = image;
    this.logo = logo;
    this.openLive = openLive;
    this.progress = progress;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment: the root is built without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached, so the row root rather than the parent is handed to bind. addView
    // below attaches it only on request and requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_row_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowLiveBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      // cover is checked first and title last; the first null in this order is the view named in
      // the error.
      id = R.id.cover;
      View cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_image;
      AppCompatImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.openLive;
      AppCompatTextView openLive = rootView.findViewById(id);
      if (openLive == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemRowLiveBinding((ConstraintLayout) rootView, cover, coverImage, image, logo,
          openLive, progress, time, title);
    }
    // id still holds the failed lookup, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
