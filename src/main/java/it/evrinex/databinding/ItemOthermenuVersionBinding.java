/*
 * Binds item_othermenu_version: one required text view under a ConstraintLayout root. Both inflate
 * overloads end in bind, which looks up that text view by id and throws with the id's resource
 * name if it is absent.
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

public final class ItemOthermenuVersionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView txtOtherMenuVersion;

  private ItemOthermenuVersionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView txtOtherMenuVersion) {
    this.rootView = rootView;
    this.txtOtherMenuVersion = txtOtherMenuVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOthermenuVersionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no container and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOthermenuVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here keeps the inflated item root as the result. The explicit addView attaches it
    // afterwards and requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.item_othermenu_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOthermenuVersionBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // There is a single lookup, so id can only be R.id.txt_otherMenu_version when the break is
    // taken, and the exception always names that view.
    missingId: {
      id = R.id.txt_otherMenu_version;
      AppCompatTextView txtOtherMenuVersion = rootView.findViewById(id);
      if (txtOtherMenuVersion == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ItemOthermenuVersionBinding((ConstraintLayout) rootView, txtOtherMenuVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
