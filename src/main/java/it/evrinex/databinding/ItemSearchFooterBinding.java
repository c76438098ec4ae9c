/*
 * Wraps the search footer layout in an object that exposes its button, progress bar and text view
 * as typed fields. Both inflate overloads end in bind, and callers can also pass an already
 * inflated view to bind directly. bind resolves each child by id in a fixed order. It either
 * returns a binding with every field filled or throws an exception that names the first id it
 * could not find, so a returned instance never holds a null child.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class ItemSearchFooterBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot, which returns the same instance the constructor
   * received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnSearchFooter;

  @NonNull
  public final ProgressBar progressSearchFooter;

  @NonNull
  public final AppCompatTextView txtSearchFooterItems;

  private ItemSearchFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnSearchFooter, @NonNull ProgressBar progressSearchFooter,
      @NonNull AppCompatTextView txtSearchFooterItems) {
    this.rootView = rootView;
    this.btnSearchFooter = btnSearchFooter;
    this.progressSearchFooter = progressSearchFooter;
    this.txtSearchFooterItems = txtSearchFooterItems;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root gets no layout params from a parent and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so it can build layout params for the root.
    // Attaching is done by hand below, so attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchFooterBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching. A break out of this labeled block
    // therefore leaves id on the missing view. For example, if the progress bar is absent, id
    // holds R.id.progress_searchFooter and the message below names that resource.
    missingId: {
      id = R.id.btn_searchFooter;
      AppCompatButton btnSearchFooter = rootView.findViewById(id);
      if (btnSearchFooter == null) {
        break missingId;
      }

      id = R.id.progress_searchFooter;
      ProgressBar progressSearchFooter = rootView.findViewById(id);
      if (progressSearchFooter == null) {
        break missingId;
      }

      id = R.id.txt_searchFooter_items;
      AppCompatTextView txtSearchFooterItems = rootView.findViewById(id);
      if (txtSearchFooterItems == null) {
        break missingId;
      }

      // The cast expects the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException.
      return new ItemSearchFooterBinding((ConstraintLayout) rootView, btnSearchFooter,
          progressSearchFooter, txtSearchFooterItems);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
