/*
 * Binds the custom dialog's layout: a ConstraintLayout root holding a CardView and a WebView, each
 * looked up once by id and exposed as a field. inflate builds the layout and hands the root to
 * bind, which either returns a complete binding or throws naming the first absent view.
 */
package it.evrinex.custom_dialog_mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.custom_dialog_mobile.R;

public final class FragmentRaiCustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cardWebview;

  @NonNull
  public final WebView webview;

  private FragmentRaiCustomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardWebview, @NonNull WebView webview) {
    this.rootView = rootView;
    this.cardWebview = cardWebview;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRaiCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRaiCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached and then added by hand. So attachToParent true needs
    // a non-null parent, while false returns an unattached root.
    View root = inflater.inflate(R.layout.fragment_rai_custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRaiCustomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The id variable holds the id under check, so a break leaves it on the missing view;
    // card_webview is checked first and is the one named if both are absent.
    missingId: {
      id = R.id.card_webview;
      CardView cardWebview = rootView.findViewById(id);
      if (cardWebview == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(id);
      if (webview == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException instead of the missing-view error.
      return new FragmentRaiCustomDialogBinding((ConstraintLayout) rootView, cardWebview, webview);
    }
    // getResourceName gives the package-qualified name of the id, so the message points at the
    // exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
