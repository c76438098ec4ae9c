/*
 * Wraps the views of the fragment_player_ms layout in typed final fields, so callers do not repeat
 * view lookups. Both inflate overloads build the view tree and pass its root to bind. bind finds
 * each child by id, stops at the first required one that is missing, and otherwise hands every
 * view to the private constructor. Three fields may hold null because bind looks them up without a
 * check; the other fields are non-null once construction succeeds. The root must be a
 * ConstraintLayout, and the same object is kept both as the root and as playerSettings.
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

public final class FragmentPlayerMsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final AppCompatImageView imgButton;

  @NonNull
  public final AppCompatImageView imgNextVideo;

  @NonNull
  public final AppCompatImageView imgPlayNextVideo;

  @Nullable
  public final ConstraintLayout layoutContinue;

  @NonNull
  public final ConstraintLayout layoutNext;

  @NonNull
  public final ConstraintLayout layoutNextVideo;

  /**
   * This is not a child view: bind assigns the root layout itself here.
   */
  @NonNull
  public final ConstraintLayout playerSettings;

  @NonNull
  public final ProgressBar progressBarNextVideo;

  @NonNull
  public final AppCompatTextView txtButton;

  /**
   * Holds null when the layout lacks txt_button_continue, like the other fields marked Nullable.
   */
  @Nullable
  public final AppCompatTextView txtButtonContinue;

  @NonNull
  public final AppCompatTextView txtPlayNextSubtitle;

  @NonNull
  public final AppCompatTextView txtPlayNextTitle;

  private FragmentPlayerMsBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatImageView imgButton, @NonNull AppCompatImageView imgNextVideo,
      @NonNull AppCompatImageView imgPlayNextVideo, @Nullable ConstraintLayout layoutContinue,
      @NonNull ConstraintLayout layoutNext, @NonNull ConstraintLayout layoutNextVideo,
      @NonNull ConstraintLayout playerSettings, @NonNull ProgressBar progressBarNextVideo,
      @NonNull AppCompatTextView txtButton, @Nullable AppCompatTextView txtButtonContinue,
      @NonNull AppCompatTextView txtPlayNextSubtitle,
      @NonNull AppCompatTextView txtPlayNextTitle) {
    this.rootView = rootView;
    this.imgButton = imgButton;
    this.imgNextVideo = imgNextVideo;
    this.imgPlayNextVideo = imgPlayNextVideo;
    this.layoutContinue = layoutContinue;
    this.layoutNext = layoutNext;
    this.layoutNextVideo = layoutNextVideo;
    this.playerSettings = playerSettings;
    this.progressBarNextVideo = progressBarNextVideo;
    this.txtButton = txtButton;
    this.txtButtonContinue = txtButtonContinue;
    this.txtPlayNextSubtitle = txtPlayNextSubtitle;
    this.txtPlayNextTitle = txtPlayNextTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerMsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerMsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so parent only supplies layout params here;
    // attaching, if requested, happens in the addView below.
    View root = inflater.inflate(R.layout.fragment_player_ms, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerMsBinding bind(@NonNull View rootView) {
    // Set before each required lookup, so after a break it holds the id of the view that was not
    // found.
    int id;
    missingId: {
      // An optional lookup does not write to id, and a null result is kept instead of aborting the
      // binding.
      AppCompatImageView imgButton = rootView.findViewById(R.id.img_button);

      id = R.id.img_next_video;
      AppCompatImageView imgNextVideo = rootView.findViewById(id);
      if (imgNextVideo == null) {
        break missingId;
      }

      id = R.id.img_play_next_video;
      AppCompatImageView imgPlayNextVideo = rootView.findViewById(id);
      if (imgPlayNextVideo == null) {
        break missingId;
      }

      ConstraintLayout layoutContinue = rootView.findViewById(R.id.layout_continue);

      // For example, if img_next_video and img_play_next_video exist but layout_next does not, the
      // block breaks with id equal to R.id.layout_next, and the exception names that resource.
      id = R.id.layout_next;
      ConstraintLayout layoutNext = rootView.findViewById(id);
      if (layoutNext == null) {
        break missingId;
      }

      id = R.id.layout_next_video;
      ConstraintLayout layoutNextVideo = rootView.findViewById(id);
      if (layoutNextVideo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, after the four earlier
      // checks have passed.
      ConstraintLayout playerSettings = (ConstraintLayout) rootView;

      id = R.id.progress_bar_next_video;
      ProgressBar progressBarNextVideo = rootView.findViewById(id);
      if (progressBarNextVideo == null) {
        break missingId;
      }

      id = R.id.txt_button;
      AppCompatTextView txtButton = rootView.findViewById(id);
      if (txtButton == null) {
        break missingId;
      }

      AppCompatTextView txtButtonContinue = rootView.findViewById(R.id.txt_button_continue);

      id = R.id.txt_play_next_subtitle;
      AppCompatTextView txtPlayNextSubtitle = rootView.findViewById(id);
      if (txtPlayNextSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_play_next_title;
      AppCompatTextView txtPlayNextTitle = rootView.findViewById(id);
      if (txtPlayNextTitle == null) {
        break missingId;
      }

      return new FragmentPlayerMsBinding((ConstraintLayout) rootView, imgButton, imgNextVideo,
          imgPlayNextVideo, layoutContinue, layoutNext, layoutNextVideo, playerSettings,
          progressBarNextVideo, txtButton, txtButtonContinue, txtPlayNextSubtitle, txtPlayNextTitle);
    }
    // Reached only through a break, because every path that finds all views returns first;
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
