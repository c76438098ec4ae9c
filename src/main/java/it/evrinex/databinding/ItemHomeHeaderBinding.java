/*
 * Binds the children of the item_home_header layout to typed final fields, so callers can reach
 * each view without calling findViewById themselves. Callers get an instance in one of two ways:
 * inflate builds the layout and passes its root to bind, or bind is called directly on a root that
 * is already inflated. bind looks up every child by ID. Fields marked @Nullable stay null when the
 * view is absent, while any @NonNull child that cannot be found makes binding fail with an
 * exception naming its ID. Once built, the instance only holds view references.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

/**
 * The constructor is private, so bind is the only way to create an instance, and every instance
 * has passed its required-view checks.
 */
public final class ItemHomeHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @Nullable
  public final AppCompatImageView appCompatImageView2;

  @NonNull
  public final LinearLayout btnHeaderAdd;

  @NonNull
  public final View btnHeaderPlay;

  @NonNull
  public final View btnHeaderProgram;

  @NonNull
  public final ConstraintLayout btnHeaderSecondaryPlay;

  @NonNull
  public final View btnPlayDisabled;

  @NonNull
  public final AppCompatTextView detailsHomeTextview;

  /**
   * The four guidelines are optional lookups, so a missing one leaves its field null rather than
   * failing the bind.
   */
  @Nullable
  public final Guideline guideline15V;

  @Nullable
  public final Guideline guideline33V;

  @Nullable
  public final Guideline guideline50H;

  @Nullable
  public final Guideline guideline55V;

  @NonNull
  public final AppCompatImageView imgFavoriteStatus;

  @NonNull
  public final AppCompatImageView imgHeader;

  @NonNull
  public final AppCompatImageView imgPlay;

  @NonNull
  public final AppCompatImageView imgPlaySecondary;

  @Nullable
  public final AppCompatImageView logo;

  @Nullable
  public final LinearLayout rootHeaderProgram;

  @NonNull
  public final AppCompatTextView txtGoToPage;

  @Nullable
  public final AppCompatTextView txtHeaderAvailability;

  @Nullable
  public final AppCompatTextView txtHeaderDesc;

  @NonNull
  public final AppCompatTextView txtHeaderLive;

  @NonNull
  public final AppCompatTextView txtHeaderSubtitle;

  @NonNull
  public final AppCompatTextView txtHeaderTitle;

  @NonNull
  public final AppCompatTextView txtPlay;

  @NonNull
  public final AppCompatTextView txtPlayInfo;

  @NonNull
  public final AppCompatTextView txtPlaySecondary;

  private ItemHomeHeaderBinding(@NonNull ConstraintLayout rootView,
      @Nullable AppCompatImageView appCompatImageView2, @NonNull LinearLayout btnHeaderAdd,
      @NonNull View btnHeaderPlay, @NonNull View btnHeaderProgram,
      @NonNull ConstraintLayout btnHeaderSecondaryPlay, @NonNull View btnPlayDisabled,
      @NonNull AppCompatTextView detailsHomeTextview, @Nullable Guideline guideline15V,
      @Nullable Guideline guideline33V, @Nullable Guideline guideline50H,
      @Nullable Guideline guideline55V, @NonNull AppCompatImageView imgFavoriteStatus,
      @NonNull AppCompatImageView imgHeader, @NonNull AppCompatImageView imgPlay,
      @NonNull AppCompatImageView imgPlaySecondary, @Nullable AppCompatImageView logo,
      @Nullable LinearLayout rootHeaderProgram, @NonNull AppCompatTextView txtGoToPage,
      @Nullable AppCompatTextView txtHeaderAvailability, @Nullable AppCompatTextView txtHeaderDesc,
      @NonNull AppCompatTextView txtHeaderLive, @NonNull AppCompatTextView txtHeaderSubtitle,
      @NonNull AppCompatTextView txtHeaderTitle, @NonNull AppCompatTextView txtPlay,
      @NonNull AppCompatTextView txtPlayInfo, @NonNull AppCompatTextView txtPlaySecondary) {
    this.rootView = rootView;
    this.appCompatImageView2 = appCompatImageView2;
    this.btnHeaderAdd = btnHeaderAdd;
    this.btnHeaderPlay = btnHeaderPlay;
    this.btnHeaderProgram = btnHeaderProgram;
    this.btnHeaderSecondaryPlay = btnHeaderSecondaryPlay;
    this.btnPlayDisabled = btnPlayDisabled;
    this.detailsHomeTextview = detailsHomeTextview;
    this.guideline15V = guideline15V;
    this.guideline33V = guideline33V;
    this.guideline50H = guideline50H;
    this.guideline55V = guideline55V;
    this.imgFavoriteStatus = imgFavoriteStatus;
    this.imgHeader = imgHeader;
    this.imgPlay = imgPlay;
    this.imgPlaySecondary = imgPlaySecondary;
    this.logo = logo;
    this.rootHeaderProgram = rootHeaderProgram;
    this.txtGoToPage = txtGoToPage;
    this.txtHeaderAvailability = txtHeaderAvailability;
    this.txtHeaderDesc = txtHeaderDesc;
    this.txtHeaderLive = txtHeaderLive;
    this.txtHeaderSubtitle = txtHeaderSubtitle;
    this.txtHeaderTitle = txtHeaderTitle;
    this.txtPlay = txtPlay;
    this.txtPlayInfo = txtPlayInfo;
    this.txtPlaySecondary = txtPlaySecondary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, so the
    // root's layout_ attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than the parent, which bind and
    // its ConstraintLayout cast depend on; the parent still supplies layout params, and attaching
    // is done by hand with addView.
    View root = inflater.inflate(R.layout.item_home_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // When attachToParent is true, the view is added to the parent before its children are
    // checked, so a missing required view throws after the root is already attached.
    return bind(root);
  }

  @NonNull
  public static ItemHomeHeaderBinding bind(@NonNull View rootView) {
    // Optional views (absent in some layout variants) are looked up without a null check.
    int id;
    // The labeled block holds the lookups. Each required lookup stores its ID in id before
    // searching, and breaks out on null. The success path returns inside the block, so the code
    // after it runs only on failure, with id naming the view that was not found.
    missingId: {
      // Optional lookups never write id, so after a break id always holds the required ID that
      // failed.
      AppCompatImageView appCompatImageView2 = rootView.findViewById(R.id.appCompatImageView2);

      // Required views are checked in this fixed order and the first missing one ends the search.
      // For example, if both img_header and txt_play are absent, the exception names img_header,
      // and txt_play is never looked up.
      id = R.id.btn_header_add;
      LinearLayout btnHeaderAdd = rootView.findViewById(id);
      if (btnHeaderAdd == null) {
        break missingId;
      }

      id = R.id.btn_header_play;
      View btnHeaderPlay = rootView.findViewById(id);
      if (btnHeaderPlay == null) {
        break missingId;
      }

      id = R.id.btn_header_program;
      View btnHeaderProgram = rootView.findViewById(id);
      if (btnHeaderProgram == null) {
        break missingId;
      }

      id = R.id.btn_header_secondary_play;
      ConstraintLayout btnHeaderSecondaryPlay = rootView.findViewById(id);
      if (btnHeaderSecondaryPlay == null) {
        break missingId;
      }

      id = R.id.btn_play_disabled;
      View btnPlayDisabled = rootView.findViewById(id);
      if (btnPlayDisabled == null) {
        break missingId;
      }

      id = R.id.details_home_textview;
      AppCompatTextView detailsHomeTextview = rootView.findViewById(id);
      if (detailsHomeTextview == null) {
        break missingId;
      }

      Guideline guideline15V = rootView.findViewById(R.id.guideline_15V);

      Guideline guideline33V = rootView.findViewById(R.id.guideline_33V);

      Guideline guideline50H = rootView.findViewById(R.id.guideline_50H);

      Guideline guideline55V = rootView.findViewById(R.id.guideline_55V);

      id = R.id.img_favorite_status;
      AppCompatImageView imgFavoriteStatus = rootView.findViewById(id);
      if (imgFavoriteStatus == null) {
        break missingId;
      }

      id = R.id.img_header;
      AppCompatImageView imgHeader = rootView.findViewById(id);
      if (imgHeader == null) {
        break missingId;
      }

      id = R.id.img_play;
      AppCompatImageView imgPlay = rootView.findViewById(id);
      if (imgPlay == null) {
        break missingId;
      }

      id = R.id.img_play_secondary;
      AppCompatImageView imgPlaySecondary = rootView.findViewById(id);
      if (imgPlaySecondary == null) {
        break missingId;
      }

      // logo and root_header_program are optional, like the guidelines, and may be null.
      AppCompatImageView logo = rootView.findViewById(R.id.logo);

      LinearLayout rootHeaderProgram = rootView.findViewById(R.id.root_header_program);

      id = R.id.txt_goToPage;
      AppCompatTextView txtGoToPage = rootView.findViewById(id);
      if (txtGoToPage == null) {
        break missingId;
      }

      // Availability and description text are optional; the remaining title, subtitle, live and
      // play texts are required.
      AppCompatTextView txtHeaderAvailability = rootView.findViewById(R.id.txt_header_availability);

      AppCompatTextView txtHeaderDesc = rootView.findViewById(R.id.txt_header_desc);

      id = R.id.txt_header_live;
      AppCompatTextView txtHeaderLive = rootView.findViewById(id);
      if (txtHeaderLive == null) {
        break missingId;
      }

      id = R.id.txt_header_subtitle;
      AppCompatTextView txtHeaderSubtitle = rootView.findViewById(id);
      if (txtHeaderSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_header_title;
      AppCompatTextView txtHeaderTitle = rootView.findViewById(id);
      if (txtHeaderTitle == null) {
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

      id = R.id.txt_play_secondary;
      AppCompatTextView txtPlaySecondary = rootView.findViewById(id);
      if (txtPlaySecondary == null) {
        break missingId;
      }

      // All required views were found here. The cast throws ClassCastException if the root passed
      // to bind is not a ConstraintLayout.
      return new ItemHomeHeaderBinding((ConstraintLayout) rootView, appCompatImageView2,
          btnHeaderAdd, btnHeaderPlay, btnHeaderProgram, btnHeaderSecondaryPlay, btnPlayDisabled,
          detailsHomeTextview, guideline15V, guideline33V, guideline50H, guideline55V,
          imgFavoriteStatus, imgHeader, imgPlay, imgPlaySecondary, logo, rootHeaderProgram,
          txtGoToPage, txtHeaderAvailability, txtHeaderDesc, txtHeaderLive, txtHeaderSubtitle,
          txtHeaderTitle, txtPlay, txtPlayInfo, txtPlaySecondary);
    }
    // getResourceName turns the integer ID into its full package:type/entry name, so the message
    // shows a readable ID instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException with the view's name is thrown instead of returning a binding with
    // null required fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
