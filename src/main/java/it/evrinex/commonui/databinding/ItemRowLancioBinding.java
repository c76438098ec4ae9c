/*
 * Wraps a row layout whose root is a single image view, exposing that view both as the root and as
 * imgLancio. bind makes no child lookups; it only checks the root for null and casts it.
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

public final class ItemRowLancioBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  /**
   * The same object as the root view: both references point to one AppCompatImageView.
   */
  @NonNull
  public final AppCompatImageView imgLancio;

  private ItemRowLancioBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView imgLancio) {
    this.rootView = rootView;
    this.imgLancio = imgLancio;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowLancioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowLancioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only when attachToParent is true, which requires
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_row_lancio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowLancioBinding bind(@NonNull View rootView) {
    // An explicit null check, because there is no id lookup whose failure could report a missing
    // view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root view itself is the image.
    AppCompatImageView imgLancio = (AppCompatImageView) rootView;

    // Both casts succeed or fail together; a root that is not an AppCompatImageView throws
    // ClassCastException before any binding exists.
    return new ItemRowLancioBinding((AppCompatImageView) rootView, imgLancio);
  }
}
