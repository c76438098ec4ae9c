/*
 * Binds the account linking layout: a ConstraintLayout root holding a close icon, title, subtitle
 * and description texts, five buttons, and two LinearLayoutCompat containers. Inflation ends in
 * bind, which resolves all eleven children by id in a fixed order and builds the binding only when
 * none is missing. Each child becomes a public final field, so callers reach any view without a
 * further lookup.
 */
package it.evrinex.login.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.login.R;

public final class FragmentAccountLinkingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton alBtnApple;

  /**
   * Unlike the other al_btn fields, this one is an AppCompatImageView. The view with id
   * al_btn_close must be an image view, not a button, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatImageView alBtnClose;

  @NonNull
  public final AppCompatButton alBtnFb;

  @NonNull
  public final AppCompatButton alBtnGoogle;

  @NonNull
  public final AppCompatButton alBtnHuawei;

  @NonNull
  public final AppCompatButton alBtnTwitter;

  @NonNull
  public final AppCompatTextView alDescription;

  @NonNull
  public final AppCompatTextView alSubtitle;

  @NonNull
  public final AppCompatTextView alTitle;

  /**
   * Both containers are required. Because they are looked up last, a layout missing only one of
   * them still passes all nine earlier checks before it fails.
   */
  @NonNull
  public final LinearLayoutCompat linearLayoutSocialButtonsLeft;

  @NonNull
  public final LinearLayoutCompat linearLayoutSocialButtonsRight;

  private FragmentAccountLinkingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton alBtnApple, @NonNull AppCompatImageView alBtnClose,
      @NonNull AppCompatButton alBtnFb, @NonNull AppCompatButton alBtnGoogle,
      @NonNull AppCompatButton alBtnHuawei, @NonNull AppCompatButton alBtnTwitter,
      @NonNull AppCompatTextView alDescription, @NonNull AppCompatTextView alSubtitle,
      @NonNull AppCompatTextView alTitle,
      @NonNull LinearLayoutCompat linearLayoutSocialButtonsLeft,
      @NonNull LinearLayoutCompat linearLayoutSocialButtonsRight) {
    this.rootView = rootView;
    this.alBtnApple = alBtnApple;
    this.alBtnClose = alBtnClose;
    this.alBtnFb = alBtnFb;
    this.alBtnGoogle = alBtnGoogle;
    this.alBtnHuawei = alBtnHuawei;
    this.alBtnTwitter = alBtnTwitter;
    this.alDescription = alDescription;
    this.alSubtitle = alSubtitle;
    this.alTitle = alTitle;
    this.linearLayoutSocialButtonsLeft = linearLayoutSocialButtonsLeft;
    this.linearLayoutSocialButtonsRight = linearLayoutSocialButtonsRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountLinkingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountLinkingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only borrows parent for layout params. When attachToParent is true, the
    // explicit addView attaches the root, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_account_linking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountLinkingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The eleven lookups run in field order, and the first null breaks out with id holding that
    // view's resource id. For example, if al_btn_google and al_title are both absent,
    // al_btn_apple, al_btn_close and al_btn_fb pass, the break fires at al_btn_google, and
    // al_title is never checked.
    missingId: {
      id = R.id.al_btn_apple;
      AppCompatButton alBtnApple = rootView.findViewById(id);
      if (alBtnApple == null) {
        break missingId;
      }

      id = R.id.al_btn_close;
      AppCompatImageView alBtnClose = rootView.findViewById(id);
      if (alBtnClose == null) {
        break missingId;
      }

      id = R.id.al_btn_fb;
      AppCompatButton alBtnFb = rootView.findViewById(id);
      if (alBtnFb == null) {
        break missingId;
      }

      id = R.id.al_btn_google;
      AppCompatButton alBtnGoogle = rootView.findViewById(id);
      if (alBtnGoogle == null) {
        break missingId;
      }

      // Each provider button is required. A layout without al_btn_huawei makes bind throw here
      // rather than return a binding with a null field.
      id = R.id.al_btn_huawei;
      AppCompatButton alBtnHuawei = rootView.findViewById(id);
      if (alBtnHuawei == null) {
        break missingId;
      }

      id = R.id.al_btn_twitter;
      AppCompatButton alBtnTwitter = rootView.findViewById(id);
      if (alBtnTwitter == null) {
        break missingId;
      }

      id = R.id.al_description;
      AppCompatTextView alDescription = rootView.findViewById(id);
      if (alDescription == null) {
        break missingId;
      }

      id = R.id.al_subtitle;
      AppCompatTextView alSubtitle = rootView.findViewById(id);
      if (alSubtitle == null) {
        break missingId;
      }

      id = R.id.al_title;
      AppCompatTextView alTitle = rootView.findViewById(id);
      if (alTitle == null) {
        break missingId;
      }

      id = R.id.linearLayout_social_buttons_left;
      LinearLayoutCompat linearLayoutSocialButtonsLeft = rootView.findViewById(id);
      if (linearLayoutSocialButtonsLeft == null) {
        break missingId;
      }

      id = R.id.linearLayout_social_buttons_right;
      LinearLayoutCompat linearLayoutSocialButtonsRight = rootView.findViewById(id);
      if (linearLayoutSocialButtonsRight == null) {
        break missingId;
      }

      // This point is reached only when all eleven lookups succeed. The root cast comes last, so a
      // root that is not a ConstraintLayout throws ClassCastException instead of the missing-view
      // error.
      return new FragmentAccountLinkingBinding((ConstraintLayout) rootView, alBtnApple, alBtnClose,
          alBtnFb, alBtnGoogle, alBtnHuawei, alBtnTwitter, alDescription, alSubtitle, alTitle,
          linearLayoutSocialButtonsLeft, linearLayoutSocialButtonsRight);
    }
    // getResourceName turns the failing int id into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
