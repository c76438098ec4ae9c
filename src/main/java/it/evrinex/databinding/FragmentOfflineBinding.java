/*
 * Wraps the fragment_offline layout, holding two buttons, an image, a text view, a guideline and
 * an included status-bar sub-layout. inflate builds the tree and passes its root to bind. bind
 * requires four of these views and throws a NullPointerException naming the first one missing. The
 * guideline and the include may be absent, and are then stored as null instead of causing a
 * failure.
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

public final class FragmentOfflineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnOfflinePageGoToOffline;

  @NonNull
  public final AppCompatButton btnOfflinePageRetry;

  /**
   * Null when the inflated layout has no view with this id, so callers must check before use.
   */
  @Nullable
  public final Guideline guidelineHorizontalEndImg;

  @NonNull
  public final AppCompatImageView imgOffline;

  /**
   * Status-bar binding when the include is present, otherwise null; callers must null-check it
   * before use.
   */
  @Nullable
  public final ViewStatusBarBinding include;

  @NonNull
  public final AppCompatTextView txtOffline;

  private FragmentOfflineBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton btnOfflinePageGoToOffline,
      @NonNull final AppCompatButton btnOfflinePageRetry,
      @Nullable final Guideline guidelineHorizontalEndImg,
      @NonNull final AppCompatImageView imgOffline, @Nullable final ViewStatusBarBinding include,
      @NonNull final AppCompatTextView txtOffline) {
    this.rootView = rootView;
    this.btnOfflinePageGoToOffline = btnOfflinePageGoToOffline;
    this.btnOfflinePageRetry = btnOfflinePageRetry;
    this.guidelineHorizontalEndImg = guidelineHorizontalEndImg;
    this.imgOffline = imgOffline;
    this.include = include;
    this.txtOffline = txtOffline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOfflineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOfflineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the returned view this layout's root, which bind needs; the manual
    // addView that follows requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOfflineBinding bind(@NonNull View rootView) {
    int id;
    // Only the required lookups can break out of this block, and id then names the one that
    // failed; a missing retry button exits with id equal to R.id.btn_offlinePage_retry.
    missingId: {
      id = R.id.btn_offlinePage_goToOffline;
      AppCompatButton btnOfflinePageGoToOffline = rootView.findViewById(id);
      if (btnOfflinePageGoToOffline == null) {
        break missingId;
      }

      id = R.id.btn_offlinePage_retry;
      AppCompatButton btnOfflinePageRetry = rootView.findViewById(id);
      if (btnOfflinePageRetry == null) {
        break missingId;
      }

      // Optional: not present in every layout variant
      Guideline guidelineHorizontalEndImg = rootView.findViewById(R.id.guideline_horizontal_end_img);

      id = R.id.img_offline;
      AppCompatImageView imgOffline = rootView.findViewById(id);
      if (imgOffline == null) {
        break missingId;
      }

      // id is set here but a missing include never breaks, so this value can only be reported if
      // it is overwritten first; the next required lookup reassigns it.
      id = R.id.include;
      ViewStatusBarBinding include;
      View include_ = rootView.findViewById(id);
      // An absent include yields a null binding instead of an exception, matching the @Nullable
      // field.
      if (include_ == null) {
        include = null;
      } else {
        // The present include is wrapped by ViewStatusBarBinding before txt_offline is checked, so
        // an exception from that bind comes first.
        include = ViewStatusBarBinding.bind(include_);
      }

      id = R.id.txt_offline;
      AppCompatTextView txtOffline = rootView.findViewById(id);
      if (txtOffline == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentOfflineBinding((ConstraintLayout) rootView, btnOfflinePageGoToOffline,
          btnOfflinePageRetry, guidelineHorizontalEndImg, imgOffline, include, txtOffline);
    }
    // Converts the failed id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
