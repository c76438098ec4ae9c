/*
 * Wraps the components_button_extraplay layout, a FrameLayout with a plain View, an image and a
 * text, in typed fields. The inflate overloads inflate the layout and pass the result to bind,
 * which can also take a root inflated elsewhere. All three children are required; bind checks them
 * in order and throws on the first one missing, naming its resource.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ComponentsButtonExtraplayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so no widget-specific methods are available through this field without a
   * cast.
   */
  @NonNull
  public final View btnPlayDisabled;

  @NonNull
  public final AppCompatImageView imgPlaySecondary;

  @NonNull
  public final AppCompatTextView txtPlaySecondary;

  private ComponentsButtonExtraplayBinding(@NonNull FrameLayout rootView,
      @NonNull View btnPlayDisabled, @NonNull AppCompatImageView imgPlaySecondary,
      @NonNull AppCompatTextView txtPlaySecondary) {
    this.rootView = rootView;
    this.btnPlayDisabled = btnPlayDisabled;
    this.imgPlaySecondary = imgPlaySecondary;
    this.txtPlaySecondary = txtPlaySecondary;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentsButtonExtraplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentsButtonExtraplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses the parent for layout params; adding to the parent
    // happens below only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.components_button_extraplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentsButtonExtraplayBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    // id is reassigned before each lookup, so whichever check breaks out leaves the ID of that
    // view for the message; with all three present the block returns and the throw is never
    // reached.
    missingId: {
      id = R.id.btn_play_disabled;
      View btnPlayDisabled = rootView.findViewById(id);
      if (btnPlayDisabled == null) {
        break missingId;
      }

      id = R.id.img_play_secondary;
      AppCompatImageView imgPlaySecondary = rootView.findViewById(id);
      if (imgPlaySecondary == null) {
        break missingId;
      }

      id = R.id.txt_play_secondary;
      AppCompatTextView txtPlaySecondary = rootView.findViewById(id);
      if (txtPlaySecondary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout.
      return new ComponentsButtonExtraplayBinding((FrameLayout) rootView, btnPlayDisabled,
          imgPlaySecondary, txtPlaySecondary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
