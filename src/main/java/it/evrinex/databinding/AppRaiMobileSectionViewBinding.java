/*
 * Binds a section view's layout: a ConstraintLayout root with a title text, a description text and
 * an items LinearLayout. bind resolves the three children by id in a fixed order and either builds
 * the binding or throws naming the first missing id. inflate creates the layout detached, attaches
 * it only on request, and then calls bind.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class AppRaiMobileSectionViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView descriptionSectionTextView;

  /**
   * The binding only exposes this container; it never adds or removes its children itself.
   */
  @NonNull
  public final LinearLayout itemsLinearLayout;

  @NonNull
  public final AppCompatTextView titleSectionTextView;

  private AppRaiMobileSectionViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView descriptionSectionTextView,
      @NonNull LinearLayout itemsLinearLayout,
      @NonNull AppCompatTextView titleSectionTextView) {
    this.rootView = rootView;
    this.descriptionSectionTextView = descriptionSectionTextView;
    this.itemsLinearLayout = itemsLinearLayout;
    this.titleSectionTextView = titleSectionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppRaiMobileSectionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppRaiMobileSectionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView after inflation, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.app_rai_mobile_section_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppRaiMobileSectionViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The description view is checked before the items layout and the title, so it is the id
    // reported when several are missing.
    missingId: {
      id = R.id.description_section_text_view;
      AppCompatTextView descriptionSectionTextView = rootView.findViewById(id);
      if (descriptionSectionTextView == null) {
        break missingId;
      }

      id = R.id.items_linear_layout;
      LinearLayout itemsLinearLayout = rootView.findViewById(id);
      if (itemsLinearLayout == null) {
        break missingId;
      }

      id = R.id.title_section_text_view;
      AppCompatTextView titleSectionTextView = rootView.findViewById(id);
      if (titleSectionTextView == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout fails this cast with ClassCastException.
      return new AppRaiMobileSectionViewBinding((ConstraintLayout) rootView,
          descriptionSectionTextView, itemsLinearLayout, titleSectionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
