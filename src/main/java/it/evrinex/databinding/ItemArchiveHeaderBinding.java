/*
 * Binds the view tree of an archive header item: a ConstraintLayout root with image buttons, text
 * views, images, guidelines, layout containers and a nested shadow card. inflate feeds the
 * inflated root to bind, which looks up every id in a fixed order. A missing required view breaks
 * to a single error path that throws a NullPointerException naming it, while optional views are
 * stored as found, possibly null. The nested shadow card is bound through its own binding class
 * only when its view is present. The private constructor just copies each result into a final
 * field alongside the root.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;
import it.evrinex.download.ui.DownloadButton;

public final class ItemArchiveHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View archiveHeroDescriptionShadow;

  @NonNull
  public final AppCompatImageButton btnPcAdd;

  @NonNull
  public final AppCompatImageButton btnPcShare;

  @NonNull
  public final AppCompatTextView btnPcTxtAdd;

  /**
   * Nullable fields like this one are never checked in bind, so callers must test for null before
   * use.
   */
  @Nullable
  public final AppCompatTextView btnPcTxtDownload;

  @Nullable
  public final AppCompatTextView btnPcTxtDownloadWorks;

  @NonNull
  public final AppCompatTextView btnPcTxtShare;

  @NonNull
  public final ConstraintLayout description;

  @NonNull
  public final AppCompatTextView detailsTextview;

  @Nullable
  public final DownloadButton downloadButton;

  @Nullable
  public final AppCompatImageView gradientExpanded;

  @Nullable
  public final Guideline guidelineArchiveHeroMiddle;

  @Nullable
  public final Guideline guidelineArchiveHeroStart;

  @NonNull
  public final AppCompatImageView imgArchiveHero;

  @NonNull
  public final View imgPlaceHolder;

  @NonNull
  public final View imgStatusBarOffset;

  @NonNull
  public final ConstraintLayout layoutImgArchiveHero;

  @NonNull
  public final ConstraintLayout layoutTextArchiveHero;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final ConstraintLayout rootArchiveCard;

  /**
   * Holds a nested binding rather than a view. It is null when the layout has no
   * shadow_program_card view.
   */
  @Nullable
  public final ShadowProgramCardBinding shadowProgramCard;

  @NonNull
  public final AppCompatTextView txtArchiveHeroDescription;

  @NonNull
  public final AppCompatTextView txtArchiveHeroTitle;

  @NonNull
  public final AppCompatTextView txtProgramCardLabel;

  /**
   * Arguments arrive in the same order as the fields. Adding a view therefore means changing this
   * signature, the assignments and the call in bind together.
   */
  private ItemArchiveHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull View archiveHeroDescriptionShadow, @NonNull AppCompatImageButton btnPcAdd,
      @NonNull AppCompatImageButton btnPcShare, @NonNull AppCompatTextView btnPcTxtAdd,
      @Nullable AppCompatTextView btnPcTxtDownload, @Nullable AppCompatTextView btnPcTxtDownloadWorks,
      @NonNull AppCompatTextView btnPcTxtShare, @NonNull ConstraintLayout description,
      @NonNull AppCompatTextView detailsTextview, @Nullable DownloadButton downloadButton,
      @Nullable AppCompatImageView gradientExpanded, @Nullable Guideline guidelineArchiveHeroMiddle,
      @Nullable Guideline guidelineArchiveHeroStart, @NonNull AppCompatImageView imgArchiveHero,
      @NonNull View imgPlaceHolder, @NonNull View imgStatusBarOffset,
      @NonNull ConstraintLayout layoutImgArchiveHero,
      @NonNull ConstraintLayout layoutTextArchiveHero, @NonNull ConstraintLayout rootArchiveCard,
      @Nullable ShadowProgramCardBinding shadowProgramCard,
      @NonNull AppCompatTextView txtArchiveHeroDescription,
      @NonNull AppCompatTextView txtArchiveHeroTitle,
      @NonNull AppCompatTextView txtProgramCardLabel) {
    this.rootView = rootView;
    this.archiveHeroDescriptionShadow = archiveHeroDescriptionShadow;
    this.btnPcAdd = btnPcAdd;
    this.btnPcShare = btnPcShare;
    this.btnPcTxtAdd = btnPcTxtAdd;
    this.btnPcTxtDownload = btnPcTxtDownload;
    this.btnPcTxtDownloadWorks = btnPcTxtDownloadWorks;
    this.btnPcTxtShare = btnPcTxtShare;
    this.description = description;
    this.detailsTextview = detailsTextview;
    this.downloadButton = downloadButton;
    this.gradientExpanded = gradientExpanded;
    this.guidelineArchiveHeroMiddle = guidelineArchiveHeroMiddle;
    this.guidelineArchiveHeroStart = guidelineArchiveHeroStart;
    this.imgArchiveHero = imgArchiveHero;
    this.imgPlaceHolder = imgPlaceHolder;
    this.imgStatusBarOffset = imgStatusBarOffset;
    this.layoutImgArchiveHero = layoutImgArchiveHero;
    this.layoutTextArchiveHero = layoutTextArchiveHero;
    this.rootArchiveCard = rootArchiveCard;
    this.shadowProgramCard = shadowProgramCard;
    this.txtArchiveHeroDescription = txtArchiveHeroDescription;
    this.txtArchiveHeroTitle = txtArchiveHeroTitle;
    this.txtProgramCardLabel = txtProgramCardLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchiveHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchiveHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params. Attaching is done below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_archive_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchiveHeaderBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error names the missing one.
    // Views missing from some layout variants are allowed to be null.
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several required views are absent the error
      // reports the earliest one, starting with this shadow view.
      id = R.id.archiveHero_description_shadow;
      View archiveHeroDescriptionShadow = rootView.findViewById(id);
      if (archiveHeroDescriptionShadow == null) {
        break missingId;
      }

      id = R.id.btn_pc_add;
      AppCompatImageButton btnPcAdd = rootView.findViewById(id);
      if (btnPcAdd == null) {
        break missingId;
      }

      id = R.id.btn_pc_share;
      AppCompatImageButton btnPcShare = rootView.findViewById(id);
      if (btnPcShare == null) {
        break missingId;
      }

      id = R.id.btn_pc_txt_add;
      AppCompatTextView btnPcTxtAdd = rootView.findViewById(id);
      if (btnPcTxtAdd == null) {
        break missingId;
      }

      // Optional lookups still overwrite id, but no break follows them, so the error path never
      // reports an optional id. The next required lookup reassigns id before any check.
      id = R.id.btn_pc_txt_download;
      AppCompatTextView btnPcTxtDownload = rootView.findViewById(id);

      id = R.id.btn_pc_txt_download_works;
      AppCompatTextView btnPcTxtDownloadWorks = rootView.findViewById(id);

      id = R.id.btn_pc_txt_share;
      AppCompatTextView btnPcTxtShare = rootView.findViewById(id);
      if (btnPcTxtShare == null) {
        break missingId;
      }

      id = R.id.description;
      ConstraintLayout description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.details_textview;
      AppCompatTextView detailsTextview = rootView.findViewById(id);
      if (detailsTextview == null) {
        break missingId;
      }

      // If a view with this id exists but is not a DownloadButton, the assignment throws
      // ClassCastException rather than yielding null.
      id = R.id.downloadButton;
      DownloadButton downloadButton = rootView.findViewById(id);

      id = R.id.gradient_expanded;
      AppCompatImageView gradientExpanded = rootView.findViewById(id);

      // Guidelines are optional too, so layouts without them still bind.
      id = R.id.guideline_archiveHero_middle;
      Guideline guidelineArchiveHeroMiddle = rootView.findViewById(id);

      id = R.id.guideline_archiveHero_start;
      Guideline guidelineArchiveHeroStart = rootView.findViewById(id);

      id = R.id.img_archiveHero;
      AppCompatImageView imgArchiveHero = rootView.findViewById(id);
      if (imgArchiveHero == null) {
        break missingId;
      }

      id = R.id.img_placeHolder;
      View imgPlaceHolder = rootView.findViewById(id);
      if (imgPlaceHolder == null) {
        break missingId;
      }

      id = R.id.img_statusBar_offset;
      View imgStatusBarOffset = rootView.findViewById(id);
      if (imgStatusBarOffset == null) {
        break missingId;
      }

      id = R.id.layout_img_archiveHero;
      ConstraintLayout layoutImgArchiveHero = rootView.findViewById(id);
      if (layoutImgArchiveHero == null) {
        break missingId;
      }

      id = R.id.layout_text_archiveHero;
      ConstraintLayout layoutTextArchiveHero = rootView.findViewById(id);
      if (layoutTextArchiveHero == null) {
        break missingId;
      }

      // Taken from the root cast instead of a lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here, after the earlier required checks have passed.
      ConstraintLayout rootArchiveCard = (ConstraintLayout) rootView;

      id = R.id.shadow_program_card;
      // Looked up as a plain View because only its presence matters here; typed access goes
      // through ShadowProgramCardBinding.
      View shadowProgramCard = rootView.findViewById(id);
      ShadowProgramCardBinding binding_shadowProgramCard;
      if (shadowProgramCard != null) {
        // Binding the nested view runs that class's own bind, and any exception it throws
        // propagates out of this bind unchanged.
        binding_shadowProgramCard = ShadowProgramCardBinding.bind(shadowProgramCard);
      }
      else {
        // No nested view means no nested binding: the field is null and no error is raised.
        binding_shadowProgramCard = null;
      }

      // The remaining required text views come after the optional block. If, for example, only the
      // title is missing, every earlier lookup succeeds and id ends as the title id.
      id = R.id.txt_archiveHero_description;
      AppCompatTextView txtArchiveHeroDescription = rootView.findViewById(id);
      if (txtArchiveHeroDescription == null) {
        break missingId;
      }

      id = R.id.txt_archiveHero_title;
      AppCompatTextView txtArchiveHeroTitle = rootView.findViewById(id);
      if (txtArchiveHeroTitle == null) {
        break missingId;
      }

      id = R.id.txt_programCard_label;
      AppCompatTextView txtProgramCardLabel = rootView.findViewById(id);
      if (txtProgramCardLabel == null) {
        break missingId;
      }

      // Reached only when every required lookup succeeded; optional fields pass through as null or
      // as found.
      return new ItemArchiveHeaderBinding((ConstraintLayout) rootView, archiveHeroDescriptionShadow,
          btnPcAdd, btnPcShare, btnPcTxtAdd, btnPcTxtDownload, btnPcTxtDownloadWorks, btnPcTxtShare,
          description, detailsTextview, downloadButton, gradientExpanded,
          guidelineArchiveHeroMiddle, guidelineArchiveHeroStart, imgArchiveHero, imgPlaceHolder,
          imgStatusBarOffset, layoutImgArchiveHero, layoutTextArchiveHero, rootArchiveCard,
          binding_shadowProgramCard, txtArchiveHeroDescription, txtArchiveHeroTitle,
          txtProgramCardLabel);
    }
    // Resolves the failing numeric id to its resource name so the message is readable. For
    // example, a missing details text view yields a message ending in that view's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
