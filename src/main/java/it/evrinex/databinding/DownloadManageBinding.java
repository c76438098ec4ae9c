/*
 * Wraps the download_manage layout, whose LinearLayout root holds the single text view
 * txt_downloadManage_select. bind checks that this one view exists before building the binding,
 * and otherwise throws with the missing id's name. Both inflate overloads end in bind.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.download_manage (view binding). */
public final class DownloadManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtDownloadManageSelect;

  private DownloadManageBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView txtDownloadManageSelect) {
    this.rootView = rootView;
    this.txtDownloadManageSelect = txtDownloadManageSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the root take its layout parameters from it;
    // attaching is done by hand right after.
    View root = inflater.inflate(R.layout.download_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadManageBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup the block has one exit: either the binding is returned, or id equals
    // R.id.txt_downloadManage_select when the error is built.
    missingId: {
      id = R.id.txt_downloadManage_select;
      AppCompatTextView txtDownloadManageSelect = rootView.findViewById(id);
      if (txtDownloadManageSelect == null) {
        break missingId;
      }
      return new DownloadManageBinding((LinearLayout) rootView, txtDownloadManageSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
