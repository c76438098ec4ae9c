/*
 * Binds the fragment_player_settings layout: a RecyclerView and a close text, both required
 * children of a ConstraintLayout root. inflate creates the tree and calls bind. bind looks up the
 * two ids in order and throws NullPointerException naming the first one it cannot find.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import it.evrinex.R;

public final class FragmentPlayerSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvSettings;

  @NonNull
  public final AppCompatTextView txtPlayerSettingsClose;

  private FragmentPlayerSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvSettings, @NonNull AppCompatTextView txtPlayerSettingsClose) {
    this.rootView = rootView;
    this.rvSettings = rvSettings;
    this.txtPlayerSettingsClose = txtPlayerSettingsClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root. The addView below does that when requested, and it throws
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_player_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerSettingsBinding bind(@NonNull View rootView) {
    // Keeps the last required id that was tried, and it is read only after a break.
    int id;
    missingId: {
      id = R.id.rv_settings;
      RecyclerView rvSettings = rootView.findViewById(id);
      if (rvSettings == null) {
        break missingId;
      }

      id = R.id.txt_playerSettings_close;
      AppCompatTextView txtPlayerSettingsClose = rootView.findViewById(id);
      if (txtPlayerSettingsClose == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root of the wrong type gives
      // ClassCastException instead of the missing-view message.
      return new FragmentPlayerSettingsBinding((ConstraintLayout) rootView, rvSettings,
          txtPlayerSettingsClose);
    }
    // For example, if rv_settings is missing, the first check breaks with id equal to
    // R.id.rv_settings, and txt_playerSettings_close is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
