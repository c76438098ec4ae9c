/*
 * Binds the gender popup layout, keeping only its LinearLayout root and no child views. The
 * inflate overloads inflate it, attach it if asked, and pass it to bind, which checks for null and
 * casts.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class LayoutPopupGenderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutPopupGenderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopupGenderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopupGenderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. A true attachToParent with a null parent throws at addView
    // below.
    View root = inflater.inflate(R.layout.layout_popup_gender, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopupGenderBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else touches rootView before the cast. A cast of null
    // succeeds, so without this check a binding with a null root could be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any type other than LinearLayout throws ClassCastException here.
    return new LayoutPopupGenderBinding((LinearLayout) rootView);
  }
}
