/*
 * Binds the main screen's layout. It holds the bottom navigation, the navigation host container, a
 * tooltip made of several views, and three included layouts that each get their own binding. bind
 * checks each required id in a fixed order, stops at the first one absent and throws with its
 * resource name. The included layouts are handed to BarDownloadBinding, LoadingBottomBinding and
 * LoadingCentralBinding, whose bind calls can throw for their own inner views. Both inflate
 * overloads inflate detached and end in the same bind.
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
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.evrinex.R;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavMain;

  @NonNull
  public final View gradientTooltipBackground;

  @NonNull
  public final FragmentContainerView navHostContainer;

  /**
   * The same object as the root view, not a separate child, so this field and getRoot() return one
   * instance.
   */
  @NonNull
  public final ConstraintLayout rootMainActivity;

  @NonNull
  public final View tooltipArrowView;

  @NonNull
  public final AppCompatImageView tooltipCloseImage;

  @NonNull
  public final ConstraintLayout tooltipContainer;

  /**
   * A ConstraintLayout Group, so setting its visibility shows or hides all of its member views, as
   * listed in the layout, together.
   */
  @NonNull
  public final Group tooltipGroup;

  @NonNull
  public final AppCompatImageView tooltipImage;

  @NonNull
  public final AppCompatTextView tooltipMessageTextView;

  @NonNull
  public final AppCompatTextView tooltipTitleTextView;

  /**
   * The included download bar is bound through its own binding class, so its inner views are
   * reached as fields of viewBarDownload.
   */
  @NonNull
  public final BarDownloadBinding viewBarDownload;

  @NonNull
  public final LoadingBottomBinding viewLoadingBottom;

  @NonNull
  public final LoadingCentralBinding viewLoadingCentral;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavMain, @NonNull View gradientTooltipBackground,
      @NonNull FragmentContainerView navHostContainer, @NonNull ConstraintLayout rootMainActivity,
      @NonNull View tooltipArrowView, @NonNull AppCompatImageView tooltipCloseImage,
      @NonNull ConstraintLayout tooltipContainer, @NonNull Group tooltipGroup,
      @NonNull AppCompatImageView tooltipImage,
      @NonNull AppCompatTextView tooltipMessageTextView,
      @NonNull AppCompatTextView tooltipTitleTextView, @NonNull BarDownloadBinding viewBarDownload,
      @NonNull LoadingBottomBinding viewLoadingBottom,
      @NonNull LoadingCentralBinding viewLoadingCentral) {
    this.rootView = rootView;
    this.bottomNavMain = bottomNavMain;
    this.gradientTooltipBackground = gradientTooltipBackground;
    this.navHostContainer = navHostContainer;
    this.rootMainActivity = rootMainActivity;
    this.tooltipArrowView = tooltipArrowView;
    this.tooltipCloseImage = tooltipCloseImage;
    this.tooltipContainer = tooltipContainer;
    this.tooltipGroup = tooltipGroup;
    this.tooltipImage = tooltipImage;
    this.tooltipMessageTextView = tooltipMessageTextView;
    this.tooltipTitleTextView = tooltipTitleTextView;
    this.viewBarDownload = viewBarDownload;
    this.viewLoadingBottom = viewLoadingBottom;
    this.viewLoadingCentral = viewLoadingCentral;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. attachToParent true with a null parent
    // would call addView on null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id variable always holds the id under check, so a break leaves it on the missing view.
    // Order decides the message: with both tooltip_image and viewBarDownload absent, the error
    // names tooltip_image because it is checked first.
    missingId: {
      id = R.id.bottomNav_main;
      BottomNavigationView bottomNavMain = rootView.findViewById(id);
      if (bottomNavMain == null) {
        break missingId;
      }

      id = R.id.gradient_tooltip_background;
      View gradientTooltipBackground = rootView.findViewById(id);
      if (gradientTooltipBackground == null) {
        break missingId;
      }

      id = R.id.nav_host_container;
      FragmentContainerView navHostContainer = rootView.findViewById(id);
      if (navHostContainer == null) {
        break missingId;
      }

      // No lookup is done for rootMainActivity; the root view is cast and reused, so this step can
      // never break out of the block.
      ConstraintLayout rootMainActivity = (ConstraintLayout) rootView;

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

      id = R.id.tooltip_container;
      ConstraintLayout tooltipContainer = rootView.findViewById(id);
      if (tooltipContainer == null) {
        break missingId;
      }

      id = R.id.tooltip_group;
      Group tooltipGroup = rootView.findViewById(id);
      if (tooltipGroup == null) {
        break missingId;
      }

      id = R.id.tooltip_image;
      AppCompatImageView tooltipImage = rootView.findViewById(id);
      if (tooltipImage == null) {
        break missingId;
      }

      id = R.id.tooltip_message_textView;
      AppCompatTextView tooltipMessageTextView = rootView.findViewById(id);
      if (tooltipMessageTextView == null) {
        break missingId;
      }

      id = R.id.tooltip_title_textView;
      AppCompatTextView tooltipTitleTextView = rootView.findViewById(id);
      if (tooltipTitleTextView == null) {
        break missingId;
      }

      id = R.id.viewBarDownload;
      View viewBarDownload = rootView.findViewById(id);
      if (viewBarDownload == null) {
        break missingId;
      }
      // Only the include's root is checked here. BarDownloadBinding.bind then checks the bar's
      // inner views and, if one is absent, throws its own exception naming an id inside the
      // include.
      BarDownloadBinding binding_viewBarDownload = BarDownloadBinding.bind(viewBarDownload);

      id = R.id.viewLoadingBottom;
      View viewLoadingBottom = rootView.findViewById(id);
      if (viewLoadingBottom == null) {
        break missingId;
      }
      // The same two-stage check applies to the bottom loading include, and then to the central
      // one below.
      LoadingBottomBinding binding_viewLoadingBottom = LoadingBottomBinding.bind(viewLoadingBottom);

      id = R.id.viewLoadingCentral;
      View viewLoadingCentral = rootView.findViewById(id);
      if (viewLoadingCentral == null) {
        break missingId;
      }
      LoadingCentralBinding binding_viewLoadingCentral = LoadingCentralBinding.bind(viewLoadingCentral);

      // The root is cast again for the rootView field; it is the same ConstraintLayout passed as
      // rootMainActivity.
      return new ActivityMainBinding((ConstraintLayout) rootView, bottomNavMain,
          gradientTooltipBackground, navHostContainer, rootMainActivity, tooltipArrowView,
          tooltipCloseImage, tooltipContainer, tooltipGroup, tooltipImage, tooltipMessageTextView,
          tooltipTitleTextView, binding_viewBarDownload, binding_viewLoadingBottom,
          binding_viewLoadingCentral);
    }
    // This is reached only through a break, so id is always one of the ids assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
