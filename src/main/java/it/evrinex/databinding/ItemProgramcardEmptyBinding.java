/*
 * Wraps the item_programcard_empty layout, which has no child views to bind, so the holder keeps
 * only the root view.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The view of R.layout.item_programcard_empty (view binding): an empty row. */
public final class ItemProgramcardEmptyBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ItemProgramcardEmptyBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramcardEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramcardEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added to parent only on request, so parent still
    // supplies the layout params.
    View root = inflater.inflate(R.layout.item_programcard_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramcardEmptyBinding bind(@NonNull View rootView) {
    // The root is the only view required here. A null root throws NullPointerException with the
    // message rootView instead of building a holder.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemProgramcardEmptyBinding((View) rootView);
  }
}
