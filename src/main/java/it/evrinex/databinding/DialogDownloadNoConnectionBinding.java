/*
 * Wraps one inflated dialog_download_no_connection layout and holds two buttons and two text views
 * along with the root ConstraintLayout. inflate produces the tree and passes it to bind, and bind
 * also accepts a view that was inflated elsewhere. bind looks up the four children by id, and the
 * object exists only when all of them are found; otherwise a NullPointerException names the first
 * one missing.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class DialogDownloadNoConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatButton settings;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Private, so only bind creates instances, after checking each view against null.
   */
  private DialogDownloadNoConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancel, @NonNull AppCompatTextView description,
      @NonNull AppCompatButton settings, @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.description = description;
    this.settings = settings;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadNoConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so that the layout's own root comes back for bind. The
   * parent, if given, still supplies layout params, and the view is added to it only when
   * attachToParent is true; true with a null parent throws at addView.
   */
  @NonNull
  public static DialogDownloadNoConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_download_no_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadNoConnectionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order cancel, description, settings, title. If settings and title are
    // both missing, settings is the one reported.
    missingId: {
      id = R.id.cancel;
      AppCompatButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.settings;
      AppCompatButton settings = rootView.findViewById(id);
      if (settings == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Reached only with four non-null views; the cast throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new DialogDownloadNoConnectionBinding((ConstraintLayout) rootView, cancel, description,
          settings, title);
    }
    // The package:type/entry name from getResourceName shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
