/*
 * Wraps the fragment_cookie_info layout by holding its apply button, progress bar and web view in
 * final fields, so callers reach them without their own lookups. Both inflate overloads build the
 * view tree and pass its root to bind. bind checks that each required view is present and throws a
 * NullPointerException naming the first id it cannot find.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentCookieInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCookieInfoApply;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webViewCookieInfo;

  /**
   * Private, so instances come only from bind, which has already null-checked every view before
   * passing it in.
   */
  private FragmentCookieInfoBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton btnCookieInfoApply, @NonNull final ProgressBar progressBar,
      @NonNull final WebView webViewCookieInfo) {
    this.rootView = rootView;
    this.btnCookieInfoApply = btnCookieInfoApply;
    this.progressBar = progressBar;
    this.webViewCookieInfo = webViewCookieInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCookieInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left unattached and gets no layout params derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCookieInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attachToRoot false, because with true LayoutInflater returns the parent rather
    // than the layout's own root, and bind needs that root; attaching is then done by hand, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cookie_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCookieInfoBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break leaves id set to the view that was not
    // found; a missing progress bar, for example, exits with id equal to R.id.progress_bar, and
    // the exception names that resource.
    missingId: {
      id = R.id.btn_cookieInfo_apply;
      AppCompatButton btnCookieInfoApply = rootView.findViewById(id);
      if (btnCookieInfoApply == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView_cookieInfo;
      WebView webViewCookieInfo = rootView.findViewById(id);
      if (webViewCookieInfo == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; any other root type
      // throws ClassCastException here.
      return new FragmentCookieInfoBinding((ConstraintLayout) rootView, btnCookieInfoApply,
          progressBar, webViewCookieInfo);
    }
    // getResourceName gives the readable package:type/entry form of the id that failed, for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
