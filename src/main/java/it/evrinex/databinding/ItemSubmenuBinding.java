/*
 * Binds the submenu item layout, exposing a single text view next to the ConstraintLayout root.
 * Both inflate overloads inflate detached, optionally add the root to the parent, then call bind.
 * bind finds the text view by id and returns the binding, or throws with that id's resource name
 * if the text view is absent.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ItemSubmenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtSubmenuName;

  private ItemSubmenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtSubmenuName) {
    this.rootView = rootView;
    this.txtSubmenuName = txtSubmenuName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubmenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubmenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only, and attaching happens below, so attachToParent
    // set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_submenu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubmenuBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, a break here always reports R.id.txt_submenu_name.
    missingId: {
      id = R.id.txt_submenu_name;
      AppCompatTextView txtSubmenuName = rootView.findViewById(id);
      if (txtSubmenuName == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException.
      return new ItemSubmenuBinding((ConstraintLayout) rootView, txtSubmenuName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
