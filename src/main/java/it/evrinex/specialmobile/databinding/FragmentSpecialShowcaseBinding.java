/*
 * Binds the fragment_special_showcase layout, a ConstraintLayout root, to its only RecyclerView
 * showcaseRV. inflate creates the tree and bind returns the wrapper, or throws when showcaseRV is
 * missing.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class FragmentSpecialShowcaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView showcaseRV;

  private FragmentSpecialShowcaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView showcaseRV) {
    this.rootView = rootView;
    this.showcaseRV = showcaseRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialShowcaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialShowcaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_special_showcase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialShowcaseBinding bind(@NonNull View rootView) {
    int id = R.id.showcaseRV;
    RecyclerView showcaseRV = rootView.findViewById(id);
    // Only one child is required, so the check throws straight away, putting the resource name of
    // R.id.showcaseRV into the message.
    if (showcaseRV == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // getRoot later returns this same cast ConstraintLayout; a root of another class throws
    // ClassCastException here.
    return new FragmentSpecialShowcaseBinding((ConstraintLayout) rootView, showcaseRV);
  }
}
