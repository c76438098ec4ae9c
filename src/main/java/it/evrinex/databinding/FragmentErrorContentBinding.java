/*
 * Wraps the fragment_error_content layout, holding its go-to-home button, image, text view and an
 * included status-bar sub-layout. inflate builds the tree and passes its root to bind, which
 * checks the four ids in a fixed order. The include is wrapped in ViewStatusBarBinding, while the
 * other three views are stored as found. The first absent id stops binding with a
 * NullPointerException that carries its resource name.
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
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentErrorContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnErrorContentGoToHome;

  @NonNull
  public final AppCompatImageView imgErrorContent;

  /**
   * Binding of the included status-bar sub-layout, not the raw include view.
   */
  @NonNull
  public final ViewStatusBarBinding include2;

  @NonNull
  public final AppCompatTextView txtErrorContent;

  /**
   * Private, so instances are created only by bind once every required view has been located.
   */
  private FragmentErrorContentBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatButton btnErrorContentGoToHome,
      @NonNull final AppCompatImageView imgErrorContent, @NonNull final ViewStatusBarBinding include2,
      @NonNull final AppCompatTextView txtErrorContent) {
    this.rootView = rootView;
    this.btnErrorContentGoToHome = btnErrorContentGoToHome;
    this.imgErrorContent = imgErrorContent;
    this.include2 = include2;
    this.txtErrorContent = txtErrorContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentErrorContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentErrorContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is this layout's root, not the parent; the
    // manual addView that follows makes a non-null parent a precondition of attachToParent true.
    View root = inflater.inflate(R.layout.fragment_error_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentErrorContentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and id is updated before each one; if the image is
    // missing, for example, the block exits with id equal to R.id.img_errorContent even though the
    // button was found.
    missingId: {
      id = R.id.btn_errorContent_goToHome;
      AppCompatButton btnErrorContentGoToHome = rootView.findViewById(id);
      if (btnErrorContentGoToHome == null) {
        break missingId;
      }

      id = R.id.img_errorContent;
      AppCompatImageView imgErrorContent = rootView.findViewById(id);
      if (imgErrorContent == null) {
        break missingId;
      }

      id = R.id.include2;
      View include2 = rootView.findViewById(id);
      if (include2 == null) {
        break missingId;
      }
      // The status-bar include is found as a plain View and wrapped by its own binding before the
      // text view is checked, so an exception from that bind precedes a missing txt_errorContent.
      ViewStatusBarBinding binding_include2 = ViewStatusBarBinding.bind(include2);

      id = R.id.txt_errorContent;
      AppCompatTextView txtErrorContent = rootView.findViewById(id);
      if (txtErrorContent == null) {
        break missingId;
      }

      // Casting the root requires the layout's top view to be a ConstraintLayout; any other type
      // throws ClassCastException.
      return new FragmentErrorContentBinding((ConstraintLayout) rootView, btnErrorContentGoToHome,
          imgErrorContent, binding_include2, txtErrorContent);
    }
    // Reached only by a break; converts the failed id into a package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
