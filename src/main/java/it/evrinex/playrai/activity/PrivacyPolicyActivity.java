/*
 * Shows a privacy policy page in a web view fragment and makes the user accept it before
 * continuing. The policy URL and version arrive as intent extras. The continue button checks the
 * acceptance radio button: if it is selected, the version is saved to shared preferences and the
 * activity finishes with result code 5; otherwise an info popup asks the user to accept. Pressing
 * back finishes with result code -5 instead, so the caller can tell acceptance from leaving.
 */
package it.evrinex.playrai.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseActivity;
import it.evrinex.R;
import it.evrinex.fragments.WebViewFragment;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.fragment.PopupInfoFragment;

public class PrivacyPolicyActivity extends BaseActivity<RaiConnectivityManager> {

    public static final String URL_POLICY = "url_policy";
    public static final String VERSION_POLICY = "version_policy";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(Application.getOrientation());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        String url = getIntent().getStringExtra(URL_POLICY);

        // Defaults to 0 when the caller sends no version, and that 0 is what gets stored on
        // acceptance.
        int version = getIntent().getIntExtra(VERSION_POLICY, 0);

        Fragment content = WebViewFragment.instantiate(this, WebViewFragment.class.getCanonicalName(),
                WebViewFragment.createArguments(url));

        getSupportFragmentManager().beginTransaction().replace(R.id.content, content).commit();

        final Button continueBtn = (Button) findViewById(R.id.continue_btn);

        final RadioButton radioButton = (RadioButton) findViewById(R.id.radio_btn);
        radioButton.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked is handled, so the button switches to the accent
                // background when the policy is accepted.
                if(isChecked) {
                    continueBtn.setBackground(ContextCompat.getDrawable(PrivacyPolicyActivity.this, R.drawable.accent_button));
                }
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(continueBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(radioButton.isChecked()) {
                    // Stores the accepted version under "privacy_policy_ver", using synchronous
                    // commit before the activity finishes.
                    Application.getSharedPreferences().edit().putInt("privacy_policy_ver",version).commit();
                    // RESULT_CANCELED is 0, so this result code is 5 and marks acceptance.
                    PrivacyPolicyActivity.this.setResult(Activity.RESULT_CANCELED + 5);
                    finish();
                } else {
                    // The popup goes on the back stack, so a back press first removes it instead
                    // of reaching onBackPressed.
                    getSupportFragmentManager().beginTransaction().replace(R.id.popup,
                            PopupInfoFragment.instantiate(PrivacyPolicyActivity.this,PopupInfoFragment.class.getCanonicalName(),
                                    PopupInfoFragment.createArguments(getString(R.string.accept_popup_msg)))).addToBackStack(null).commit();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Result code 0 - 5 = -5 marks leaving without accepting.
        setResult(Activity.RESULT_CANCELED-5);
        finish();

    }
}
