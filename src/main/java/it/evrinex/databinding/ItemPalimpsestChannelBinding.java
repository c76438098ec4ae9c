/*
 * Binds item_palimpsest_channel, whose root is itself an AppCompatTextView. bind does no id
 * lookup: it checks for null, casts once for each field, and stores the same view as both the root
 * and txtPalimpsestChannel. Both inflate overloads create that view and pass it to bind.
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

public final class ItemPalimpsestChannelBinding implements ViewBinding {
  @NonNull
  private final AppCompatTextView rootView;

  /**
   * Same instance as rootView.
   */
  @NonNull
  public final AppCompatTextView txtPalimpsestChannel;

  private ItemPalimpsestChannelBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView txtPalimpsestChannel) {
    this.rootView = rootView;
    this.txtPalimpsestChannel = txtPalimpsestChannel;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPalimpsestChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPalimpsestChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation. addView below attaches it and requires a non-null parent.
    View root = inflater.inflate(R.layout.item_palimpsest_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPalimpsestChannelBinding bind(@NonNull View rootView) {
    // Checked explicitly because no lookup would otherwise fail on null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not an AppCompatTextView.
    AppCompatTextView txtPalimpsestChannel = (AppCompatTextView) rootView;

    return new ItemPalimpsestChannelBinding((AppCompatTextView) rootView, txtPalimpsestChannel);
  }
}
