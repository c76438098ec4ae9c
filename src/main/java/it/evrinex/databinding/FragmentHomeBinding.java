/*
 * Wraps the fragment_home layout, holding a button, a recycler view and a swipe-refresh container
 * in final fields. inflate builds the view tree and passes its root to bind, which finds all three
 * by id in order. bind returns the binding only when every view is present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSpecial;

  @NonNull
  public final RecyclerView rvHome;

  @NonNull
  public final SwipeRefreshLayout swHome;

  /**
   * Private, so bind is the single entry point and every field is non-null by the time it is set.
   */
  private FragmentHomeBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton btnSpecial, @NonNull final RecyclerView rvHome,
      @NonNull final SwipeRefreshLayout swHome) {
    this.rootView = rootView;
    this.btnSpecial = btnSpecial;
    this.rvHome = rvHome;
    this.swHome = swHome;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is the layout's own root; attachment
    // is done afterwards by hand and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // id records the view being sought at each step, so a break reports exactly the lookup that
    // failed; if sw_home is absent, the message names sw_home.
    missingId: {
      id = R.id.btn_special;
      AppCompatButton btnSpecial = rootView.findViewById(id);
      if (btnSpecial == null) {
        break missingId;
      }

      id = R.id.rv_home;
      RecyclerView rvHome = rootView.findViewById(id);
      if (rvHome == null) {
        break missingId;
      }

      id = R.id.sw_home;
      SwipeRefreshLayout swHome = rootView.findViewById(id);
      if (swHome == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, btnSpecial, rvHome, swHome);
    }
    // Converts the failed integer id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
