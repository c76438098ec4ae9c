/*
 * Wraps the item_row_marketing layout, whose root is itself the single image view, so no child
 * lookups are made. inflate builds the tree and hands the root to bind, which casts it into both
 * fields.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ItemRowMarketingBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView imgHomeMarketing;

  private ItemRowMarketingBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imgHomeMarketing) {
    this.rootView = rootView;
    this.imgHomeMarketing = imgHomeMarketing;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowMarketingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowMarketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_row_marketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowMarketingBinding bind(@NonNull View rootView) {
    // No findViewById call runs that could fail first, so this check is what turns a null root
    // into a NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Same object as the root; a root that is not an AppCompatImageView throws ClassCastException.
    AppCompatImageView imgHomeMarketing = (AppCompatImageView) rootView;

    return new ItemRowMarketingBinding((AppCompatImageView) rootView, imgHomeMarketing);
  }
}
