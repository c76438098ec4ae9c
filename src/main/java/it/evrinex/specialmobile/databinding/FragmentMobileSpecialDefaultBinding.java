/*
 * Binds the fragment_mobile_special_default layout: a LinearLayout root holding a TabLayout, a
 * ViewPager2, a ViewFlipperEng, a toolbar view and an included error section. bind finds each
 * child, wraps the error section in its own ComponentErrorBinding, and builds the instance. The
 * first absent required id aborts with an exception naming it.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import it.evrinex.commonui.databinding.ComponentErrorBinding;
import it.evrinex.commonui.views.ViewFlipperEng;
import it.evrinex.specialmobile.R;

public final class FragmentMobileSpecialDefaultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView. bind takes it from the root by cast, not by lookup, so it can never
   * be reported missing.
   */
  @NonNull
  public final LinearLayout container;

  /**
   * Not a view but the binding of the included error section, built by ComponentErrorBinding.bind
   * from the view found under R.id.error.
   */
  @NonNull
  public final ComponentErrorBinding error;

  @NonNull
  public final ViewFlipperEng flipper;

  @NonNull
  public final TabLayout specialTabLayout;

  /**
   * Typed as plain View, so any view class under R.id.specialToolbar is accepted.
   */
  @NonNull
  public final View specialToolbar;

  @NonNull
  public final ViewPager2 specialViewPager;

  private FragmentMobileSpecialDefaultBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull ComponentErrorBinding error,
      @NonNull ViewFlipperEng flipper, @NonNull TabLayout specialTabLayout,
      @NonNull View specialToolbar, @NonNull ViewPager2 specialViewPager) {
    this.rootView = rootView;
    this.container = container;
    this.error = error;
    this.flipper = flipper;
    this.specialTabLayout = specialTabLayout;
    this.specialToolbar = specialToolbar;
    this.specialViewPager = specialViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileSpecialDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileSpecialDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mobile_special_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileSpecialDefaultBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even if every child exists.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.error;
      View error = rootView.findViewById(id);
      if (error == null) {
        break missingId;
      }
      // Reached only with a non-null error view. The nested binding is built before the remaining
      // lookups, so its own checks run before flipper and the others are looked up.
      ComponentErrorBinding binding_error = ComponentErrorBinding.bind(error);

      id = R.id.flipper;
      ViewFlipperEng flipper = rootView.findViewById(id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.specialTabLayout;
      TabLayout specialTabLayout = rootView.findViewById(id);
      if (specialTabLayout == null) {
        break missingId;
      }

      id = R.id.specialToolbar;
      View specialToolbar = rootView.findViewById(id);
      if (specialToolbar == null) {
        break missingId;
      }

      id = R.id.specialViewPager;
      ViewPager2 specialViewPager = rootView.findViewById(id);
      if (specialViewPager == null) {
        break missingId;
      }

      // rootView is passed twice, as the private root and as container, so both fields hold the
      // same LinearLayout.
      return new FragmentMobileSpecialDefaultBinding((LinearLayout) rootView, container, binding_error
          , flipper, specialTabLayout, specialToolbar, specialViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
