/*
 * Binds item_player_highlights: a ConstraintLayout root with two image views and two text views.
 * Both inflate overloads end in bind, which looks up the four children by id in a fixed order.
 * bind stops at the first missing one and throws NullPointerException naming it. The root is
 * exposed both through getRoot and as rootPlayerHighlightsItem.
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
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ItemPlayerHighlightsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPlayerHighlightsItem;

  @NonNull
  public final AppCompatImageView imgPlayerHighlightsItemPlay;

  /**
   * Points to the root view, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout rootPlayerHighlightsItem;

  @NonNull
  public final AppCompatTextView txtPlayerHighlightsItemDesc;

  @NonNull
  public final AppCompatTextView txtPlayerHighlightsItemTime;

  private ItemPlayerHighlightsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgPlayerHighlightsItem,
      @NonNull AppCompatImageView imgPlayerHighlightsItemPlay,
      @NonNull ConstraintLayout rootPlayerHighlightsItem,
      @NonNull AppCompatTextView txtPlayerHighlightsItemDesc,
      @NonNull AppCompatTextView txtPlayerHighlightsItemTime) {
    this.rootView = rootView;
    this.imgPlayerHighlightsItem = imgPlayerHighlightsItem;
    this.imgPlayerHighlightsItemPlay = imgPlayerHighlightsItemPlay;
    this.rootPlayerHighlightsItem = rootPlayerHighlightsItem;
    this.txtPlayerHighlightsItemDesc = txtPlayerHighlightsItemDesc;
    this.txtPlayerHighlightsItemTime = txtPlayerHighlightsItemTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlayerHighlightsBinding inflate(@NonNull LayoutInflater inflater) {
    // No container and no attaching; the caller adds the root where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlayerHighlightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is kept false so the result is the item root. addView attaches it afterwards and
    // throws if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.item_player_highlights, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlayerHighlightsBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be named in the exception.
    int id;
    // Ids are checked in the order image, play image, description, time. For example, with only
    // txt_playerHighlightsItem_time missing, id equals R.id.txt_playerHighlightsItem_time at the
    // break.
    missingId: {
      id = R.id.img_playerHighlightsItem;
      AppCompatImageView imgPlayerHighlightsItem = rootView.findViewById(id);
      if (imgPlayerHighlightsItem == null) {
        break missingId;
      }

      id = R.id.img_playerHighlightsItem_play;
      AppCompatImageView imgPlayerHighlightsItemPlay = rootView.findViewById(id);
      if (imgPlayerHighlightsItemPlay == null) {
        break missingId;
      }

      // Taken from the root with a cast rather than a lookup, so id is not changed here. A root of
      // another type throws ClassCastException before the text views are checked.
      ConstraintLayout rootPlayerHighlightsItem = (ConstraintLayout) rootView;

      id = R.id.txt_playerHighlightsItem_desc;
      AppCompatTextView txtPlayerHighlightsItemDesc = rootView.findViewById(id);
      if (txtPlayerHighlightsItemDesc == null) {
        break missingId;
      }

      id = R.id.txt_playerHighlightsItem_time;
      AppCompatTextView txtPlayerHighlightsItemTime = rootView.findViewById(id);
      if (txtPlayerHighlightsItemTime == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views.
      return new ItemPlayerHighlightsBinding((ConstraintLayout) rootView, imgPlayerHighlightsItem,
          imgPlayerHighlightsItemPlay, rootPlayerHighlightsItem, txtPlayerHighlightsItemDesc,
          txtPlayerHighlightsItemTime);
    }
    // id holds the last id assigned before the break, which is the one that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
