/*
 * Binds item_palimpsest_day, a layout made of one AppCompatTextView that is also its root. bind
 * checks for null and casts, and the text view field and the root field point to the same view.
 * Both inflate overloads inflate and then go through bind.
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

public final class ItemPalimpsestDayBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Alias of rootView, kept as a named field.
   */
  @NonNull
  public final AppCompatTextView txtPalimpsestDay;

  private ItemPalimpsestDayBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView txtPalimpsestDay) {
    this.rootView = rootView;
    this.txtPalimpsestDay = txtPalimpsestDay;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPalimpsestDayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPalimpsestDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false during inflation so the text view itself is returned. Attaching to a null
    // parent would throw.
    View root = inflater.inflate(R.layout.item_palimpsest_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPalimpsestDayBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is of another type.
    AppCompatTextView txtPalimpsestDay = (AppCompatTextView) rootView;

    return new ItemPalimpsestDayBinding((AppCompatTextView) rootView, txtPalimpsestDay);
  }
}
