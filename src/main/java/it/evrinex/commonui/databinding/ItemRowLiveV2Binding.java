/*
 * Exposes the views of the item_row_live_v2 layout as typed final fields. Either inflate overload
 * builds the view tree from that layout and passes its root to bind. bind looks up each required
 * child by id in a fixed order and throws on the first one it cannot find. bind can also be called
 * directly on a tree inflated elsewhere. The private constructor sets every field once, so a
 * binding keeps pointing at the views found at bind time.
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

public final class ItemRowLiveV2Binding implements ViewBinding {
  /**
   * Kept private and returned through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cover;

  @NonNull
  public final AppCompatImageView coverImage;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final ConstraintLayout liveCardLayout;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatImageView playImage;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView title;

  private ItemRowLiveV2Binding(@NonNull ConstraintLayout rootView, @NonNull View cover,
      @NonNull AppCompatImageView coverImage, @NonNull AppCompatImageView image,
      @NonNull ConstraintLayout liveCardLayout, @NonNull AppCompatImageView logo,
      @NonNull AppCompatImageView playImage, @NonNull ProgressBar progress,
      @NonNull AppCompatTextView time, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.coverImage = coverImage;
    this.image = image;
    this.liveCardLayout = liveCardLayout;
    this.logo = logo;
    this.playImage = playImage;
    this.progress = progress;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowLiveV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so LayoutInflater has nothing to build LayoutParams from, and the root's
    // layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowLiveV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false makes the call return the new root rather than the
    // parent, and bind needs that root. The parent is still passed so the root gets LayoutParams
    // from it. With attachToParent true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_row_live_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowLiveV2Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.cover;
      View cover = rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_image;
      AppCompatImageView coverImage = (AppCompatImageView) rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // No lookup here: the card layout is the root itself, so both fields hold the same object. A
      // root that is not a ConstraintLayout fails with ClassCastException.
      ConstraintLayout liveCardLayout = (ConstraintLayout) rootView;

      id = R.id.logo;
      AppCompatImageView logo = (AppCompatImageView) rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.play_image;
      AppCompatImageView playImage = (AppCompatImageView) rootView.findViewById(id);
      if (playImage == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.time;
      AppCompatTextView time = (AppCompatTextView) rootView.findViewById(id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new ItemRowLiveV2Binding((ConstraintLayout) rootView, cover, coverImage, image,
          liveCardLayout, logo, playImage, progress, time, title);
    }
    // Reached only through a break. getResourceName gives the full package:type/entry name of the
    // missing id, so if time is absent the message names that id rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
