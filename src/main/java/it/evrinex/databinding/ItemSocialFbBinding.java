/*
 * Binds the item_social_fb layout, exposing an image view, a text view and the root LinearLayout
 * under a second name. Inflation goes through the inflate overloads into bind, or a caller passes
 * an existing view to bind. bind looks up the image view, reuses the root for itemFacebook, then
 * looks up the text view. It either returns all three fields non-null or throws naming the missing
 * id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ItemSocialFbBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgShareFacebook;

  /**
   * Same object as rootView. bind assigns the root here instead of searching for a child, so this
   * field has no id check of its own.
   */
  @NonNull
  public final LinearLayout itemFacebook;

  @NonNull
  public final AppCompatTextView txtShareFacebook;

  private ItemSocialFbBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgShareFacebook, @NonNull LinearLayout itemFacebook,
      @NonNull AppCompatTextView txtShareFacebook) {
    this.rootView = rootView;
    this.imgShareFacebook = imgShareFacebook;
    this.itemFacebook = itemFacebook;
    this.txtShareFacebook = txtShareFacebook;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialFbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialFbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand below. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.item_social_fb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialFbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.img_share_facebook;
      AppCompatImageView imgShareFacebook = rootView.findViewById(id);
      if (imgShareFacebook == null) {
        break missingId;
      }

      // No lookup happens here, so id keeps the image id and this step cannot take the missingId
      // path. A root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout itemFacebook = (LinearLayout) rootView;

      id = R.id.txt_share_facebook;
      // If both the image and this view are missing, the earlier break means only
      // R.id.img_share_facebook is reported.
      AppCompatTextView txtShareFacebook = rootView.findViewById(id);
      if (txtShareFacebook == null) {
        break missingId;
      }

      return new ItemSocialFbBinding((LinearLayout) rootView, imgShareFacebook, itemFacebook,
          txtShareFacebook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
