/*
 * Binds the views of the fragment_player_camere layout (a back image, a RecyclerView and two text
 * views) into final fields. inflate builds the tree from that layout and passes its root to bind.
 * bind finds each child by id and either returns a full instance or throws naming the first
 * missing id.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentPlayerCamereBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgCamereBack;

  /**
   * This class sets no adapter or layout manager on the list; the caller must do that.
   */
  @NonNull
  public final RecyclerView rvCamere;

  @NonNull
  public final AppCompatTextView txtCamereSubtitle;

  @NonNull
  public final AppCompatTextView txtCamereTitle;

  private FragmentPlayerCamereBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgCamereBack, @NonNull RecyclerView rvCamere,
      @NonNull AppCompatTextView txtCamereSubtitle, @NonNull AppCompatTextView txtCamereTitle) {
    this.rootView = rootView;
    this.imgCamereBack = imgCamereBack;
    this.rvCamere = rvCamere;
    this.txtCamereSubtitle = txtCamereSubtitle;
    this.txtCamereTitle = txtCamereTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerCamereBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerCamereBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only on request; passing attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_player_camere, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerCamereBinding bind(@NonNull View rootView) {
    int id;
    // On a null lookup the break skips construction and leaves id on the failing view; for
    // example, with txt_camere_subtitle absent, the message names it and txt_camere_title is never
    // checked.
    missingId: {
      id = R.id.img_camere_back;
      AppCompatImageView imgCamereBack = rootView.findViewById(id);
      if (imgCamereBack == null) {
        break missingId;
      }

      id = R.id.rv_camere;
      RecyclerView rvCamere = rootView.findViewById(id);
      if (rvCamere == null) {
        break missingId;
      }

      id = R.id.txt_camere_subtitle;
      AppCompatTextView txtCamereSubtitle = rootView.findViewById(id);
      if (txtCamereSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_camere_title;
      AppCompatTextView txtCamereTitle = rootView.findViewById(id);
      if (txtCamereTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if bind is handed a view that is not a
      // ConstraintLayout.
      return new FragmentPlayerCamereBinding((ConstraintLayout) rootView, imgCamereBack, rvCamere,
          txtCamereSubtitle, txtCamereTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
