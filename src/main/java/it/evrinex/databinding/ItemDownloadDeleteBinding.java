/*
 * Wraps the inflated item_download_delete row so callers reach its single button through a typed
 * field instead of repeated lookups. Callers either use inflate, which inflates the layout and
 * hands the root to bind, or call bind directly on a view already inflated. bind finds the button
 * once and builds the holder, or throws when the button is absent.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.item_download_delete (view binding). */
public final class ItemDownloadDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnDownloadDelete;

  private ItemDownloadDeleteBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton btnDownloadDelete) {
    this.rootView = rootView;
    this.btnDownloadDelete = btnDownloadDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadDeleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout params from parent
    // without adding the view. The view is added below only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_download_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_downloadDelete;
      AppCompatButton btnDownloadDelete = rootView.findViewById(id);
      if (btnDownloadDelete == null) {
        break missingId;
      }
      // The cast requires the root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ItemDownloadDeleteBinding((LinearLayout) rootView, btnDownloadDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
