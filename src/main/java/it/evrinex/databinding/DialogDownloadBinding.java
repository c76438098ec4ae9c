/*
 * Holds the four views of the dialog_download layout under its LinearLayout root: a description
 * text, a checkable not_show control and two buttons. inflate creates the layout and passes its
 * root to bind, which looks each view up by id and throws on the first one absent, so a returned
 * binding has every field set.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.dialog_download (view binding). */
public final class DialogDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView description;

  /**
   * Typed as CompoundButton, so any checkable button class placed in the layout binds here.
   */
  @NonNull
  public final CompoundButton notShow;

  @NonNull
  public final AppCompatButton cancel;

  @NonNull
  public final AppCompatButton ok;

  private DialogDownloadBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView description, @NonNull CompoundButton notShow, @NonNull AppCompatButton cancel, @NonNull AppCompatButton ok) {
    this.rootView = rootView;
    this.description = description;
    this.notShow = notShow;
    this.cancel = cancel;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The root is added afterwards, so parent
    // must be non-null when the flag is true, and a given parent still supplies the root's layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }
      id = R.id.not_show;
      CompoundButton notShow = rootView.findViewById(id);
      if (notShow == null) {
        break missingId;
      }
      id = R.id.cancel;
      AppCompatButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }
      id = R.id.ok;
      AppCompatButton ok = rootView.findViewById(id);
      if (ok == null) {
        break missingId;
      }
      return new DialogDownloadBinding((LinearLayout) rootView, description, notShow, cancel, ok);
    }
    // id still holds the last id tried, so the message names the view that was missing, for
    // example the not_show control if only it is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
