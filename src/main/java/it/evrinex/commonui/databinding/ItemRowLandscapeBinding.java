/*
 * Binds a landscape row layout: an image, a progress bar, a top label, and title, subtitle and
 * duration texts. The inflate overloads produce the row's root and pass it to bind. bind finds all
 * six children in a fixed order and returns a binding only when each one exists and the root is a
 * ConstraintLayout. Apart from top_label_text_view here and play in the calendar row binding, the
 * child ids match that binding's ids.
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

public final class ItemRowLandscapeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHomeLandscape;

  @NonNull
  public final ProgressBar progressHomeLandscape;

  /**
   * Required like the other views; binding fails if the layout has no top_label_text_view.
   */
  @NonNull
  public final AppCompatTextView topLabelTextView;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeDuration;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeSubtitle;

  @NonNull
  public final AppCompatTextView txtHomeLandscapeTitle;

  private ItemRowLandscapeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHomeLandscape, @NonNull ProgressBar progressHomeLandscape,
      @NonNull AppCompatTextView topLabelTextView,
      @NonNull AppCompatTextView txtHomeLandscapeDuration,
      @NonNull AppCompatTextView txtHomeLandscapeSubtitle,
      @NonNull AppCompatTextView txtHomeLandscapeTitle) {
    this.rootView = rootView;
    this.imgHomeLandscape = imgHomeLandscape;
    this.progressHomeLandscape = progressHomeLandscape;
    this.topLabelTextView = topLabelTextView;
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
  public static ItemRowLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the root has no layout params from a
    // container until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row itself, while the parent still supplies the
    // layout params. addView below runs only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_row_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowLandscapeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Lookups stop at the first missing child; in that case the later children are never searched.
    missingId: {
      id = R.id.img_home_landscape;
      AppCompatImageView imgHomeLandscape = rootView.findViewById(id);
      if (imgHomeLandscape == null) {
        break missingId;
      }

      id = R.id.progress_home_landscape;
      ProgressBar progressHomeLandscape = rootView.findViewById(id);
      if (progressHomeLandscape == null) {
        break missingId;
      }

      // top_label_text_view is checked third, so if several views are absent it is reported ahead
      // of the duration, subtitle and title views.
      id = R.id.top_label_text_view;
      AppCompatTextView topLabelTextView = rootView.findViewById(id);
      if (topLabelTextView == null) {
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

      // Casting the root fails with ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new ItemRowLandscapeBinding((ConstraintLayout) rootView, imgHomeLandscape,
          progressHomeLandscape, topLabelTextView, txtHomeLandscapeDuration,
          txtHomeLandscapeSubtitle, txtHomeLandscapeTitle);
    }
    // id still holds the lookup that returned null, and its resource name is placed in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
