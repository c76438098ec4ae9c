/*
 * Binds item_on_air_menu: a ConstraintLayout root with an icon image view and a label text view.
 * bind finds the two children by id and throws with the missing id's name if either is absent. It
 * exposes the root twice, through getRoot and as mainContainer. Both inflate overloads create the
 * tree and end in bind.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ItemOnAirMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconImageView;

  @NonNull
  public final AppCompatTextView labelTextView;

  /**
   * Refers to the root itself, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout mainContainer;

  private ItemOnAirMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconImageView, @NonNull AppCompatTextView labelTextView,
      @NonNull ConstraintLayout mainContainer) {
    this.rootView = rootView;
    this.iconImageView = iconImageView;
    this.labelTextView = labelTextView;
    this.mainContainer = mainContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnAirMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnAirMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned view is the item root. addView then attaches it
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_on_air_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnAirMenuBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // If the icon is found but label_textView is missing, id is R.id.label_textView when the block
    // breaks, and the exception names that resource.
    missingId: {
      id = R.id.icon_imageView;
      AppCompatImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.label_textView;
      AppCompatTextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      // No lookup is needed because the root is this container. A root that is not a
      // ConstraintLayout fails this cast with ClassCastException.
      ConstraintLayout mainContainer = (ConstraintLayout) rootView;

      return new ItemOnAirMenuBinding((ConstraintLayout) rootView, iconImageView, labelTextView,
          mainContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
