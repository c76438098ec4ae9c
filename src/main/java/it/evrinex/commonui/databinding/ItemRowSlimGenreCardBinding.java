/*
 * Binds the item_row_slim_genre_card layout: a ConstraintLayout root with an image view and a
 * genre title text view. inflate builds the tree and passes its root to bind. bind finds
 * img_home_portrait and then tv_genre_title, and throws NullPointerException naming the first one
 * absent.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ItemRowSlimGenreCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgHomePortrait;

  @NonNull
  public final AppCompatTextView tvGenreTitle;

  private ItemRowSlimGenreCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgHomePortrait, @NonNull AppCompatTextView tvGenreTitle) {
    this.rootView = rootView;
    this.imgHomePortrait = imgHomePortrait;
    this.tvGenreTitle = tvGenreTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRowSlimGenreCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRowSlimGenreCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the new root because attach is false here. The later addView does the attaching and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.item_row_slim_genre_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRowSlimGenreCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The same id name is used in the portrait row layout. findViewById searches only this
      // root's subtree, so only this card's view can match.
      id = R.id.img_home_portrait;
      AppCompatImageView imgHomePortrait = (AppCompatImageView) rootView.findViewById(id);
      if (imgHomePortrait == null) {
        break missingId;
      }

      id = R.id.tv_genre_title;
      AppCompatTextView tvGenreTitle = (AppCompatTextView) rootView.findViewById(id);
      if (tvGenreTitle == null) {
        break missingId;
      }

      // Casts the root rather than looking it up, so a root of another type throws
      // ClassCastException.
      return new ItemRowSlimGenreCardBinding((ConstraintLayout) rootView, imgHomePortrait,
          tvGenreTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
