/*
 * Binds the item_social_wp layout, exposing an image view, a text view and the root LinearLayout
 * again as itemWhatsapp. Both inflate overloads inflate without attaching, add the root to the
 * parent by hand if asked, and pass it to bind. bind looks up the image, takes the root as
 * itemWhatsapp, then looks up the text. A missing child ends in an exception carrying its resource
 * name.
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

public final class ItemSocialWpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgShareWhatsapp;

  /**
   * Refers to the root LinearLayout itself, so it matches getRoot and has no id lookup that could
   * fail.
   */
  @NonNull
  public final LinearLayout itemWhatsapp;

  @NonNull
  public final AppCompatTextView txtShareWhatsapp;

  private ItemSocialWpBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgShareWhatsapp, @NonNull LinearLayout itemWhatsapp,
      @NonNull AppCompatTextView txtShareWhatsapp) {
    this.rootView = rootView;
    this.imgShareWhatsapp = imgShareWhatsapp;
    this.itemWhatsapp = itemWhatsapp;
    this.txtShareWhatsapp = txtShareWhatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialWpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialWpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent throws at addView, since parent is used
    // unchecked there.
    View root = inflater.inflate(R.layout.item_social_wp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialWpBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run image first, then text. When both are missing, only R.id.img_share_whatsapp is
    // reported, because the first break ends the block.
    missingId: {
      id = R.id.img_share_whatsapp;
      AppCompatImageView imgShareWhatsapp = rootView.findViewById(id);
      if (imgShareWhatsapp == null) {
        break missingId;
      }

      // Casting, not searching, so id is unchanged. A wrong root type throws ClassCastException
      // instead of the missing-view exception.
      LinearLayout itemWhatsapp = (LinearLayout) rootView;

      id = R.id.txt_share_whatsapp;
      AppCompatTextView txtShareWhatsapp = rootView.findViewById(id);
      if (txtShareWhatsapp == null) {
        break missingId;
      }

      return new ItemSocialWpBinding((LinearLayout) rootView, imgShareWhatsapp, itemWhatsapp,
          txtShareWhatsapp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
