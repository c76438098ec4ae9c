/*
 * Binds the fragment_special_catalog layout, a ConstraintLayout root, to its one RecyclerView
 * catalogRV. inflate creates the tree and bind wraps it, throwing when catalogRV cannot be found.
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

public final class FragmentSpecialCatalogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView catalogRV;

  private FragmentSpecialCatalogBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView catalogRV) {
    this.rootView = rootView;
    this.catalogRV = catalogRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialCatalogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialCatalogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root; the parent, if given, only
    // supplies layout params until addView attaches it.
    View root = inflater.inflate(R.layout.fragment_special_catalog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialCatalogBinding bind(@NonNull View rootView) {
    int id = R.id.catalogRV;
    RecyclerView catalogRV = rootView.findViewById(id);
    // A single required child needs no label or break: a miss is turned directly into a
    // NullPointerException naming R.id.catalogRV.
    if (catalogRV == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is cast only after the lookup succeeds, so a missing catalogRV is reported before
    // any type mismatch of the root.
    return new FragmentSpecialCatalogBinding((ConstraintLayout) rootView, catalogRV);
  }
}
