/*
 * Binds the fragment_mobile_special_calendar layout, whose root is a MotionLayout, to a
 * RecyclerView and a Spinner. inflate creates the tree and bind resolves both children, throwing
 * if either is absent.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class FragmentMobileSpecialCalendarBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final RecyclerView calendarRV;

  /**
   * Looked up under R.id.grouping_spinner; the field uses the camel-case form of that id.
   */
  @NonNull
  public final Spinner groupingSpinner;

  private FragmentMobileSpecialCalendarBinding(@NonNull MotionLayout rootView,
      @NonNull RecyclerView calendarRV, @NonNull Spinner groupingSpinner) {
    this.rootView = rootView;
    this.calendarRV = calendarRV;
    this.groupingSpinner = groupingSpinner;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileSpecialCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileSpecialCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the MotionLayout root itself; when attaching is
    // requested, it goes through addView on the parent.
    View root = inflater.inflate(R.layout.fragment_mobile_special_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileSpecialCalendarBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    // calendarRV is checked before grouping_spinner, so when both are missing the error names
    // calendarRV.
    missingId: {
      id = R.id.calendarRV;
      RecyclerView calendarRV = rootView.findViewById(id);
      if (calendarRV == null) {
        break missingId;
      }

      id = R.id.grouping_spinner;
      Spinner groupingSpinner = rootView.findViewById(id);
      if (groupingSpinner == null) {
        break missingId;
      }

      // The MotionLayout cast matches getRoot's narrowed return type; a root of another class
      // throws ClassCastException.
      return new FragmentMobileSpecialCalendarBinding((MotionLayout) rootView, calendarRV,
          groupingSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
