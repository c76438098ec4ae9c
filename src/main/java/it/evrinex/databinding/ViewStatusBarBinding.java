/*
 * Binds a layout that consists of a single view and exposes that root both through getRoot and as
 * viewStatusBarOffset. inflate feeds the inflated root into bind, which performs no id lookups.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ViewStatusBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View viewStatusBarOffset;

  private ViewStatusBarBinding(@NonNull View rootView, @NonNull View viewStatusBarOffset) {
    this.rootView = rootView;
    this.viewStatusBarOffset = viewStatusBarOffset;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStatusBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_status_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStatusBarBinding bind(@NonNull View rootView) {
    // This is the only check bind makes. With no children to resolve, a null root is the sole
    // failure, and it is reported with the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The offset view is the root itself, so both fields always reference one object.
    View viewStatusBarOffset = rootView;

    return new ViewStatusBarBinding(rootView, viewStatusBarOffset);
  }
}
