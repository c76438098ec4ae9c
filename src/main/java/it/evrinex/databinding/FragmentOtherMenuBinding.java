/*
 * Wraps the fragment_other_menu layout, whose root is itself a RecyclerView. bind therefore does
 * no id lookup: it casts the given view and stores the same object as both the root and
 * rvOtherMenu.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentOtherMenuBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvOtherMenu;

  /**
   * Private, so bind is the only way to create an instance; both arguments refer to the same view.
   */
  private FragmentOtherMenuBinding(@NonNull final RecyclerView rootView,
      @NonNull final RecyclerView rvOtherMenu) {
    this.rootView = rootView;
    this.rvOtherMenu = rvOtherMenu;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the RecyclerView root; attachToParent true
    // needs a non-null parent for the manual addView.
    View root = inflater.inflate(R.layout.fragment_other_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherMenuBinding bind(@NonNull View rootView) {
    // An explicit check, despite @NonNull, turns a null argument into a NullPointerException with
    // the message rootView instead of a failure at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id check is done, so any RecyclerView root is accepted, and a root of any other type
    // throws ClassCastException here.
    RecyclerView rvOtherMenu = (RecyclerView) rootView;

    return new FragmentOtherMenuBinding((RecyclerView) rootView, rvOtherMenu);
  }
}
