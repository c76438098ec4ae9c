/*
 * Wraps a layout whose root is itself the single text view, so no child lookups are needed and
 * bind never reports a missing id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

import java.util.Objects;

public final class ItemAzIndexBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same object as rootView, because bind passes the root for both arguments.
   */
  @NonNull
  public final AppCompatTextView txtAzIndex;

  private ItemAzIndexBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView txtAzIndex) {
    this.rootView = rootView;
    this.txtAzIndex = txtAzIndex;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAzIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAzIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_az_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAzIndexBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView, before the
    // cast below.
    Objects.requireNonNull(rootView, "rootView");
    // A root of any type other than AppCompatTextView throws ClassCastException here.
    AppCompatTextView rootView_ = (AppCompatTextView) rootView;

    return new ItemAzIndexBinding((AppCompatTextView) rootView, rootView_);
  }
}
