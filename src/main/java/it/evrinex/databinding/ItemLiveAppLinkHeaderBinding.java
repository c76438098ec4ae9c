/*
 * Holds typed references to the eight child views of the live app-link header row, found once by
 * id so callers can fill and wire them without further lookups. Both inflate overloads inflate the
 * layout and pass the root to bind. bind can also be called on a view that was inflated elsewhere.
 * bind looks the views up in a fixed order and returns a holder only when all of them are found;
 * otherwise it throws with the resource name of the missing one. The fields are final, so the
 * holder does not change after construction.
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

import it.evrinex.R;
import java.lang.NullPointerException;
import java.lang.String;

/** Binds R.layout.item_live_app_link_header: a channel's app-link header (image, texts, info and share). The root must be a LinearLayout. */
public final class ItemLiveAppLinkHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView imgEpisodeItem;

  @NonNull
  public final AppCompatImageButton btnLiveAppLinkInfo;

  @NonNull
  public final AppCompatImageButton btnLiveAppLinkShare;

  @NonNull
  public final AppCompatTextView txtLiveAppLinkLabel;

  @NonNull
  public final AppCompatTextView txtLiveAppLinkTitle;

  @NonNull
  public final AppCompatTextView txtLiveAppLinkStEp;

  @NonNull
  public final AppCompatTextView txtLiveAppLinkDuration;

  @NonNull
  public final AppCompatTextView txtLiveAppLinkDesc1;

  /**
   * Only bind calls this, after every lookup has returned a view, so each final field is set once
   * and is never null.
   */
  private ItemLiveAppLinkHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView imgEpisodeItem,
      @NonNull AppCompatImageButton btnLiveAppLinkInfo,
      @NonNull AppCompatImageButton btnLiveAppLinkShare,
      @NonNull AppCompatTextView txtLiveAppLinkLabel,
      @NonNull AppCompatTextView txtLiveAppLinkTitle,
      @NonNull AppCompatTextView txtLiveAppLinkStEp,
      @NonNull AppCompatTextView txtLiveAppLinkDuration,
      @NonNull AppCompatTextView txtLiveAppLinkDesc1) {
    this.rootView = rootView;
    this.imgEpisodeItem = imgEpisodeItem;
    this.btnLiveAppLinkInfo = btnLiveAppLinkInfo;
    this.btnLiveAppLinkShare = btnLiveAppLinkShare;
    this.txtLiveAppLinkLabel = txtLiveAppLinkLabel;
    this.txtLiveAppLinkTitle = txtLiveAppLinkTitle;
    this.txtLiveAppLinkStEp = txtLiveAppLinkStEp;
    this.txtLiveAppLinkDuration = txtLiveAppLinkDuration;
    this.txtLiveAppLinkDesc1 = txtLiveAppLinkDesc1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveAppLinkHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveAppLinkHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent with attach set to false so the layout params come from parent, then
    // adds the view only when attachToParent is true. The add happens before bind runs, so a
    // missing child still throws after the view is already in parent.
    View root = inflater.inflate(R.layout.item_live_app_link_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveAppLinkHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Example: if the image and the info button are present but the share button is absent, id
      // still holds R.id.btn_live_app_link_share when the block is left. The exception then names
      // that resource.
      id = R.id.img_episodeItem;
      AppCompatImageView imgEpisodeItem = rootView.findViewById(id);
      if (imgEpisodeItem == null) {
        break missingId;
      }
      id = R.id.btn_live_app_link_info;
      AppCompatImageButton btnLiveAppLinkInfo = rootView.findViewById(id);
      if (btnLiveAppLinkInfo == null) {
        break missingId;
      }
      id = R.id.btn_live_app_link_share;
      AppCompatImageButton btnLiveAppLinkShare = rootView.findViewById(id);
      if (btnLiveAppLinkShare == null) {
        break missingId;
      }
      id = R.id.txt_live_app_link_label;
      AppCompatTextView txtLiveAppLinkLabel = rootView.findViewById(id);
      if (txtLiveAppLinkLabel == null) {
        break missingId;
      }
      id = R.id.txt_live_app_link_title;
      AppCompatTextView txtLiveAppLinkTitle = rootView.findViewById(id);
      if (txtLiveAppLinkTitle == null) {
        break missingId;
      }
      id = R.id.txt_live_app_link_st_ep;
      AppCompatTextView txtLiveAppLinkStEp = rootView.findViewById(id);
      if (txtLiveAppLinkStEp == null) {
        break missingId;
      }
      id = R.id.txt_live_app_link_duration;
      AppCompatTextView txtLiveAppLinkDuration = rootView.findViewById(id);
      if (txtLiveAppLinkDuration == null) {
        break missingId;
      }
      id = R.id.txt_live_app_link_desc1;
      AppCompatTextView txtLiveAppLinkDesc1 = rootView.findViewById(id);
      if (txtLiveAppLinkDesc1 == null) {
        break missingId;
      }
      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // here rather than the missing-view exception. The views go in constructor order, and
      // several share a type, so a swapped argument would still compile.
      return new ItemLiveAppLinkHeaderBinding((LinearLayout) rootView, imgEpisodeItem, btnLiveAppLinkInfo, btnLiveAppLinkShare, txtLiveAppLinkLabel, txtLiveAppLinkTitle, txtLiveAppLinkStEp, txtLiveAppLinkDuration, txtLiveAppLinkDesc1);
    }
    // Turns the numeric id into its package:type/entry resource name, so the message says which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
