/*
 * Binds the search suggestion row, exposing a delete image view and a title text view. The inflate
 * overloads inflate the layout without attaching it, add it to the parent by hand if asked, and
 * pass the root to bind. bind checks the delete image first and the title second. It returns a
 * complete binding or throws, naming the first id that is missing.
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

public final class ItemSearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgSearchSuggestionDelete;

  @NonNull
  public final AppCompatTextView txtSearchSuggestionTitle;

  private ItemSearchSuggestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgSearchSuggestionDelete,
      @NonNull AppCompatTextView txtSearchSuggestionTitle) {
    this.rootView = rootView;
    this.imgSearchSuggestionDelete = imgSearchSuggestionDelete;
    this.txtSearchSuggestionTitle = txtSearchSuggestionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent fails at addView, because the parent is used
    // there without a check.
    View root = inflater.inflate(R.layout.item_search_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order decides the error message. If both views are absent, id still holds
    // R.id.img_searchSuggestion_delete at the break, so only that resource is reported.
    missingId: {
      id = R.id.img_searchSuggestion_delete;
      AppCompatImageView imgSearchSuggestionDelete = rootView.findViewById(id);
      if (imgSearchSuggestionDelete == null) {
        break missingId;
      }

      id = R.id.txt_searchSuggestion_title;
      AppCompatTextView txtSearchSuggestionTitle = rootView.findViewById(id);
      if (txtSearchSuggestionTitle == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException instead of the missing-view exception.
      return new ItemSearchSuggestionBinding((ConstraintLayout) rootView,
          imgSearchSuggestionDelete, txtSearchSuggestionTitle);
    }
    // getResourceName turns the numeric id into its full resource name, which makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
