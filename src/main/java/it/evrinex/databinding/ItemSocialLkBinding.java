/*
 * Binds the item_social_lk layout, exposing an image view, a text view and the root LinearLayout a
 * second time as itemLinkedin. The inflate overloads inflate detached, optionally add the root to
 * the parent, and hand it to bind. bind resolves the image view, aliases the root, then resolves
 * the text view. Any missing child stops binding with an exception that carries the child's
 * resource name.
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

public final class ItemSocialLkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgShareLinkedin;

  /**
   * The root itself, not a child. bind casts rootView and stores it here, so this field and
   * getRoot return the same object.
   */
  @NonNull
  public final LinearLayout itemLinkedin;

  @NonNull
  public final AppCompatTextView txtShareLinkedin;

  private ItemSocialLkBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgShareLinkedin, @NonNull LinearLayout itemLinkedin,
      @NonNull AppCompatTextView txtShareLinkedin) {
    this.rootView = rootView;
    this.imgShareLinkedin = imgShareLinkedin;
    this.itemLinkedin = itemLinkedin;
    this.txtShareLinkedin = txtShareLinkedin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialLkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialLkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws at the addView call below.
    View root = inflater.inflate(R.layout.item_social_lk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialLkBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image, then text. With both views absent, the break happens at the image,
    // and the message names R.id.img_share_linkedin.
    missingId: {
      id = R.id.img_share_linkedin;
      AppCompatImageView imgShareLinkedin = rootView.findViewById(id);
      if (imgShareLinkedin == null) {
        break missingId;
      }

      // Not a lookup, so no break is possible here; a root of another type fails with
      // ClassCastException.
      LinearLayout itemLinkedin = (LinearLayout) rootView;

      id = R.id.txt_share_linkedin;
      AppCompatTextView txtShareLinkedin = rootView.findViewById(id);
      if (txtShareLinkedin == null) {
        break missingId;
      }

      return new ItemSocialLkBinding((LinearLayout) rootView, imgShareLinkedin, itemLinkedin,
          txtShareLinkedin);
    }
    // id is read only after a break, so it always holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
