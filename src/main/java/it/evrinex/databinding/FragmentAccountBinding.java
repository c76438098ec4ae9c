/*
 * Holds typed references to the fragment_account layout: a ConstraintLayout root with a back image
 * and a WebView. inflate builds the tree, and bind checks img_account_back and then
 * webView_account, throwing with the first absent id, so an instance always holds both.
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

public final class FragmentAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgAccountBack;

  /**
   * Returned as found; the binding loads no page and changes no settings, so content and
   * configuration are up to the caller.
   */
  @NonNull
  public final WebView webViewAccount;

  private FragmentAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgAccountBack, @NonNull WebView webViewAccount) {
    this.rootView = rootView;
    this.imgAccountBack = imgAccountBack;
    this.webViewAccount = webViewAccount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; the root returned is the layout's own ConstraintLayout.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_account_back;
      AppCompatImageView imgAccountBack = rootView.findViewById(id);
      if (imgAccountBack == null) {
        break missingId;
      }

      // Checked last, so if both views are absent the exception names img_account_back.
      id = R.id.webView_account;
      WebView webViewAccount = rootView.findViewById(id);
      if (webViewAccount == null) {
        break missingId;
      }

      // The cast comes after both lookups; a root of another class throws ClassCastException here.
      return new FragmentAccountBinding((ConstraintLayout) rootView, imgAccountBack,
          webViewAccount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
