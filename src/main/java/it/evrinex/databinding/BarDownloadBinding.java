/*
 * Binds the download bar layout, whose ConstraintLayout root is itself exposed as barDownload,
 * along with a label and a ProgressBar. It can be bound directly, or from an included root found
 * in a larger layout, as ActivityMainBinding does. bind checks the two children by id and either
 * builds the binding or throws naming the first absent one.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class BarDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as the root view returned by getRoot().
   */
  @NonNull
  public final ConstraintLayout barDownload;

  @NonNull
  public final AppCompatTextView downloadWorks;

  @NonNull
  public final ProgressBar progressDownloadWorks;

  private BarDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout barDownload,
      @NonNull AppCompatTextView downloadWorks,
      @NonNull ProgressBar progressDownloadWorks) {
    this.rootView = rootView;
    this.barDownload = barDownload;
    this.downloadWorks = downloadWorks;
    this.progressDownloadWorks = progressDownloadWorks;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the root is added with addView after
    // inflating detached.
    View root = inflater.inflate(R.layout.bar_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is reused, not looked up, so a root that is not a ConstraintLayout fails here
      // with ClassCastException before any id check.
      ConstraintLayout barDownload = (ConstraintLayout) rootView;

      id = R.id.download_works;
      AppCompatTextView downloadWorks = rootView.findViewById(id);
      if (downloadWorks == null) {
        break missingId;
      }

      // Checked after download_works, so if both are missing, download_works is the one named.
      id = R.id.progress_download_works;
      ProgressBar progressDownloadWorks = rootView.findViewById(id);
      if (progressDownloadWorks == null) {
        break missingId;
      }

      return new BarDownloadBinding((ConstraintLayout) rootView, barDownload, downloadWorks,
          progressDownloadWorks);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
