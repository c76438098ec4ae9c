/*
 * Binds the item_social_tw layout, exposing an image view, a text view and the root LinearLayout
 * under the name itemTwitter. The inflate overloads end in bind, which also accepts an existing
 * view. bind finds the image view, aliases the root, then finds the text view. It either fills all
 * fields or throws an exception that names the first id it failed to find.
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

public final class ItemSocialTwBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgShareTwitter;

  /**
   * Same instance as rootView, taken from the root in bind and never searched for by id.
   */
  @NonNull
  public final LinearLayout itemTwitter;

  @NonNull
  public final AppCompatTextView txtShareTwitter;

  private ItemSocialTwBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgShareTwitter, @NonNull LinearLayout itemTwitter,
      @NonNull AppCompatTextView txtShareTwitter) {
    this.rootView = rootView;
    this.imgShareTwitter = imgShareTwitter;
    this.itemTwitter = itemTwitter;
    this.txtShareTwitter = txtShareTwitter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialTwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialTwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind runs before any attach. A true attachToParent needs a
    // non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_social_tw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialTwBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump to one error path. If the image is missing, id
    // holds R.id.img_share_twitter and the text view is never searched for.
    missingId: {
      id = R.id.img_share_twitter;
      AppCompatImageView imgShareTwitter = rootView.findViewById(id);
      if (imgShareTwitter == null) {
        break missingId;
      }

      // No findViewById call, so this line cannot cause a break. A root that is not a LinearLayout
      // fails with ClassCastException.
      LinearLayout itemTwitter = (LinearLayout) rootView;

      id = R.id.txt_share_twitter;
      AppCompatTextView txtShareTwitter = rootView.findViewById(id);
      if (txtShareTwitter == null) {
        break missingId;
      }

      return new ItemSocialTwBinding((LinearLayout) rootView, imgShareTwitter, itemTwitter,
          txtShareTwitter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
