/*
 * Binds the fragment_mobile_special_statistics layout, a MotionLayout root; only the grouping
 * Spinner and statisticRV are required. Four other views, a guideline, two labels and a separator,
 * are looked up without checks and stay null when the inflated layout lacks them. Binding
 * therefore succeeds whether or not they are present.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class FragmentMobileSpecialStatisticsBinding implements ViewBinding {
  @NonNull
  private final MotionLayout rootView;

  @NonNull
  public final Spinner groupingSpinner;

  @Nullable
  public final Guideline guideline;

  @Nullable
  public final AppCompatTextView scoreLabel;

  @Nullable
  public final View separator;

  @Nullable
  public final AppCompatTextView standingLabel;

  @NonNull
  public final RecyclerView statisticRV;

  private FragmentMobileSpecialStatisticsBinding(@NonNull MotionLayout rootView,
      @NonNull Spinner groupingSpinner, @Nullable Guideline guideline,
      @Nullable AppCompatTextView scoreLabel, @Nullable View separator,
      @Nullable AppCompatTextView standingLabel, @NonNull RecyclerView statisticRV) {
    this.rootView = rootView;
    this.groupingSpinner = groupingSpinner;
    this.guideline = guideline;
    this.scoreLabel = scoreLabel;
    this.separator = separator;
    this.standingLabel = standingLabel;
    this.statisticRV = statisticRV;
  }

  @Override
  @NonNull
  public MotionLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileSpecialStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileSpecialStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets the MotionLayout root; attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_mobile_special_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileSpecialStatisticsBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    // Only two lookups can break out of this block. A missing optional view never changes id, so
    // the error can name only grouping_spinner or statisticRV.
    missingId: {
      id = R.id.grouping_spinner;
      Spinner groupingSpinner = rootView.findViewById(id);
      if (groupingSpinner == null) {
        break missingId;
      }

      // Passes the id directly instead of assigning it to id, because an absent guideline is
      // allowed and must not be reported.
      Guideline guideline = rootView.findViewById(R.id.guideline);

      AppCompatTextView scoreLabel = rootView.findViewById(R.id.scoreLabel);

      View separator = rootView.findViewById(R.id.separator);

      AppCompatTextView standingLabel = rootView.findViewById(R.id.standingLabel);

      // Checked after the optional lookups. If grouping_spinner exists but statisticRV does not,
      // the message names statisticRV.
      id = R.id.statisticRV;
      RecyclerView statisticRV = rootView.findViewById(id);
      if (statisticRV == null) {
        break missingId;
      }

      return new FragmentMobileSpecialStatisticsBinding((MotionLayout) rootView, groupingSpinner,
          guideline, scoreLabel, separator, standingLabel, statisticRV);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
