/*
 * Holds typed references to the twelve child views of the video app-link header: an image, a tab
 * row, two image buttons, a DownloadButton and seven texts. Both inflate overloads inflate
 * item_vod_app_link_header and pass the root to bind. bind can also wrap a view that was inflated
 * elsewhere. bind finds each child once by id, in a fixed order, and returns a holder only when
 * all twelve are present; otherwise it throws with the resource name of the first missing child.
 * The fields are final, so the holder does not change after construction.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import com.google.android.material.tabs.TabLayout;
import it.evrinex.download.ui.DownloadButton;

import it.evrinex.R;
import java.lang.NullPointerException;
import java.lang.String;

/** Binds R.layout.item_vod_app_link_header: a video's app-link header (image, texts, details, info and share, download, block tabs). The root must be a LinearLayout. */
public final class ItemVodAppLinkHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgEpisodeItem;

  @NonNull
  public final TabLayout tlVodAppLinkBlocks;

  @NonNull
  public final AppCompatImageButton btnVodAppLinkInfo;

  @NonNull
  public final AppCompatImageButton btnVodAppLinkShare;

  @NonNull
  public final AppCompatTextView btnVodAppLinkTxtDownload;

  @NonNull
  public final AppCompatTextView btnPcTxtDownloadWorks;

  @NonNull
  public final DownloadButton downloadButton;

  @NonNull
  public final AppCompatTextView detailsTextview;

  @NonNull
  public final AppCompatTextView txtVodAppLinkLabel;

  @NonNull
  public final AppCompatTextView txtVodAppLinkTitle;

  @NonNull
  public final AppCompatTextView txtVodAppLinkSubtitle;

  @NonNull
  public final AppCompatTextView txtVodAppLinkDesc1;

  /**
   * Only bind calls this, after all twelve lookups have succeeded, so every field is non-null and
   * fixed for the life of the holder.
   */
  private ItemVodAppLinkHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgEpisodeItem,
      @NonNull TabLayout tlVodAppLinkBlocks,
      @NonNull AppCompatImageButton btnVodAppLinkInfo,
      @NonNull AppCompatImageButton btnVodAppLinkShare,
      @NonNull AppCompatTextView btnVodAppLinkTxtDownload,
      @NonNull AppCompatTextView btnPcTxtDownloadWorks,
      @NonNull DownloadButton downloadButton,
      @NonNull AppCompatTextView detailsTextview,
      @NonNull AppCompatTextView txtVodAppLinkLabel,
      @NonNull AppCompatTextView txtVodAppLinkTitle,
      @NonNull AppCompatTextView txtVodAppLinkSubtitle,
      @NonNull AppCompatTextView txtVodAppLinkDesc1) {
    this.rootView = rootView;
    this.imgEpisodeItem = imgEpisodeItem;
    this.tlVodAppLinkBlocks = tlVodAppLinkBlocks;
    this.btnVodAppLinkInfo = btnVodAppLinkInfo;
    this.btnVodAppLinkShare = btnVodAppLinkShare;
    this.btnVodAppLinkTxtDownload = btnVodAppLinkTxtDownload;
    this.btnPcTxtDownloadWorks = btnPcTxtDownloadWorks;
    this.downloadButton = downloadButton;
    this.detailsTextview = detailsTextview;
    this.txtVodAppLinkLabel = txtVodAppLinkLabel;
    this.txtVodAppLinkTitle = txtVodAppLinkTitle;
    this.txtVodAppLinkSubtitle = txtVodAppLinkSubtitle;
    this.txtVodAppLinkDesc1 = txtVodAppLinkDesc1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVodAppLinkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVodAppLinkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false gives the root parent's layout params. addView
    // happens only when attachToParent is true, and before bind, so the view is already in parent
    // if bind then throws.
    View root = inflater.inflate(R.layout.item_vod_app_link_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVodAppLinkHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order. With the image and the tabs present but the info button
      // missing, id stays R.id.btn_vod_app_link_info and the message names it.
      id = R.id.img_episodeItem;
      AppCompatImageView imgEpisodeItem = rootView.findViewById(id);
      if (imgEpisodeItem == null) {
        break missingId;
      }
      // The TabLayout comes from the Material components library. A view of another class under
      // this id throws ClassCastException instead of taking the missing-view path.
      id = R.id.tl_vod_app_link_blocks;
      TabLayout tlVodAppLinkBlocks = rootView.findViewById(id);
      if (tlVodAppLinkBlocks == null) {
        break missingId;
      }
      id = R.id.btn_vod_app_link_info;
      AppCompatImageButton btnVodAppLinkInfo = rootView.findViewById(id);
      if (btnVodAppLinkInfo == null) {
        break missingId;
      }
      id = R.id.btn_vod_app_link_share;
      AppCompatImageButton btnVodAppLinkShare = rootView.findViewById(id);
      if (btnVodAppLinkShare == null) {
        break missingId;
      }
      id = R.id.btn_vod_app_link_txt_download;
      AppCompatTextView btnVodAppLinkTxtDownload = rootView.findViewById(id);
      if (btnVodAppLinkTxtDownload == null) {
        break missingId;
      }
      id = R.id.btn_pc_txt_download_works;
      AppCompatTextView btnPcTxtDownloadWorks = rootView.findViewById(id);
      if (btnPcTxtDownloadWorks == null) {
        break missingId;
      }
      id = R.id.download_button;
      // The assignment requires the view under download_button to be the app's DownloadButton or a
      // subclass of it.
      DownloadButton downloadButton = rootView.findViewById(id);
      if (downloadButton == null) {
        break missingId;
      }
      id = R.id.details_textview;
      AppCompatTextView detailsTextview = rootView.findViewById(id);
      if (detailsTextview == null) {
        break missingId;
      }
      id = R.id.txt_vod_app_link_label;
      AppCompatTextView txtVodAppLinkLabel = rootView.findViewById(id);
      if (txtVodAppLinkLabel == null) {
        break missingId;
      }
      id = R.id.txt_vod_app_link_title;
      AppCompatTextView txtVodAppLinkTitle = rootView.findViewById(id);
      if (txtVodAppLinkTitle == null) {
        break missingId;
      }
      id = R.id.txt_vod_app_link_subtitle;
      AppCompatTextView txtVodAppLinkSubtitle = rootView.findViewById(id);
      if (txtVodAppLinkSubtitle == null) {
        break missingId;
      }
      id = R.id.txt_vod_app_link_desc1;
      AppCompatTextView txtVodAppLinkDesc1 = rootView.findViewById(id);
      if (txtVodAppLinkDesc1 == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root. Seven arguments share the AppCompatTextView type,
      // so their order must match the constructor's parameters, or views would land in the wrong
      // fields without a compile error.
      return new ItemVodAppLinkHeaderBinding((LinearLayout) rootView, imgEpisodeItem, tlVodAppLinkBlocks, btnVodAppLinkInfo, btnVodAppLinkShare, btnVodAppLinkTxtDownload, btnPcTxtDownloadWorks, downloadButton, detailsTextview, txtVodAppLinkLabel, txtVodAppLinkTitle, txtVodAppLinkSubtitle, txtVodAppLinkDesc1);
    }
    // The name comes from whichever id was set when the block was left. It is always a child id,
    // since the root itself is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
