/*
 * Holds typed references to the views of a calendar-style row: a landscape image, a play icon, a
 * progress bar, and title, subtitle and duration texts. The two inflate methods build the row from
 * its layout and pass the root to bind, which resolves all six children up front. Every child is
 * required, so a returned binding never has a null field. If a child is missing or the root is not
 * a ConstraintLayout, bind throws instead.
 */
package it.evrinex.commonui.databinding;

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

import it.evrinex.commonui.R;

public final class ItemRowCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHomeLandscape;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final ProgressBar progressHomeLandscape;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeDuration;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeSubtitle;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeTitle;

  private ItemRowCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHomeLandscape, @NonNull AppCompatImageView play,
      @NonNull ProgressBar progressHomeLandscape,
      @NonNull AppCompatTextView txtHomeLandscapeDuration,
      @NonNull AppCompatTextView txtHomeLandscapeSubtitle,
      @NonNull AppCompatTextView txtHomeLandscapeTitle) {
    this.rootView = rootView;
    this.imgHomeLandscape = imgHomeLandscape;
    this.play = play;
    this.progressHomeLandscape = progressHomeLandscape;
    this.txtHomeLandscapeDuration = txtHomeLandscapeDuration;
    this.txtHomeLandscapeSubtitle = txtHomeLandscapeSubtitle;
    this.txtHomeLandscapeTitle = txtHomeLandscapeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The root then carries no layout
    // params from a container until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned root is the row itself rather than the
    // parent; a given parent still supplies layout params. Calling with attachToParent true and a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.item_row_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowCalendarBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Breaking out of this labeled block is the only way to reach the error code below it; on
    // success the method returns from inside the block.
    missingId: {
      // The lookup order decides which view is named when more than one is missing:
      // img_home_landscape is checked first and txt_home_landscape_title last.
      id = R.id.img_home_landscape;
      AppCompatImageView imgHomeLandscape = rootView.findViewById(id);
      if (imgHomeLandscape == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = rootView.findViewById(id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progress_home_landscape;
      ProgressBar progressHomeLandscape = rootView.findViewById(id);
      if (progressHomeLandscape == null) {
        break missingId;
      }

      id = R.id.txt_home_landscape_duration;
      AppCompatTextView txtHomeLandscapeDuration = rootView.findViewById(id);
      if (txtHomeLandscapeDuration == null) {
        break missingId;
      }

      id = R.id.txt_home_landscape_subtitle;
      AppCompatTextView txtHomeLandscapeSubtitle = rootView.findViewById(id);
      if (txtHomeLandscapeSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_home_landscape_title;
      AppCompatTextView txtHomeLandscapeTitle = rootView.findViewById(id);
      if (txtHomeLandscapeTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException here.
      return new ItemRowCalendarBinding((ConstraintLayout) rootView, imgHomeLandscape, play,
          progressHomeLandscape, txtHomeLandscapeDuration, txtHomeLandscapeSubtitle,
          txtHomeLandscapeTitle);
    }
    // Resolves the stored id to its resource name, so the exception message names the view rather
    // than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
