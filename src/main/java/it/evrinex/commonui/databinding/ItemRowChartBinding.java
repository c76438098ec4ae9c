/*
 * Binds a chart row layout: a position label in an outlined text view, a guideline, a portrait
 * image and a nested not-available section. bind looks up each child once. It wraps the
 * not_available child in its own ViewNotAvailablePortraitBinding, so that section's inner views
 * are reached through that object. Inflation always goes through bind, so a view missing from the
 * layout raises an exception when the binding is created rather than later.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;
import it.evrinex.commonui.views.OutlinedTextView;

public final class ItemRowChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OutlinedTextView chartPos;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView imgHomePortrait;

  /**
   * A nested binding rather than a raw view; it is built from the view found under not_available.
   */
  @NonNull
  public final ViewNotAvailablePortraitBinding notAvailable;

  private ItemRowChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull OutlinedTextView chartPos, @NonNull Guideline guideline,
      @NonNull AppCompatImageView imgHomePortrait,
      @NonNull ViewNotAvailablePortraitBinding notAvailable) {
    this.rootView = rootView;
    this.chartPos = chartPos;
    this.guideline = guideline;
    this.imgHomePortrait = imgHomePortrait;
    this.notAvailable = notAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowChartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowChartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives the row's own root; the optional parent only provides
    // layout params. Attaching happens next only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_row_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowChartBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.chart_pos;
      OutlinedTextView chartPos = rootView.findViewById(id);
      if (chartPos == null) {
        break missingId;
      }

      // The guideline is required as well: if the layout lacks it, binding fails even though it
      // only helps position other views.
      id = R.id.guideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.img_home_portrait;
      AppCompatImageView imgHomePortrait = rootView.findViewById(id);
      if (imgHomePortrait == null) {
        break missingId;
      }

      id = R.id.not_available;
      View notAvailable = rootView.findViewById(id);
      if (notAvailable == null) {
        break missingId;
      }
      // Runs only after not_available was found, so the nested bind always receives a non-null
      // view.
      ViewNotAvailablePortraitBinding binding_notAvailable = ViewNotAvailablePortraitBinding.bind(notAvailable);

      return new ItemRowChartBinding((ConstraintLayout) rootView, chartPos, guideline,
          imgHomePortrait, binding_notAvailable);
    }
    // Reached only through a break; id still holds the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
