/*
 * Binds the views of the paired-devices layout into final, typed fields so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree from
 * R.layout.fragment_paired_devices and hands its root to bind. bind locates each required child by
 * id and wraps the included header in its own binding. It then returns a fully populated instance,
 * or throws naming the first id it could not find. Fields are set once in the private constructor
 * and never change.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentPairedDevicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView devicesEmptyTxt;

  @NonNull
  public final View gradientBottomFragmentAz;

  @NonNull
  public final View gradientTopFragmentAz;

  /**
   * Holds a nested binding for the included header rather than a plain View, so the header's inner
   * views are reached through this object.
   */
  @NonNull
  public final HeaderSingleTitleBlackBinding headerTitle;

  @NonNull
  public final RecyclerView rvDevices;

  private FragmentPairedDevicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView devicesEmptyTxt, @NonNull View gradientBottomFragmentAz,
      @NonNull View gradientTopFragmentAz, @NonNull HeaderSingleTitleBlackBinding headerTitle,
      @NonNull RecyclerView rvDevices) {
    this.rootView = rootView;
    this.devicesEmptyTxt = devicesEmptyTxt;
    this.gradientBottomFragmentAz = gradientBottomFragmentAz;
    this.gradientTopFragmentAz = gradientTopFragmentAz;
    this.headerTitle = headerTitle;
    this.rvDevices = rvDevices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPairedDevicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPairedDevicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent still supplies layout params, then attaches
    // by hand below; when attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_paired_devices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPairedDevicesBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id looked up, so breaking out of this block leaves it on the
    // missing view; for example, if only rv_devices is absent, the message names rv_devices.
    missingId: {
      id = R.id.devices_empty_txt;
      AppCompatTextView devicesEmptyTxt = rootView.findViewById(id);
      if (devicesEmptyTxt == null) {
        break missingId;
      }

      id = R.id.gradient_bottom_fragment_az;
      View gradientBottomFragmentAz = rootView.findViewById(id);
      if (gradientBottomFragmentAz == null) {
        break missingId;
      }

      id = R.id.gradient_top_fragment_az;
      View gradientTopFragmentAz = rootView.findViewById(id);
      if (gradientTopFragmentAz == null) {
        break missingId;
      }

      id = R.id.headerTitle;
      View headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }
      HeaderSingleTitleBlackBinding binding_headerTitle = HeaderSingleTitleBlackBinding.bind(headerTitle);

      id = R.id.rv_devices;
      RecyclerView rvDevices = rootView.findViewById(id);
      if (rvDevices == null) {
        break missingId;
      }

      return new FragmentPairedDevicesBinding((ConstraintLayout) rootView, devicesEmptyTxt,
          gradientBottomFragmentAz, gradientTopFragmentAz, binding_headerTitle, rvDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
