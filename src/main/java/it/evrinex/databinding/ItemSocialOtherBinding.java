/*
 * Binds the item_social_other layout, exposing an image view, a text view and the root
 * LinearLayout once more as itemMore. Both inflate overloads inflate without attaching, then call
 * bind. bind checks the image view, reuses the root for itemMore, then checks the text view. It
 * returns a complete binding or throws, naming the first missing id.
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

public final class ItemSocialOtherBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgShareMore;

  /**
   * Holds the same LinearLayout as rootView. bind takes it from the root rather than by id, so it
   * has no separate missing-view check.
   */
  @NonNull
  public final LinearLayout itemMore;

  @NonNull
  public final AppCompatTextView txtShareMore;

  private ItemSocialOtherBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgShareMore, @NonNull LinearLayout itemMore,
      @NonNull AppCompatTextView txtShareMore) {
    this.rootView = rootView;
    this.imgShareMore = imgShareMore;
    this.itemMore = itemMore;
    this.txtShareMore = txtShareMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialOtherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialOtherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. When attachToParent is true, the root is added
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_social_other, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialOtherBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before searching, so a break leaves id on the view that was not found; a
    // missing text view, for example, leaves R.id.txt_share_more.
    missingId: {
      id = R.id.img_share_more;
      AppCompatImageView imgShareMore = rootView.findViewById(id);
      if (imgShareMore == null) {
        break missingId;
      }

      // The root is cast here without a lookup; id keeps the image id, and a non-LinearLayout root
      // throws ClassCastException.
      LinearLayout itemMore = (LinearLayout) rootView;

      id = R.id.txt_share_more;
      AppCompatTextView txtShareMore = rootView.findViewById(id);
      if (txtShareMore == null) {
        break missingId;
      }

      return new ItemSocialOtherBinding((LinearLayout) rootView, imgShareMore, itemMore,
          txtShareMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
