/*
 * Binds the fragment_special_splash layout, exposing two buttons, three images, a description text
 * and six Guidelines as typed fields. bind walks the ids in a fixed order. Seven children are
 * required, and a missing one makes bind throw with that id's name. Five Guidelines and one
 * container are looked up without a check and may end up null. The root ConstraintLayout is stored
 * both as rootView and as rootSpecialSplash, and both inflate overloads go through bind, so the
 * same checks apply however the binding is made.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentSpecialSplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSpecialGoToApp;

  @NonNull
  public final AppCompatButton btnSpecialLive;

  /**
   * Holds null when the layout has no guideline_50H, since bind does not check it.
   */
  @Nullable
  public final Guideline guideline50H;

  /**
   * The only required Guideline, so bind aborts when it is missing.
   */
  @NonNull
  public final Guideline guidelineCharacter;

  /**
   * Holds null when guideline_desc is absent.
   */
  @Nullable
  public final Guideline guidelineDesc;

  /**
   * Holds null when guideline_logo is absent.
   */
  @Nullable
  public final Guideline guidelineLogo;

  /**
   * Holds null when guideline_logo_end is absent.
   */
  @Nullable
  public final Guideline guidelineLogoEnd;

  /**
   * Holds null when guideline_logo_start is absent.
   */
  @Nullable
  public final Guideline guidelineLogoStart;

  @NonNull
  public final AppCompatImageView imgSpecialAppLogo;

  @NonNull
  public final AppCompatImageView imgSpecialCharacter;

  @NonNull
  public final AppCompatImageView imgSpecialLogo;

  /**
   * The same object as rootView, since bind casts the root into both.
   */
  @NonNull
  public final ConstraintLayout rootSpecialSplash;

  /**
   * Holds null when the layout has no specsplash_images_container; callers must check before use.
   */
  @Nullable
  public final ConstraintLayout specsplashImagesContainer;

  @NonNull
  public final AppCompatTextView txtSpecialDesc;

  private FragmentSpecialSplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSpecialGoToApp, @NonNull AppCompatButton btnSpecialLive,
      @Nullable Guideline guideline50H, @NonNull Guideline guidelineCharacter,
      @Nullable Guideline guidelineDesc, @Nullable Guideline guidelineLogo,
      @Nullable Guideline guidelineLogoEnd, @Nullable Guideline guidelineLogoStart,
      @NonNull AppCompatImageView imgSpecialAppLogo,
      @NonNull AppCompatImageView imgSpecialCharacter, @NonNull AppCompatImageView imgSpecialLogo,
      @NonNull ConstraintLayout rootSpecialSplash,
      @Nullable ConstraintLayout specsplashImagesContainer,
      @NonNull AppCompatTextView txtSpecialDesc) {
    this.rootView = rootView;
    this.btnSpecialGoToApp = btnSpecialGoToApp;
    this.btnSpecialLive = btnSpecialLive;
    this.guideline50H = guideline50H;
    this.guidelineCharacter = guidelineCharacter;
    this.guidelineDesc = guidelineDesc;
    this.guidelineLogo = guidelineLogo;
    this.guidelineLogoEnd = guidelineLogoEnd;
    this.guidelineLogoStart = guidelineLogoStart;
    this.imgSpecialAppLogo = imgSpecialAppLogo;
    this.imgSpecialCharacter = imgSpecialCharacter;
    this.imgSpecialLogo = imgSpecialLogo;
    this.rootSpecialSplash = rootSpecialSplash;
    this.specsplashImagesContainer = specsplashImagesContainer;
    this.txtSpecialDesc = txtSpecialDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpecialSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is left detached and has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpecialSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the addView below does it, and it throws
    // NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_special_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpecialSplashBinding bind(@NonNull View rootView) {
    // Written before each required lookup only, so after a break it names the view that was
    // missing.
    int id;
    missingId: {
      id = R.id.btn_special_goToApp;
      AppCompatButton btnSpecialGoToApp = rootView.findViewById(id);
      if (btnSpecialGoToApp == null) {
        break missingId;
      }

      id = R.id.btn_special_live;
      AppCompatButton btnSpecialLive = rootView.findViewById(id);
      if (btnSpecialLive == null) {
        break missingId;
      }

      // An optional lookup leaves id untouched, so the failure message can never name this
      // Guideline.
      Guideline guideline50H = rootView.findViewById(R.id.guideline_50H);

      id = R.id.guideline_character;
      Guideline guidelineCharacter = rootView.findViewById(id);
      if (guidelineCharacter == null) {
        break missingId;
      }

      // Four unchecked lookups in a row; any of them may give null without stopping the binding.
      Guideline guidelineDesc = rootView.findViewById(R.id.guideline_desc);
      Guideline guidelineLogo = rootView.findViewById(R.id.guideline_logo);
      Guideline guidelineLogoEnd = rootView.findViewById(R.id.guideline_logo_end);
      Guideline guidelineLogoStart = rootView.findViewById(R.id.guideline_logo_start);

      id = R.id.img_special_appLogo;
      AppCompatImageView imgSpecialAppLogo = rootView.findViewById(id);
      if (imgSpecialAppLogo == null) {
        break missingId;
      }

      id = R.id.img_special_character;
      AppCompatImageView imgSpecialCharacter = rootView.findViewById(id);
      if (imgSpecialCharacter == null) {
        break missingId;
      }

      id = R.id.img_special_logo;
      AppCompatImageView imgSpecialLogo = rootView.findViewById(id);
      if (imgSpecialLogo == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and only after the
      // buttons, guideline_character and images were found.
      ConstraintLayout rootSpecialSplash = (ConstraintLayout) rootView;

      ConstraintLayout specsplashImagesContainer = rootView.findViewById(R.id.specsplash_images_container);

      id = R.id.txt_special_desc;
      AppCompatTextView txtSpecialDesc = rootView.findViewById(id);
      if (txtSpecialDesc == null) {
        break missingId;
      }

      return new FragmentSpecialSplashBinding((ConstraintLayout) rootView, btnSpecialGoToApp,
          btnSpecialLive, guideline50H, guidelineCharacter, guidelineDesc, guidelineLogo,
          guidelineLogoEnd, guidelineLogoStart, imgSpecialAppLogo, imgSpecialCharacter,
          imgSpecialLogo, rootSpecialSplash, specsplashImagesContainer, txtSpecialDesc);
    }
    // For example, if both buttons and guideline_character exist but img_special_appLogo does not,
    // id is R.id.img_special_appLogo, and that resource is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
