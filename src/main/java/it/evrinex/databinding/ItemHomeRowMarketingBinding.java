/*
 * Binds item_home_row_marketing, whose root is itself the AppCompatImageView, so no child lookup
 * is done. bind casts the given view and stores it twice, as the root and as imgHomeMarketing.
 * Both inflate overloads create the view and pass it through bind.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ItemHomeRowMarketingBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  /**
   * Same object as rootView, so a change through either reference affects the one view.
   */
  @NonNull
  public final AppCompatImageView imgHomeMarketing;

  private ItemHomeRowMarketingBinding(@NonNull AppCompatImageView rootView,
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
  public static ItemHomeRowMarketingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeRowMarketingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. When attachToParent is true, the parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_home_row_marketing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeRowMarketingBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since no findViewById call exists here to fail first.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the supplied view is not an AppCompatImageView.
    AppCompatImageView imgHomeMarketing = (AppCompatImageView) rootView;

    return new ItemHomeRowMarketingBinding((AppCompatImageView) rootView, imgHomeMarketing);
  }
}
