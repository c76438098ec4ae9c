/*
 * Holds typed references to the five child views of an episode row: an image, a progress bar and
 * three texts. inflate turns item_programcard_episode into a view and passes it to bind. bind can
 * also be called on a view that is already inflated, for example when a list reuses rows. bind
 * finds each child by id once, in field order, and either returns a holder with all five or throws
 * naming the first one not found.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.item_programcard_episode (view binding): an episode's image, progress and texts. */
public final class ItemProgramcardEpisodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgProgramcardEpisode;

  @NonNull
  public final ProgressBar progressProgramcardEpisode;

  @NonNull
  public final AppCompatTextView txtProgramcardEpisodeTitle;

  @NonNull
  public final AppCompatTextView txtProgramcardEpisodeDuration;

  @NonNull
  public final AppCompatTextView txtProgramcardEpisodeDescription;

  /**
   * Reached only from bind once all five lookups have succeeded, so no field can hold null.
   */
  private ItemProgramcardEpisodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgProgramcardEpisode,
      @NonNull ProgressBar progressProgramcardEpisode,
      @NonNull AppCompatTextView txtProgramcardEpisodeTitle,
      @NonNull AppCompatTextView txtProgramcardEpisodeDuration,
      @NonNull AppCompatTextView txtProgramcardEpisodeDescription) {
    this.rootView = rootView;
    this.imgProgramcardEpisode = imgProgramcardEpisode;
    this.progressProgramcardEpisode = progressProgramcardEpisode;
    this.txtProgramcardEpisodeTitle = txtProgramcardEpisodeTitle;
    this.txtProgramcardEpisodeDuration = txtProgramcardEpisodeDuration;
    this.txtProgramcardEpisodeDescription = txtProgramcardEpisodeDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramcardEpisodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramcardEpisodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with parent but with attach set to false, so the root gets parent's layout params.
    // addView runs only when attachToParent is true, and it runs before bind.
    View root = inflater.inflate(R.layout.item_programcard_episode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramcardEpisodeBinding bind(@NonNull View rootView) {
    // id always holds the id looked up last. Each break leaves the block with the failing id still
    // set, so the code after the block reports that one.
    int id;
    missingId: {
      id = R.id.img_programcard_episode;
      AppCompatImageView imgProgramcardEpisode = rootView.findViewById(id);
      if (imgProgramcardEpisode == null) {
        break missingId;
      }

      id = R.id.progress_programcard_episode;
      // The generic return of findViewById is inferred as ProgressBar. A view of another class
      // under this id throws ClassCastException here rather than being reported as missing.
      ProgressBar progressProgramcardEpisode = rootView.findViewById(id);
      if (progressProgramcardEpisode == null) {
        break missingId;
      }

      id = R.id.txt_programcard_episode_title;
      AppCompatTextView txtProgramcardEpisodeTitle = rootView.findViewById(id);
      if (txtProgramcardEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.txt_programcard_episode_duration;
      AppCompatTextView txtProgramcardEpisodeDuration = rootView.findViewById(id);
      if (txtProgramcardEpisodeDuration == null) {
        break missingId;
      }

      id = R.id.txt_programcard_episode_description;
      AppCompatTextView txtProgramcardEpisodeDescription = rootView.findViewById(id);
      if (txtProgramcardEpisodeDescription == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root class fails this cast.
      return new ItemProgramcardEpisodeBinding((ConstraintLayout) rootView, imgProgramcardEpisode, progressProgramcardEpisode, txtProgramcardEpisodeTitle, txtProgramcardEpisodeDuration, txtProgramcardEpisodeDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
