/*
 * Binds the item_social_link layout, exposing an image view, a text view and the root LinearLayout
 * again as itemCopy. Both inflate overloads end in bind. bind finds the image view by id, takes
 * the root itself as itemCopy, then finds the text view. It returns a fully populated binding or
 * throws an exception naming the first id that was not found.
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

public final class ItemSocialLinkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgShareCopy;

  /**
   * Refers to the same LinearLayout as rootView. It is never searched for, so bind cannot fail on
   * its account through a missing id.
   */
  @NonNull
  public final LinearLayout itemCopy;

  @NonNull
  public final AppCompatTextView txtShareCopy;

  private ItemSocialLinkBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgShareCopy, @NonNull LinearLayout itemCopy,
      @NonNull AppCompatTextView txtShareCopy) {
    this.rootView = rootView;
    this.imgShareCopy = imgShareCopy;
    this.itemCopy = itemCopy;
    this.txtShareCopy = txtShareCopy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSocialLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSocialLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root; adding it is left to the check below,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_social_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSocialLinkBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block carries the last assigned id to the error path. For example,
    // a missing R.id.txt_share_copy is reported by that resource's name.
    missingId: {
      id = R.id.img_share_copy;
      AppCompatImageView imgShareCopy = rootView.findViewById(id);
      if (imgShareCopy == null) {
        break missingId;
      }

      // Skips findViewById, so id is not updated. A wrong root type surfaces as
      // ClassCastException, not as a missing-view error.
      LinearLayout itemCopy = (LinearLayout) rootView;

      id = R.id.txt_share_copy;
      AppCompatTextView txtShareCopy = rootView.findViewById(id);
      if (txtShareCopy == null) {
        break missingId;
      }

      return new ItemSocialLinkBinding((LinearLayout) rootView, imgShareCopy, itemCopy,
          txtShareCopy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
