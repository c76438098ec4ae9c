/*
 * Gives typed access to the views of the dialog_calendar_event layout. Either inflate overload
 * builds the tree and passes its root to bind. bind finds each child by id, fails on the first
 * required one that is absent, and hands the rest to the private constructor. The instance then
 * stays tied to that one tree.
 */
package it.evrinex.specialmobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.specialmobile.R;

public final class DialogCalendarEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView backButton;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView eventImage;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final AppCompatTextView subtitle;

  @NonNull
  public final AppCompatTextView title;

  /**
   * May be null. bind looks it up without a check, so a layout lacking verGuideLine still binds
   * and leaves this field null; test it before use.
   */
  @Nullable
  public final Guideline verGuideLine;

  private DialogCalendarEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView backButton, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView eventImage, @NonNull Guideline guideLine,
      @NonNull AppCompatTextView subtitle, @NonNull AppCompatTextView title,
      @Nullable Guideline verGuideLine) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.description = description;
    this.eventImage = eventImage;
    this.guideLine = guideLine;
    this.subtitle = subtitle;
    this.title = title;
    this.verGuideLine = verGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalendarEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the returned view is the layout's own root and not
   * the parent; a given parent still supplies layout params. Attaching happens through addView, so
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static DialogCalendarEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_calendar_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalendarEventBinding bind(@NonNull View rootView) {
    // id holds the first required view that is missing, for the error below.
    int id;
    // Each required lookup sets id first, so a break leaves id naming the missing view. For
    // example, if backButton is found but description is not, id is R.id.description when the
    // block ends.
    missingId: {
      id = R.id.backButton;
      AppCompatImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.eventImage;
      AppCompatImageView eventImage = rootView.findViewById(id);
      if (eventImage == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = rootView.findViewById(id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.subtitle;
      AppCompatTextView subtitle = rootView.findViewById(id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      Guideline verGuideLine = rootView.findViewById(R.id.verGuideLine);

      // The cast assumes a ConstraintLayout root; any other root type throws ClassCastException
      // here, after every lookup has succeeded.
      return new DialogCalendarEventBinding((ConstraintLayout) rootView, backButton, description,
          eventImage, guideLine, subtitle, title, verGuideLine);
    }
    // getResourceName turns the int id into its full resource name so the message names the view;
    // this line runs only after a required lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
