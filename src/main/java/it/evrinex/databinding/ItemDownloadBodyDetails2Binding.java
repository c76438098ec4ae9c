/*
 * Binds the root and fourteen views, looked up by id, of the item_download_body_details2 layout,
 * so code can reach each one through a field without searching the tree again. A ConstraintLayout
 * and two LinearLayouts are bound alongside the images, progress bar, texts and DownloadButton.
 * inflate produces the layout and calls bind, which walks the fourteen ids in a fixed order and
 * throws at the first one not found, so a binding never holds a null field.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;
import it.evrinex.download.ui.DownloadButton;

/** The views of R.layout.item_download_body_details2 (view binding). */
public final class ItemDownloadBodyDetails2Binding implements ViewBinding {
  /**
   * The root itself is not looked up by id; it is the view handed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout layoutDownloadBodyDetails;

  @NonNull
  public final AppCompatImageView imgDownload;

  @NonNull
  public final AppCompatImageView imgDownloadItemPlay;

  @NonNull
  public final ProgressBar progressUser;

  @NonNull
  public final LinearLayout layoutText;

  @NonNull
  public final AppCompatTextView txtDownloadTitle;

  @NonNull
  public final AppCompatTextView txtDownloadDuration;

  @NonNull
  public final AppCompatTextView txtDownloadDescription;

  @NonNull
  public final AppCompatTextView txtDownloadSpace;

  @NonNull
  public final AppCompatTextView txtDownloadInfo;

  @NonNull
  public final LinearLayout layoutDownload;

  /**
   * A custom view class of this app; findViewById casts to it, so the layout must use
   * DownloadButton or a subclass at this id.
   */
  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final AppCompatImageView imgDownloadExtra;

  @NonNull
  public final AppCompatImageView check;

  private ItemDownloadBodyDetails2Binding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout layoutDownloadBodyDetails, @NonNull AppCompatImageView imgDownload, @NonNull AppCompatImageView imgDownloadItemPlay, @NonNull ProgressBar progressUser, @NonNull LinearLayout layoutText, @NonNull AppCompatTextView txtDownloadTitle, @NonNull AppCompatTextView txtDownloadDuration, @NonNull AppCompatTextView txtDownloadDescription, @NonNull AppCompatTextView txtDownloadSpace, @NonNull AppCompatTextView txtDownloadInfo, @NonNull LinearLayout layoutDownload, @NonNull DownloadButton downloadButton, @NonNull AppCompatImageView imgDownloadExtra, @NonNull AppCompatImageView check) {
    this.rootView = rootView;
    this.layoutDownloadBodyDetails = layoutDownloadBodyDetails;
    this.imgDownload = imgDownload;
    this.imgDownloadItemPlay = imgDownloadItemPlay;
    this.progressUser = progressUser;
    this.layoutText = layoutText;
    this.txtDownloadTitle = txtDownloadTitle;
    this.txtDownloadDuration = txtDownloadDuration;
    this.txtDownloadDescription = txtDownloadDescription;
    this.txtDownloadSpace = txtDownloadSpace;
    this.txtDownloadInfo = txtDownloadInfo;
    this.layoutDownload = layoutDownload;
    this.downloadButton = downloadButton;
    this.imgDownloadExtra = imgDownloadExtra;
    this.check = check;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDownloadBodyDetails2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDownloadBodyDetails2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout parameters but unattached. If attachToParent is true,
    // the root is then added to parent, which must be non-null, before binding.
    View root = inflater.inflate(R.layout.item_download_body_details2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDownloadBodyDetails2Binding bind(@NonNull View rootView) {
    int id;
    // All fourteen lookups share one exit: any null breaks out of this block with id set to the
    // failed one, skipping construction entirely.
    missingId: {
      id = R.id.layout_downloadBodyDetails;
      ConstraintLayout layoutDownloadBodyDetails = rootView.findViewById(id);
      if (layoutDownloadBodyDetails == null) {
        break missingId;
      }
      id = R.id.img_download;
      AppCompatImageView imgDownload = rootView.findViewById(id);
      if (imgDownload == null) {
        break missingId;
      }
      id = R.id.img_downloadItemPlay;
      AppCompatImageView imgDownloadItemPlay = rootView.findViewById(id);
      if (imgDownloadItemPlay == null) {
        break missingId;
      }
      // A ProgressBar slot: if the layout held some other view class at progress_user, the
      // assignment would throw ClassCastException rather than reach the missing-view error.
      id = R.id.progress_user;
      ProgressBar progressUser = rootView.findViewById(id);
      if (progressUser == null) {
        break missingId;
      }
      id = R.id.layout_text;
      LinearLayout layoutText = rootView.findViewById(id);
      if (layoutText == null) {
        break missingId;
      }
      id = R.id.txt_downloadTitle;
      AppCompatTextView txtDownloadTitle = rootView.findViewById(id);
      if (txtDownloadTitle == null) {
        break missingId;
      }
      id = R.id.txt_downloadDuration;
      AppCompatTextView txtDownloadDuration = rootView.findViewById(id);
      if (txtDownloadDuration == null) {
        break missingId;
      }
      id = R.id.txt_downloadDescription;
      AppCompatTextView txtDownloadDescription = rootView.findViewById(id);
      if (txtDownloadDescription == null) {
        break missingId;
      }
      id = R.id.txt_downloadSpace;
      AppCompatTextView txtDownloadSpace = rootView.findViewById(id);
      if (txtDownloadSpace == null) {
        break missingId;
      }
      id = R.id.txt_downloadInfo;
      AppCompatTextView txtDownloadInfo = rootView.findViewById(id);
      if (txtDownloadInfo == null) {
        break missingId;
      }
      // If both layout_download and download_button were absent, only layout_download is reported,
      // since lookups stop at the first miss.
      id = R.id.layout_download;
      LinearLayout layoutDownload = rootView.findViewById(id);
      if (layoutDownload == null) {
        break missingId;
      }
      id = R.id.download_button;
      DownloadButton downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }
      id = R.id.img_downloadExtra;
      AppCompatImageView imgDownloadExtra = rootView.findViewById(id);
      if (imgDownloadExtra == null) {
        break missingId;
      }
      id = R.id.check;
      AppCompatImageView check = rootView.findViewById(id);
      if (check == null) {
        // This is the last required view; passing this check means all fourteen were found.
        break missingId;
      }
      // Arguments follow field order. Swapping two of the same type, such as two
      // AppCompatTextViews, would still compile but bind the wrong views.
      return new ItemDownloadBodyDetails2Binding((LinearLayout) rootView, layoutDownloadBodyDetails, imgDownload, imgDownloadItemPlay, progressUser, layoutText, txtDownloadTitle, txtDownloadDuration, txtDownloadDescription, txtDownloadSpace, txtDownloadInfo, layoutDownload, downloadButton, imgDownloadExtra, check);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, when txt_downloadSpace is the first view absent, the message is the fixed
    // prefix followed by that view's full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
