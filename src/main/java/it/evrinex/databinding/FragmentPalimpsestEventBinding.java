/*
 * Binds the views of the palimpsest-event layout, including an included status bar and an inner
 * metadata container, into final fields. inflate builds the tree from
 * R.layout.fragment_palimpsest_event and passes the root to bind. bind checks each required id in
 * turn, wraps the included status bar in its own binding, and reuses the root itself as
 * rootLayout. The result is all-or-nothing: either every field is filled, or a
 * NullPointerException names the first absent id.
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

public final class FragmentPalimpsestEventBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnGoToProgram;

  @NonNull
  public final AppCompatButton btnPlay;

  @NonNull
  public final View dot;

  @NonNull
  public final AppCompatImageView imgProgramCardLite;

  @NonNull
  public final AppCompatImageView imgProgramCardLiteBack;

  @NonNull
  public final AppCompatImageView imgProgramCardLitePlaceholder;

  /**
   * Nested binding for the included status bar, built by ViewStatusBarBinding.bind from the view
   * found under R.id.include3.
   */
  @NonNull
  public final ViewStatusBarBinding include3;

  /**
   * Same object as rootView; it is taken from the root cast rather than looked up, so it can never
   * be the missing view.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout rootProgramCardLiteMetadata;

  @NonNull
  public final AppCompatTextView txtProgramCardLiteDesc;

  @NonNull
  public final AppCompatTextView txtProgramCardLiteDurationInMin;

  @NonNull
  public final AppCompatTextView txtProgramCardLiteTime;

  @NonNull
  public final AppCompatTextView txtProgramCardLiteTitle;

  @NonNull
  public final View view2;

  private FragmentPalimpsestEventBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnGoToProgram, @NonNull AppCompatButton btnPlay, @NonNull View dot,
      @NonNull AppCompatImageView imgProgramCardLite,
      @NonNull AppCompatImageView imgProgramCardLiteBack,
      @NonNull AppCompatImageView imgProgramCardLitePlaceholder,
      @NonNull ViewStatusBarBinding include3, @NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout rootProgramCardLiteMetadata,
      @NonNull AppCompatTextView txtProgramCardLiteDesc,
      @NonNull AppCompatTextView txtProgramCardLiteDurationInMin,
      @NonNull AppCompatTextView txtProgramCardLiteTime,
      @NonNull AppCompatTextView txtProgramCardLiteTitle, @NonNull View view2) {
    this.rootView = rootView;
    this.btnGoToProgram = btnGoToProgram;
    this.btnPlay = btnPlay;
    this.dot = dot;
    this.imgProgramCardLite = imgProgramCardLite;
    this.imgProgramCardLiteBack = imgProgramCardLiteBack;
    this.imgProgramCardLitePlaceholder = imgProgramCardLitePlaceholder;
    this.include3 = include3;
    this.rootLayout = rootLayout;
    this.rootProgramCardLiteMetadata = rootProgramCardLiteMetadata;
    this.txtProgramCardLiteDesc = txtProgramCardLiteDesc;
    this.txtProgramCardLiteDurationInMin = txtProgramCardLiteDurationInMin;
    this.txtProgramCardLiteTime = txtProgramCardLiteTime;
    this.txtProgramCardLiteTitle = txtProgramCardLiteTitle;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPalimpsestEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPalimpsestEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; attachToParent true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_palimpsest_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPalimpsestEventBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the id being looked up, and breaking out leaves it on the failing one; for
    // example, if only txt_programCard_lite_time is absent, the earlier lookups succeed and the
    // message names txt_programCard_lite_time.
    missingId: {
      id = R.id.btn_go_to_program;
      AppCompatButton btnGoToProgram = rootView.findViewById(id);
      if (btnGoToProgram == null) {
        break missingId;
      }

      id = R.id.btn_play;
      AppCompatButton btnPlay = rootView.findViewById(id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.dot;
      View dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.img_programCard_lite;
      AppCompatImageView imgProgramCardLite = rootView.findViewById(id);
      if (imgProgramCardLite == null) {
        break missingId;
      }

      id = R.id.img_programCard_lite_back;
      AppCompatImageView imgProgramCardLiteBack = rootView.findViewById(id);
      if (imgProgramCardLiteBack == null) {
        break missingId;
      }

      id = R.id.img_programCard_lite_placeholder;
      AppCompatImageView imgProgramCardLitePlaceholder = rootView.findViewById(id);
      if (imgProgramCardLitePlaceholder == null) {
        break missingId;
      }

      id = R.id.include3;
      View include3 = rootView.findViewById(id);
      if (include3 == null) {
        break missingId;
      }
      // The included view is bound only after its presence is checked, so a missing include is
      // reported under its own id.
      ViewStatusBarBinding binding_include3 = ViewStatusBarBinding.bind(include3);

      // The root is cast here and again in the constructor call, so a root of another type throws
      // ClassCastException before any later lookup runs.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      // This inner container is found by id like the other children and is a different view from
      // rootLayout.
      id = R.id.root_programCard_lite_metadata;
      ConstraintLayout rootProgramCardLiteMetadata = rootView.findViewById(id);
      if (rootProgramCardLiteMetadata == null) {
        break missingId;
      }

      id = R.id.txt_programCard_lite_desc;
      AppCompatTextView txtProgramCardLiteDesc = rootView.findViewById(id);
      if (txtProgramCardLiteDesc == null) {
        break missingId;
      }

      id = R.id.txt_programCard_lite_duration_in_min;
      AppCompatTextView txtProgramCardLiteDurationInMin = rootView.findViewById(id);
      if (txtProgramCardLiteDurationInMin == null) {
        break missingId;
      }

      id = R.id.txt_programCard_lite_time;
      AppCompatTextView txtProgramCardLiteTime = rootView.findViewById(id);
      if (txtProgramCardLiteTime == null) {
        break missingId;
      }

      id = R.id.txt_programCard_lite_title;
      AppCompatTextView txtProgramCardLiteTitle = rootView.findViewById(id);
      if (txtProgramCardLiteTitle == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter list exactly, since several
      // neighbouring parameters share a type and a swap would still compile.
      return new FragmentPalimpsestEventBinding((ConstraintLayout) rootView, btnGoToProgram, btnPlay,
          dot, imgProgramCardLite, imgProgramCardLiteBack, imgProgramCardLitePlaceholder,
          binding_include3, rootLayout, rootProgramCardLiteMetadata, txtProgramCardLiteDesc,
          txtProgramCardLiteDurationInMin, txtProgramCardLiteTime, txtProgramCardLiteTitle, view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that want to handle a missing view must catch NullPointerException, the type thrown
    // here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
