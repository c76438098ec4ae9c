/*
 * Wraps the program_chip_view layout, whose root is itself a Material Chip. The binding therefore
 * holds only that root, and bind looks up no children.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import it.evrinex.R;

public final class ProgramChipViewBinding implements ViewBinding {
  @NonNull
  private final Chip rootView;

  private ProgramChipViewBinding(@NonNull Chip rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Chip getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgramChipViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgramChipViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the chip as the returned view while parent still provides layout params.
    // Attaching afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.program_chip_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgramChipViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view class fails this cast with ClassCastException; the null check above
    // runs first.
    return new ProgramChipViewBinding((Chip) rootView);
  }
}
