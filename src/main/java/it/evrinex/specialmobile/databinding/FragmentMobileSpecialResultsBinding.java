/*
 * Binds the fragment_mobile_special_results layout, a MotionLayout root, to six required children.
 * These are a grouping Spinner, RecyclerViews for results and standings, a LinearLayout, a
 * NestedScrollView and a plain view. inflate builds the tree, and bind resolves the children in a
 * fixed order, throwing on the first that is absent.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class FragmentMobileSpecialResultsBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final Spinner groupingSpinner;

  @NonNull
  public final RecyclerView resultsRV;

  @NonNull
  public final LinearLayout rvContainer;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final RecyclerView standingsRV;

  /**
   * Declared as plain View, so bind accepts any view class under R.id.view.
   */
  @NonNull
  public final View view;

  private FragmentMobileSpecialResultsBinding(@NonNull MotionLayout rootView,
      @NonNull Spinner groupingSpinner, @NonNull RecyclerView resultsRV,
      @NonNull LinearLayout rvContainer, @NonNull NestedScrollView scroll,
      @NonNull RecyclerView standingsRV, @NonNull View view) {
    this.rootView = rootView;
    this.groupingSpinner = groupingSpinner;
    this.resultsRV = resultsRV;
    this.rvContainer = rvContainer;
    this.scroll = scroll;
    this.standingsRV = standingsRV;
    this.view = view;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileSpecialResultsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileSpecialResultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false lets the parent shape the root's layout
    // params, while still returning the MotionLayout root that bind casts.
    View root = inflater.inflate(R.layout.fragment_mobile_special_results, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileSpecialResultsBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    // Children are checked in the listed order. For example, with scroll and view both absent, id
    // ends as R.id.scroll and only that name reaches the message.
    missingId: {
      id = R.id.grouping_spinner;
      Spinner groupingSpinner = rootView.findViewById(id);
      if (groupingSpinner == null) {
        break missingId;
      }

      id = R.id.resultsRV;
      RecyclerView resultsRV = rootView.findViewById(id);
      if (resultsRV == null) {
        break missingId;
      }

      id = R.id.rvContainer;
      // The assignment casts findViewById's result to LinearLayout, so a view of another class
      // under R.id.rvContainer throws ClassCastException instead of counting as missing.
      LinearLayout rvContainer = rootView.findViewById(id);
      if (rvContainer == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.standingsRV;
      RecyclerView standingsRV = rootView.findViewById(id);
      if (standingsRV == null) {
        break missingId;
      }

      id = R.id.view;
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      return new FragmentMobileSpecialResultsBinding((MotionLayout) rootView, groupingSpinner,
          resultsRV, rvContainer, scroll, standingsRV, view);
    }
    // Reached only through a break, with id still holding the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
