/*
 * Binds the fragment_player_next layout, which holds a back image, an episode-list RecyclerView
 * and a title text, to typed fields. Inflation always ends in bind. bind requires all three
 * children and throws with the name of the first one that is absent, in lookup order. The root is
 * cast to ConstraintLayout and stored twice, as rootView and as playerSettings.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentPlayerNextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgEpisodeListBack;

  /**
   * The same object as rootView, not a separate child.
   */
  @NonNull
  public final ConstraintLayout playerSettings;

  @NonNull
  public final RecyclerView rvEpisodeList;

  @NonNull
  public final AppCompatTextView txtEpisodeListTitle;

  private FragmentPlayerNextBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgEpisodeListBack, @NonNull ConstraintLayout playerSettings,
      @NonNull RecyclerView rvEpisodeList, @NonNull AppCompatTextView txtEpisodeListTitle) {
    this.rootView = rootView;
    this.imgEpisodeListBack = imgEpisodeListBack;
    this.playerSettings = playerSettings;
    this.rvEpisodeList = rvEpisodeList;
    this.txtEpisodeListTitle = txtEpisodeListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerNextBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the addView below does it when asked, and a null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_player_next, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerNextBinding bind(@NonNull View rootView) {
    // Holds the id of the latest required lookup, so the message after a break names the view that
    // is missing.
    int id;
    missingId: {
      id = R.id.img_episodeList_back;
      AppCompatImageView imgEpisodeListBack = rootView.findViewById(id);
      if (imgEpisodeListBack == null) {
        break missingId;
      }

      // If the root is not a ConstraintLayout, this throws ClassCastException, but only after
      // img_episodeList_back has been found.
      ConstraintLayout playerSettings = (ConstraintLayout) rootView;

      id = R.id.rv_episodeList;
      RecyclerView rvEpisodeList = rootView.findViewById(id);
      if (rvEpisodeList == null) {
        break missingId;
      }

      id = R.id.txt_episodeList_title;
      AppCompatTextView txtEpisodeListTitle = rootView.findViewById(id);
      if (txtEpisodeListTitle == null) {
        break missingId;
      }

      return new FragmentPlayerNextBinding((ConstraintLayout) rootView, imgEpisodeListBack,
          playerSettings, rvEpisodeList, txtEpisodeListTitle);
    }
    // For example, with img_episodeList_back present but rv_episodeList missing, id is
    // R.id.rv_episodeList, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
