/*
 * Binds the fragment_typology_page layout: a nested header binding, a RecyclerView and a
 * SwipeRefreshLayout under a ConstraintLayout root. bind checks the three ids in order and wraps
 * the header with HeaderSingleTitleBlackBinding.bind. If a child is missing, it throws with the
 * name of the first id not found.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentTypologyPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a binding for the header child instead of the view itself, so the header's own views are
   * reached through it.
   */
  @NonNull
  public final HeaderSingleTitleBlackBinding headerTitle;

  @NonNull
  public final RecyclerView rvTypology;

  @NonNull
  public final SwipeRefreshLayout swTypology;

  private FragmentTypologyPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderSingleTitleBlackBinding headerTitle, @NonNull RecyclerView rvTypology,
      @NonNull SwipeRefreshLayout swTypology) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.rvTypology = rvTypology;
    this.swTypology = swTypology;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTypologyPageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTypologyPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does so when asked, and a null parent throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_typology_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTypologyPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.headerTitle;
      // Kept as a plain View, since it is only passed on to HeaderSingleTitleBlackBinding.bind.
      View headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }
      // Exceptions from the nested bind are not caught and leave this method before the later
      // lookups run.
      HeaderSingleTitleBlackBinding binding_headerTitle = HeaderSingleTitleBlackBinding.bind(headerTitle);

      id = R.id.rv_typology;
      RecyclerView rvTypology = rootView.findViewById(id);
      if (rvTypology == null) {
        break missingId;
      }

      id = R.id.sw_typology;
      SwipeRefreshLayout swTypology = rootView.findViewById(id);
      if (swTypology == null) {
        break missingId;
      }

      // The root cast runs last, so a wrong root type gives ClassCastException only after all
      // three children were found.
      return new FragmentTypologyPageBinding((ConstraintLayout) rootView, binding_headerTitle,
          rvTypology, swTypology);
    }
    // For example, if headerTitle and rv_typology exist but sw_typology does not, id is
    // R.id.sw_typology, and its resource name is in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
