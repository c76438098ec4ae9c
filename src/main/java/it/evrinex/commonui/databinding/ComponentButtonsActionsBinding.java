/*
 * Wraps the component_buttons_actions layout, a LinearLayout holding two RecyclerViews, in typed
 * fields. Both inflate overloads build the view and pass it to bind, and bind can also be called
 * on a root inflated elsewhere, so every route goes through the same lookups. Only play_buttons is
 * required; cta_buttons may be absent.
 */
package it.evrinex.commonui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.commonui.R;

public final class ComponentButtonsActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the bound layout has no cta_buttons view, because bind looks it up without a check,
   * so callers must test it before use.
   */
  @Nullable
  public final RecyclerView ctaButtons;

  @NonNull
  public final RecyclerView playButtons;

  private ComponentButtonsActionsBinding(@NonNull LinearLayout rootView,
      @Nullable RecyclerView ctaButtons, @NonNull RecyclerView playButtons) {
    this.rootView = rootView;
    this.ctaButtons = ctaButtons;
    this.playButtons = playButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentButtonsActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentButtonsActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; attaching happens
    // below, so attachToParent true with a null parent throws there.
    View root = inflater.inflate(R.layout.component_buttons_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentButtonsActionsBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    missingId: {
      id = R.id.cta_buttons;
      RecyclerView ctaButtons = rootView.findViewById(id);

      id = R.id.play_buttons;
      RecyclerView playButtons = rootView.findViewById(id);
      // Only this check can end the block early, and id still holds R.id.play_buttons at that
      // point, so the exception names that view.
      if (playButtons == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a LinearLayout.
      return new ComponentButtonsActionsBinding((LinearLayout) rootView, ctaButtons, playButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
