/*
 * Wraps the components_button_play layout, a FrameLayout with a plain View, an image and two
 * texts, in typed fields. The inflate overloads inflate the layout and pass it to bind, which also
 * serves roots inflated elsewhere. All four children are required; bind checks them in declaration
 * order and throws on the first missing one, so a layout lacking both texts reports txt_play, not
 * txt_play_info.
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

public final class ComponentsButtonPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Kept as a plain View, so only base View methods are available through this field without a
   * cast.
   */
  @NonNull
  public final View btnPlayDisabled;

  @NonNull
  public final AppCompatImageView imgPlay;

  @NonNull
  public final AppCompatTextView txtPlay;

  @NonNull
  public final AppCompatTextView txtPlayInfo;

  private ComponentsButtonPlayBinding(@NonNull FrameLayout rootView,
      @NonNull View btnPlayDisabled, @NonNull AppCompatImageView imgPlay,
      @NonNull AppCompatTextView txtPlay, @NonNull AppCompatTextView txtPlayInfo) {
    this.rootView = rootView;
    this.btnPlayDisabled = btnPlayDisabled;
    this.imgPlay = imgPlay;
    this.txtPlay = txtPlay;
    this.txtPlayInfo = txtPlayInfo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentsButtonPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentsButtonPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still uses the parent for layout params; addView below runs only
    // for attachToParent true and then requires a non-null parent.
    View root = inflater.inflate(R.layout.components_button_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentsButtonPlayBinding bind(@NonNull View rootView) {
    // Looks up the child views; a missing required one throws with its resource name.
    int id;
    // Each lookup sets id first, so the exception after this block names the ID of the first
    // lookup that returned null.
    missingId: {
      id = R.id.btn_play_disabled;
      View btnPlayDisabled = rootView.findViewById(id);
      if (btnPlayDisabled == null) {
        break missingId;
      }

      id = R.id.img_play;
      AppCompatImageView imgPlay = rootView.findViewById(id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.txt_play;
      AppCompatTextView txtPlay = rootView.findViewById(id);
      if (txtPlay == null) {
        break missingId;
      }

      id = R.id.txt_play_info;
      AppCompatTextView txtPlayInfo = rootView.findViewById(id);
      if (txtPlayInfo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root view is not a FrameLayout.
      return new ComponentsButtonPlayBinding((FrameLayout) rootView, btnPlayDisabled, imgPlay,
          txtPlay, txtPlayInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
