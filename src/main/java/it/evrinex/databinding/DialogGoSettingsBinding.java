/*
 * Binds the dialog_go_settings layout: two text views for title and description and two buttons,
 * under a LinearLayout root. The private constructor is reached only through bind, and inflate
 * always ends in bind, so every instance carries all four views. getRoot returns that root typed
 * as a LinearLayout.
 */
package it.evrinex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import it.evrinex.R;

/** The views of R.layout.dialog_go_settings (view binding). */
public final class DialogGoSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView txtSettingsDialogTitle;

  @NonNull
  public final AppCompatTextView txtSettingsDialogDesc;

  @NonNull
  public final AppCompatButton btnDownloadWifiSettings;

  @NonNull
  public final AppCompatButton btnDownloadWifiCancel;

  private DialogGoSettingsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView txtSettingsDialogTitle, @NonNull AppCompatTextView txtSettingsDialogDesc, @NonNull AppCompatButton btnDownloadWifiSettings, @NonNull AppCompatButton btnDownloadWifiCancel) {
    this.rootView = rootView;
    this.txtSettingsDialogTitle = txtSettingsDialogTitle;
    this.txtSettingsDialogDesc = txtSettingsDialogDesc;
    this.btnDownloadWifiSettings = btnDownloadWifiSettings;
    this.btnDownloadWifiCancel = btnDownloadWifiCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's own layout_ attributes have nothing to resolve against, and the
    // view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGoSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_go_settings, parent, false);
    if (attachToParent) {
      // A true flag with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGoSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order and stop at the first miss: if both buttons were absent,
    // only btn_downloadWifi_settings would be reported.
    missingId: {
      id = R.id.txt_settingsDialog_title;
      AppCompatTextView txtSettingsDialogTitle = rootView.findViewById(id);
      if (txtSettingsDialogTitle == null) {
        break missingId;
      }
      id = R.id.txt_settingsDialog_desc;
      AppCompatTextView txtSettingsDialogDesc = rootView.findViewById(id);
      if (txtSettingsDialogDesc == null) {
        break missingId;
      }
      id = R.id.btn_downloadWifi_settings;
      AppCompatButton btnDownloadWifiSettings = rootView.findViewById(id);
      if (btnDownloadWifiSettings == null) {
        break missingId;
      }
      id = R.id.btn_downloadWifi_cancel;
      AppCompatButton btnDownloadWifiCancel = rootView.findViewById(id);
      if (btnDownloadWifiCancel == null) {
        break missingId;
      }
      // The cast fails with ClassCastException if the root is not a LinearLayout, even though all
      // four views were found.
      return new DialogGoSettingsBinding((LinearLayout) rootView, txtSettingsDialogTitle, txtSettingsDialogDesc, btnDownloadWifiSettings, btnDownloadWifiCancel);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
