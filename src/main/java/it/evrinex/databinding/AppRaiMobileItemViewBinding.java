/*
 * Binds the layout of a single item view: a ConstraintLayout root with a main image, a second
 * image view, a title text and a subtitle text. inflate builds the layout detached, adds it to the
 * parent if asked, and passes the root to bind. bind resolves the four views by id in a fixed
 * order and either returns the binding or throws naming the first absent id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class AppRaiMobileItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView itemImageView;

  /**
   * Declared as a plain ImageView, so only ImageView methods are available on this field without a
   * cast.
   */
  @NonNull
  public final ImageView startIconTitleItemImageView;

  @NonNull
  public final AppCompatTextView subtitleItemTextView;

  @NonNull
  public final AppCompatTextView titleItemTextView;

  private AppRaiMobileItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView itemImageView,
      @NonNull ImageView startIconTitleItemImageView,
      @NonNull AppCompatTextView subtitleItemTextView,
      @NonNull AppCompatTextView titleItemTextView) {
    this.rootView = rootView;
    this.itemImageView = itemImageView;
    this.startIconTitleItemImageView = startIconTitleItemImageView;
    this.subtitleItemTextView = subtitleItemTextView;
    this.titleItemTextView = titleItemTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppRaiMobileItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppRaiMobileItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added with addView afterward, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.app_rai_mobile_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppRaiMobileItemViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Views are checked in the order item image, start icon, subtitle, title. For example, if only
    // the title view is absent, the three earlier lookups succeed and the error names
    // title_item_text_view.
    missingId: {
      id = R.id.item_image_view;
      AppCompatImageView itemImageView = rootView.findViewById(id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.start_icon_title_item_image_view;
      ImageView startIconTitleItemImageView = rootView.findViewById(id);
      if (startIconTitleItemImageView == null) {
        break missingId;
      }

      id = R.id.subtitle_item_text_view;
      AppCompatTextView subtitleItemTextView = rootView.findViewById(id);
      if (subtitleItemTextView == null) {
        break missingId;
      }

      id = R.id.title_item_text_view;
      AppCompatTextView titleItemTextView = rootView.findViewById(id);
      if (titleItemTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException after
      // all four lookups have succeeded.
      return new AppRaiMobileItemViewBinding((ConstraintLayout) rootView, itemImageView,
          startIconTitleItemImageView, subtitleItemTextView, titleItemTextView);
    }
    // The package-qualified id name ends the message, so it identifies the exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
