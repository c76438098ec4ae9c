/*
 * Holds typed references to the eight child views of the program card header: an image, five
 * texts, a play button and a share button. Both inflate overloads produce a view from
 * item_programcard_header and pass it to bind. bind can also wrap a view that was inflated
 * elsewhere. bind looks each child up once by id, in a fixed order, and either returns a holder
 * with every reference set or throws with the resource name of the first child it could not find.
 * Callers fill the texts and attach listeners through the final public fields.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.item_programcard_header (view binding): the program's image, texts, play and share. */
public final class ItemProgramcardHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgProgramcardHeader;

  @NonNull
  public final AppCompatTextView txtProgramcardLabel;

  @NonNull
  public final AppCompatTextView txtProgramcardTitle;

  @NonNull
  public final AppCompatTextView txtProgramcardSubtitle;

  @NonNull
  public final AppCompatTextView txtProgramcardDescription;

  @NonNull
  public final AppCompatTextView txtProgramcardCredits;

  @NonNull
  public final AppCompatButton btnProgramcardPlay;

  @NonNull
  public final AppCompatImageButton btnProgramcardShare;

  /**
   * Only bind constructs the holder, after all eight lookups have returned views, so each final
   * field is non-null.
   */
  private ItemProgramcardHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgProgramcardHeader,
      @NonNull AppCompatTextView txtProgramcardLabel,
      @NonNull AppCompatTextView txtProgramcardTitle,
      @NonNull AppCompatTextView txtProgramcardSubtitle,
      @NonNull AppCompatTextView txtProgramcardDescription,
      @NonNull AppCompatTextView txtProgramcardCredits,
      @NonNull AppCompatButton btnProgramcardPlay,
      @NonNull AppCompatImageButton btnProgramcardShare) {
    this.rootView = rootView;
    this.imgProgramcardHeader = imgProgramcardHeader;
    this.txtProgramcardLabel = txtProgramcardLabel;
    this.txtProgramcardTitle = txtProgramcardTitle;
    this.txtProgramcardSubtitle = txtProgramcardSubtitle;
    this.txtProgramcardDescription = txtProgramcardDescription;
    this.txtProgramcardCredits = txtProgramcardCredits;
    this.btnProgramcardPlay = btnProgramcardPlay;
    this.btnProgramcardShare = btnProgramcardShare;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProgramcardHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attaching; the root keeps no layout params from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProgramcardHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false, so the inflater uses parent only for layout params. The view
    // joins parent through addView when attachToParent is true, before bind checks its children.
    View root = inflater.inflate(R.layout.item_programcard_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProgramcardHeaderBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and breaks out, id names the failing
    // view. For example, a layout lacking only btn_programcard_play reaches the throw with that
    // id.
    int id;
    missingId: {
      id = R.id.img_programcard_header;
      AppCompatImageView imgProgramcardHeader = rootView.findViewById(id);
      if (imgProgramcardHeader == null) {
        break missingId;
      }

      id = R.id.txt_programcard_label;
      AppCompatTextView txtProgramcardLabel = rootView.findViewById(id);
      if (txtProgramcardLabel == null) {
        break missingId;
      }

      id = R.id.txt_programcard_title;
      AppCompatTextView txtProgramcardTitle = rootView.findViewById(id);
      if (txtProgramcardTitle == null) {
        break missingId;
      }

      id = R.id.txt_programcard_subtitle;
      AppCompatTextView txtProgramcardSubtitle = rootView.findViewById(id);
      if (txtProgramcardSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_programcard_description;
      AppCompatTextView txtProgramcardDescription = rootView.findViewById(id);
      if (txtProgramcardDescription == null) {
        break missingId;
      }

      id = R.id.txt_programcard_credits;
      AppCompatTextView txtProgramcardCredits = rootView.findViewById(id);
      if (txtProgramcardCredits == null) {
        break missingId;
      }

      id = R.id.btn_programcard_play;
      // The play control is a text button, while share is an image button. A view of another class
      // under either id fails with ClassCastException rather than the missing-view message.
      AppCompatButton btnProgramcardPlay = rootView.findViewById(id);
      if (btnProgramcardPlay == null) {
        break missingId;
      }

      id = R.id.btn_programcard_share;
      AppCompatImageButton btnProgramcardShare = rootView.findViewById(id);
      if (btnProgramcardShare == null) {
        break missingId;
      }

      return new ItemProgramcardHeaderBinding((ConstraintLayout) rootView, imgProgramcardHeader, txtProgramcardLabel, txtProgramcardTitle, txtProgramcardSubtitle, txtProgramcardDescription, txtProgramcardCredits, btnProgramcardPlay, btnProgramcardShare);
    }
    // Turns the int id into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
