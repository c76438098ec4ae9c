/*
 * Binds the fragment_support layout: a back image and a WebView under a ConstraintLayout root.
 * inflate creates the tree and calls bind, which requires both ids and throws NullPointerException
 * naming the first one it does not find.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentSupportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSupportBack;

  @NonNull
  public final WebView webViewSupport;

  private FragmentSupportBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSupportBack, @NonNull WebView webViewSupport) {
    this.rootView = rootView;
    this.imgSupportBack = imgSupportBack;
    this.webViewSupport = webViewSupport;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does so on request and throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_support, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSupportBinding bind(@NonNull View rootView) {
    // Holds the last required id tried, which is read only after a break.
    int id;
    missingId: {
      id = R.id.img_support_back;
      AppCompatImageView imgSupportBack = rootView.findViewById(id);
      if (imgSupportBack == null) {
        break missingId;
      }

      id = R.id.webView_support;
      WebView webViewSupport = rootView.findViewById(id);
      if (webViewSupport == null) {
        break missingId;
      }

      // The cast runs after both lookups, so a wrong root type throws ClassCastException only once
      // both children were found.
      return new FragmentSupportBinding((ConstraintLayout) rootView, imgSupportBack,
          webViewSupport);
    }
    // For example, if img_support_back is missing, the first check breaks, and webView_support is
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
