/*
 * Binds the temp layout to typed fields: inflate builds the view tree, and bind looks up two
 * guidelines, an image and four text views by ID before calling the private constructor. All seven
 * views are required, so a missing one makes bind throw with that view's resource name. A returned
 * binding never holds a null field.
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

public final class TempBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are bound like any other view, so bind fails if endGL or middleGL is missing, even
   * though a Guideline draws nothing itself.
   */
  @NonNull
  public final Guideline endGL;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final Guideline middleGL;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView position;

  @NonNull
  public final AppCompatTextView team;

  @NonNull
  public final AppCompatTextView valueTextView;

  private TempBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline endGL,
      @NonNull AppCompatImageView image, @NonNull Guideline middleGL,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView position,
      @NonNull AppCompatTextView team, @NonNull AppCompatTextView valueTextView) {
    this.rootView = rootView;
    this.endGL = endGL;
    this.image = image;
    this.middleGL = middleGL;
    this.name = name;
    this.position = position;
    this.team = team;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): the root is not attached and gets no
    // LayoutParams from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build the root's LayoutParams. Attaching is left to addView, so
    // bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.temp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that a break reports the view that was just found
    // missing.
    int id;
    missingId: {
      id = R.id.endGL;
      Guideline endGL = rootView.findViewById(id);
      if (endGL == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.middleGL;
      Guideline middleGL = rootView.findViewById(id);
      if (middleGL == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.position;
      AppCompatTextView position = rootView.findViewById(id);
      if (position == null) {
        break missingId;
      }

      id = R.id.team;
      AppCompatTextView team = rootView.findViewById(id);
      if (team == null) {
        break missingId;
      }

      // The resource ID value_textView maps to the field valueTextView. A layout that renames this
      // ID makes every bind fail at this step.
      id = R.id.value_textView;
      AppCompatTextView valueTextView = rootView.findViewById(id);
      if (valueTextView == null) {
        break missingId;
      }

      // This is reached only when all seven views were found. The cast throws ClassCastException
      // if the inflated root is not a ConstraintLayout.
      return new TempBinding((ConstraintLayout) rootView, endGL, image, middleGL, name, position,
          team, valueTextView);
    }
    // For example, with middleGL missing, endGL and image are found, id holds R.id.middleGL, and
    // the message ends with id/middleGL.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
