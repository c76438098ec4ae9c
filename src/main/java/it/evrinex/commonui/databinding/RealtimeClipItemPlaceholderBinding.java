/*
 * Binds the four required children of the realtime_clip_item_placeholder layout to final fields
 * under a ConstraintLayout root: a background view, two text views and an image view. inflate
 * builds the view tree and passes it to bind, and bind can also be called directly on a tree that
 * already exists. Lookups run in field order. The first lookup that returns null ends binding with
 * a NullPointerException naming that ID, so a binding is never built with a null field.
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

public final class RealtimeClipItemPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is typed as plain View, so a view of any class with the background_view ID satisfies
   * the lookup.
   */
  @NonNull
  public final View backgroundView;

  @NonNull
  public final AppCompatTextView labelTextView;

  @NonNull
  public final AppCompatImageView placeholderImageView;

  @NonNull
  public final AppCompatTextView topLabelTextView;

  private RealtimeClipItemPlaceholderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View backgroundView, @NonNull AppCompatTextView labelTextView,
      @NonNull AppCompatImageView placeholderImageView,
      @NonNull AppCompatTextView topLabelTextView) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.labelTextView = labelTextView;
    this.placeholderImageView = placeholderImageView;
    this.topLabelTextView = topLabelTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RealtimeClipItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no LayoutParams, so whoever adds the root later
    // must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RealtimeClipItemPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true requires a non-null parent. Otherwise parent only supplies layout
    // params and the caller adds the view itself.
    View root = inflater.inflate(R.layout.realtime_clip_item_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RealtimeClipItemPlaceholderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      // id is set before each lookup so that after a break it still holds the ID that failed. For
      // example, if label_text_view is missing, background_view was found and the message names
      // label_text_view.
      id = R.id.background_view;
      View backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.label_text_view;
      AppCompatTextView labelTextView = rootView.findViewById(id);
      if (labelTextView == null) {
        break missingId;
      }

      id = R.id.placeholder_image_view;
      AppCompatImageView placeholderImageView = rootView.findViewById(id);
      if (placeholderImageView == null) {
        break missingId;
      }

      id = R.id.top_label_text_view;
      AppCompatTextView topLabelTextView = rootView.findViewById(id);
      if (topLabelTextView == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed. The cast throws ClassCastException
      // if the layout's root is not a ConstraintLayout.
      return new RealtimeClipItemPlaceholderBinding((ConstraintLayout) rootView, backgroundView,
          labelTextView, placeholderImageView, topLabelTextView);
    }
    // getResourceName turns the failing int ID back into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
