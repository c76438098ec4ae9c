/*
 * Binds the fragment_mobile_special_teams layout, a ConstraintLayout root, to its single
 * RecyclerView. inflate builds the tree, and bind returns the wrapper or throws if teamsRV is
 * absent.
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

public final class FragmentMobileSpecialTeamsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView teamsRV;

  private FragmentMobileSpecialTeamsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView teamsRV) {
    this.rootView = rootView;
    this.teamsRV = teamsRV;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileSpecialTeamsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileSpecialTeamsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so bind receives the layout root; attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_mobile_special_teams, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileSpecialTeamsBinding bind(@NonNull View rootView) {
    int id = R.id.teamsRV;
    RecyclerView teamsRV = rootView.findViewById(id);
    // With one required view there is no labeled block: the lookup is tested directly, and a miss
    // throws NullPointerException carrying teamsRV's resource name.
    if (teamsRV == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The ConstraintLayout cast runs only after the lookup succeeds; a root of another type throws
    // ClassCastException here.
    return new FragmentMobileSpecialTeamsBinding((ConstraintLayout) rootView, teamsRV);
  }
}
