/*
 * Wraps the fragment_onair layout, holding eleven views: three plain views used as gradients and a
 * tooltip arrow, a nested menu layout, a title, a recycler view and the tooltip's container, close
 * image, message text and constraint Group. inflate builds the view tree and passes its root to
 * bind. bind looks up every id in the fixed order of its steps and stores each result unchanged.
 * All eleven views are required, so the first one missing stops binding with a
 * NullPointerException naming its id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentOnairBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View fields accept any view type carrying the id; no narrower type is checked for the
   * two gradients or the tooltip arrow.
   */
  @NonNull
  public final View gradientBottomFragmentAz;

  @NonNull
  public final View gradientTooltipBackground;

  @NonNull
  public final View gradientTopFragmentAz;

  /**
   * A ConstraintLayout nested inside the root, distinct from rootView; findViewById searches the
   * whole subtree, so nested views are found as well as direct children.
   */
  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final AppCompatTextView pageTitleTextView;

  @NonNull
  public final RecyclerView rvOnAir;

  @NonNull
  public final View tooltipArrowView;

  @NonNull
  public final AppCompatImageView tooltipCloseImage;

  @NonNull
  public final ConstraintLayout tooltipContainer;

  /**
   * A ConstraintLayout Group is a helper that lists other views by id and applies visibility
   * changes to them together; the views it references are set in the layout, not here.
   */
  @NonNull
  public final Group tooltipGroup;

  @NonNull
  public final AppCompatTextView tooltipMessageTextView;

  /**
   * Private, so instances come only from bind once all eleven views have been located.
   */
  private FragmentOnairBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final View gradientBottomFragmentAz, @NonNull final View gradientTooltipBackground,
      @NonNull final View gradientTopFragmentAz, @NonNull final ConstraintLayout menuLayout,
      @NonNull final AppCompatTextView pageTitleTextView, @NonNull final RecyclerView rvOnAir,
      @NonNull final View tooltipArrowView, @NonNull final AppCompatImageView tooltipCloseImage,
      @NonNull final ConstraintLayout tooltipContainer, @NonNull final Group tooltipGroup,
      @NonNull final AppCompatTextView tooltipMessageTextView) {
    this.rootView = rootView;
    this.gradientBottomFragmentAz = gradientBottomFragmentAz;
    this.gradientTooltipBackground = gradientTooltipBackground;
    this.gradientTopFragmentAz = gradientTopFragmentAz;
    this.menuLayout = menuLayout;
    this.pageTitleTextView = pageTitleTextView;
    this.rvOnAir = rvOnAir;
    this.tooltipArrowView = tooltipArrowView;
    this.tooltipCloseImage = tooltipCloseImage;
    this.tooltipContainer = tooltipContainer;
    this.tooltipGroup = tooltipGroup;
    this.tooltipMessageTextView = tooltipMessageTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnairBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the returned view is this layout's root rather than the
    // parent; attaching is done by hand afterwards and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_onair, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnairBinding bind(@NonNull View rootView) {
    int id;
    // The steps run strictly in order and each sets id before searching, so only the first absent
    // view is reported even if several are missing; with both rv_onAir and tooltip_group absent,
    // the block exits at rv_onAir and the message names only that id.
    missingId: {
      id = R.id.gradient_bottom_fragment_az;
      View gradientBottomFragmentAz = rootView.findViewById(id);
      if (gradientBottomFragmentAz == null) {
        break missingId;
      }

      id = R.id.gradient_tooltip_background;
      View gradientTooltipBackground = rootView.findViewById(id);
      if (gradientTooltipBackground == null) {
        break missingId;
      }

      id = R.id.gradient_top_fragment_az;
      View gradientTopFragmentAz = rootView.findViewById(id);
      if (gradientTopFragmentAz == null) {
        break missingId;
      }

      // The declared type must match the view found under this id, or the implicit cast from
      // findViewById throws ClassCastException rather than a missing-id error.
      id = R.id.menu_layout;
      ConstraintLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.page_title_textView;
      AppCompatTextView pageTitleTextView = rootView.findViewById(id);
      if (pageTitleTextView == null) {
        break missingId;
      }

      id = R.id.rv_onAir;
      RecyclerView rvOnAir = rootView.findViewById(id);
      if (rvOnAir == null) {
        break missingId;
      }

      id = R.id.tooltip_arrow_view;
      View tooltipArrowView = rootView.findViewById(id);
      if (tooltipArrowView == null) {
        break missingId;
      }

      id = R.id.tooltip_close_image;
      AppCompatImageView tooltipCloseImage = rootView.findViewById(id);
      if (tooltipCloseImage == null) {
        break missingId;
      }

      // The tooltip container, like the menu layout, is looked up by id within the root's subtree.
      id = R.id.tooltip_container;
      ConstraintLayout tooltipContainer = rootView.findViewById(id);
      if (tooltipContainer == null) {
        break missingId;
      }

      // Group is looked up like any other view and must exist in the layout, even though it holds
      // no visible content of its own.
      id = R.id.tooltip_group;
      Group tooltipGroup = rootView.findViewById(id);
      if (tooltipGroup == null) {
        break missingId;
      }

      id = R.id.tooltip_message_textView;
      AppCompatTextView tooltipMessageTextView = rootView.findViewById(id);
      if (tooltipMessageTextView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException.
      return new FragmentOnairBinding((ConstraintLayout) rootView, gradientBottomFragmentAz,
          gradientTooltipBackground, gradientTopFragmentAz, menuLayout, pageTitleTextView, rvOnAir,
          tooltipArrowView, tooltipCloseImage, tooltipContainer, tooltipGroup,
          tooltipMessageTextView);
    }
    // Reached only through a break; turns the id of the failed step into its package:type/entry
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
