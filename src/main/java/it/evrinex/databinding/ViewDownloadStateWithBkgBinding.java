/*
 * Wraps the view_download_state_with_bkg layout: two image views, a progress bar and the root,
 * which is also exposed as rootDownloadBkg. inflate hands the tree to bind, which resolves the
 * three children in a fixed order and throws on the first one absent. A returned binding therefore
 * has every field non-null.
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

public final class ViewDownloadStateWithBkgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgDownloadBkgAction;

  @NonNull
  public final AppCompatImageView imgDownloadBkgState;

  @NonNull
  public final ProgressBar progressDownloadBkg;

  @NonNull
  public final ConstraintLayout rootDownloadBkg;

  private ViewDownloadStateWithBkgBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgDownloadBkgAction,
      @NonNull AppCompatImageView imgDownloadBkgState, @NonNull ProgressBar progressDownloadBkg,
      @NonNull ConstraintLayout rootDownloadBkg) {
    this.rootView = rootView;
    this.imgDownloadBkgAction = imgDownloadBkgAction;
    this.imgDownloadBkgState = imgDownloadBkgState;
    this.progressDownloadBkg = progressDownloadBkg;
    this.rootDownloadBkg = rootDownloadBkg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDownloadStateWithBkgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDownloadStateWithBkgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the layout root requires inflating without attaching. parent only provides layout
    // params here, and when attachToParent is true it must be non-null for the manual addView.
    View root = inflater.inflate(R.layout.view_download_state_with_bkg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDownloadStateWithBkgBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    // Order matters for the error. If both images are present but the progress bar is missing, id
    // was last set to R.id.progress_downloadBkg and that name is reported.
    missingId: {
      id = R.id.img_downloadBkg_action;
      AppCompatImageView imgDownloadBkgAction = rootView.findViewById(id);
      if (imgDownloadBkgAction == null) {
        break missingId;
      }

      id = R.id.img_downloadBkg_state;
      AppCompatImageView imgDownloadBkgState = rootView.findViewById(id);
      if (imgDownloadBkgState == null) {
        break missingId;
      }

      id = R.id.progress_downloadBkg;
      ProgressBar progressDownloadBkg = rootView.findViewById(id);
      if (progressDownloadBkg == null) {
        break missingId;
      }

      // Taken from the root after all lookups, so the cast happens only once every child is found.
      // A root of another class then throws ClassCastException.
      ConstraintLayout rootDownloadBkg = (ConstraintLayout) rootView;

      return new ViewDownloadStateWithBkgBinding((ConstraintLayout) rootView, imgDownloadBkgAction,
          imgDownloadBkgState, progressDownloadBkg, rootDownloadBkg);
    }
    // Reached only through a break, never after the return inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
