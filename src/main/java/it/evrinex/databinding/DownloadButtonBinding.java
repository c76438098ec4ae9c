/*
 * Holds typed references to the download_button layout: a ConstraintLayout root with an image and
 * three ProgressBar views, whose ids name completed, paused and in-progress states. inflate builds
 * the tree, and bind requires all four ids in declaration order, throwing on the first one absent.
 * The constructor stores the results. Which bar shows is not decided here; the binding only
 * exposes the views.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class DownloadButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three bars are distinct views, so changing one's progress or visibility leaves the other
   * two as they were.
   */
  @NonNull
  public final ProgressBar completedDownloadProgressbar;

  @NonNull
  public final AppCompatImageView downloadImageview;

  @NonNull
  public final ProgressBar pausedDownloadProgressbar;

  @NonNull
  public final ProgressBar progressDownloadProgressbar;

  private DownloadButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar completedDownloadProgressbar,
      @NonNull AppCompatImageView downloadImageview,
      @NonNull ProgressBar pausedDownloadProgressbar,
      @NonNull ProgressBar progressDownloadProgressbar) {
    this.rootView = rootView;
    this.completedDownloadProgressbar = completedDownloadProgressbar;
    this.downloadImageview = downloadImageview;
    this.pausedDownloadProgressbar = pausedDownloadProgressbar;
    this.progressDownloadProgressbar = progressDownloadProgressbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DownloadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached root with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DownloadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the ConstraintLayout root even when a parent is given.
    View root = inflater.inflate(R.layout.download_button, parent, false);
    // attachToParent true needs a non-null parent for this addView call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DownloadButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run completed, image, paused, then progress; the first null decides the reported
      // id. For example, if only the paused bar is absent, the message names
      // paused_download_progressbar.
      id = R.id.completed_download_progressbar;
      ProgressBar completedDownloadProgressbar = rootView.findViewById(id);
      if (completedDownloadProgressbar == null) {
        break missingId;
      }

      id = R.id.download_imageview;
      AppCompatImageView downloadImageview = rootView.findViewById(id);
      if (downloadImageview == null) {
        break missingId;
      }

      id = R.id.paused_download_progressbar;
      ProgressBar pausedDownloadProgressbar = rootView.findViewById(id);
      if (pausedDownloadProgressbar == null) {
        break missingId;
      }

      id = R.id.progress_download_progressbar;
      ProgressBar progressDownloadProgressbar = rootView.findViewById(id);
      if (progressDownloadProgressbar == null) {
        break missingId;
      }

      // The cast runs only after all four lookups succeed, so a non-ConstraintLayout root fails
      // here with ClassCastException.
      return new DownloadButtonBinding((ConstraintLayout) rootView, completedDownloadProgressbar,
          downloadImageview, pausedDownloadProgressbar, progressDownloadProgressbar);
    }
    // id still holds the value set just before the failing lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
