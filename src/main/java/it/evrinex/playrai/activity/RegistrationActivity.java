/*
 * Shows a sign-up form for a new account, fills it from a RegistrationData passed in the launching
 * intent, checks every field as it changes and sends the result to the server. The data and an
 * optional HEADERS string array come from the intent. When HEADERS is present the screen runs in
 * post-social mode: password fields are hidden, fields already known are locked, and a random
 * password is sent instead. FormValidationHelper reruns onValidate on the monitored views and
 * hands the submit to RegistrationOnClickListener. That listener copies the form into
 * registrationData, calls register, and handles the reply. The date listener and the age checks
 * share one calendar and two flags that control a one-time under-age popup.
 */
package it.evrinex.playrai.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.BaseActivity;
import it.evrinex.BaseFragment;
import it.evrinex.R;
import it.evrinex.custom.NoUnderlineClickableSpan;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.RaiConnectivityManager;
import it.evrinex.playrai.connectivity.UserController;
import it.evrinex.playrai.fragment.PolicyFragmentForSmartphone;
import it.evrinex.playrai.fragment.PolicyFragmentForTablet;
import it.evrinex.playrai.fragment.PopupInfoFragment;
import it.evrinex.playrai.model.Configuration;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.playrai.util.SystemUtils;
import it.evrinex.util.ListenerAdapter;
import it.evrinex.validation.FormValidationHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegistrationActivity extends BaseActivity {

    /**
     * Shared by the date listener and both age checks in onValidate; each caller overwrites it
     * with set or setTime before reading, so no earlier value leaks into a result.
     */
    private final GregorianCalendar gregorianCalendar = new GregorianCalendar();
    /**
     * Day, abbreviated month and year patterns use the default locale; onSubmit joins the three
     * label texts and parses them back with yyyyMMMdd, so these patterns and that one must stay in
     * step.
     */
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
    private final SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

    /**
     * Stays null until the configuration request made in onCreate answers; until then onValidate
     * falls back to the policy_password_error_message string.
     */
    private String MESSAGE_PASSWORD_NOT_ALPHANUMERIC;

    /**
     * Hides the form and shows the tablet or smartphone policy fragment in R.id.container, on the
     * back stack; onBackPressed makes page_content visible again.
     */
    private final ClickableSpan policySpan = new NoUnderlineClickableSpan() {
        @Override
        public void onClick(View widget) {
            View v = findViewById(R.id.page_content);
            v.setVisibility(View.GONE);
            BaseFragment policyFragment;
            if (Application.isTablet()) {
                policyFragment = new PolicyFragmentForTablet();
            }
            else {
                policyFragment = new PolicyFragmentForSmartphone();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, policyFragment)
                    .addToBackStack(null)
                    .commit();
        }
    };

    /**
     * Same steps as policySpan: hides page_content and pushes the device-specific policy fragment
     * onto the back stack.
     */
    private final ClickableSpan cookieSpan = new NoUnderlineClickableSpan() {
        @Override
        public void onClick(View widget) {
            View v = findViewById(R.id.page_content);
            v.setVisibility(View.GONE);
            BaseFragment policyFragment;
            if (Application.isTablet()) {
                policyFragment = new PolicyFragmentForTablet();
            }
            else {
                policyFragment = new PolicyFragmentForSmartphone();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, policyFragment)
                    .addToBackStack(null)
                    .commit();
        }
    };

    /**
     * Same steps as policySpan, attached to the label of the second checkbox.
     */
    private final ClickableSpan cwiseSpan = new NoUnderlineClickableSpan() {
        @Override
        public void onClick(View widget) {
            View v = findViewById(R.id.page_content);
            v.setVisibility(View.GONE);
            BaseFragment policyFragment;
            if (Application.isTablet()) {
                policyFragment = new PolicyFragmentForTablet();
            }
            else {
                policyFragment = new PolicyFragmentForSmartphone();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, policyFragment)
                    .addToBackStack(null)
                    .commit();
        }
    };

    /**
     * Read from the DATA extra in onCreate and filled field by field in onSubmit before sending;
     * initFields dereferences it, so the extra must be present.
     */
    @Nullable
    private RegistrationData registrationData;

    private TextView mYear;
    private TextView mMonth;
    private TextView mDay;

    private EditText mName;
    private EditText mLastname;
    private EditText mEmail;
    private EditText mEmailConfirm;
    private EditText mPassword;
    private EditText mPasswordConfirm;
    private EditText mTutorEmail;
    private EditText mTutorEmailConfirm;
    private CheckBox mCheckbox;
    private CheckBox cwiseCheckBox;

    private TextView genderM;
    private TextView genderF;
    private TextView genderOther;
    private TextView tutorLabel;

    /**
     * Non-null only when launched through createIntentNoUser. It picks the tablet post-social
     * layout, hides the password and confirmation fields, swaps in a random password on submit,
     * and supplies the subheader text from index 1.
     */
    private String[] headers;

    /**
     * Lets the under-age popup appear at most once per activity instance; onValidate clears it
     * after adding the popup.
     */
    public boolean mustShowChildrenPopup = true;

    /**
     * monthOfYear is zero-based like Calendar.MONTH, so it goes into the calendar unchanged. The
     * chosen date is stored in registrationData and echoed into the three monitored labels.
     */
    private final DatePickerDialog.OnDateSetListener onDateChangeListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            gregorianCalendar.set(year, monthOfYear, dayOfMonth);
            Date date = gregorianCalendar.getTime();
            registrationData.setBirthDay(date);
            mDay.setText(dayFormat.format(date));
            mMonth.setText(monthFormat.format(date));
            mYear.setText(yearFormat.format(date));
        }
    };
    /**
     * Set on each opening of the date picker and cleared when the popup is shown, so the popup
     * follows a date choice rather than an edit of some other field.
     */
    private boolean isFromBirthdate = false;

    /**
     * The listener handed to the helper is the submit target; the same object also receives the
     * server reply and the UserController callback.
     */
    private final FormValidationHelper fieldValidationHelper = new FormValidationHelper(new RegistrationOnClickListener(getClass())) {

        private static final String MESSAGE_MANDATORY = "Campo obbligatorio";
        private static final String MESSAGE_EMAIL_NOT_MATCHES = "I due campi Email devono essere uguali tra loro";
        private static final String MESSAGE_EMAIL_BAD_FORMAT = "Email mal formattata";

        @Override
        protected void onValidate() {
            mYear.hasFocus();
            assertNotEmpty(mYear, MESSAGE_MANDATORY);

            // Adds 14 years to the birthday and compares the result with now. For someone aged 13
            // years and 11 months the sum lands a month ahead, so mYear gets the minorenne error.
            // At 14 or over the error is cleared.
            if (registrationData.getBirthDay() != null) {
                gregorianCalendar.setTime(registrationData.getBirthDay());
                gregorianCalendar.add(Calendar.YEAR, 14);
                if (gregorianCalendar.getTimeInMillis() > System.currentTimeMillis()) {
                    fieldValidationHelper.setError(mYear, "minorenne");
                    // The popup goes into R.id.popup on the back stack, so Back removes it.
                    if (mustShowChildrenPopup && isFromBirthdate) {
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.popup, PopupInfoFragment.instantiate(RegistrationActivity.this, PopupInfoFragment.class.getCanonicalName(), PopupInfoFragment.createArguments(getResources().getString(R.string.no_children_registration_msg))))
                                .addToBackStack(null)
                                .commit();
                        mustShowChildrenPopup = false;
                        isFromBirthdate = false;
                    }
                } else { //>=14anni
                    fieldValidationHelper.setError(mYear, null);

                    gregorianCalendar.setTime(registrationData.getBirthDay());

                    // A second threshold taken from the configuration. If the birthday plus
                    // getMinoreDigitale years is still in the future, the tutor label and both
                    // tutor email fields are shown. With a value of 16, a 15-year-old sees them
                    // and a 17-year-old does not.
                    final int minimumAge = Application.getInstance().getConfiguration().getMinoreDigitale();
                    gregorianCalendar.add(Calendar.YEAR, minimumAge);

                    tutorLabel.setVisibility(gregorianCalendar.getTimeInMillis() > System.currentTimeMillis() ? View.VISIBLE : View.GONE);
                    mTutorEmail.setVisibility(gregorianCalendar.getTimeInMillis() > System.currentTimeMillis() ? View.VISIBLE : View.GONE);
                    mTutorEmailConfirm.setVisibility(gregorianCalendar.getTimeInMillis() > System.currentTimeMillis() ? View.VISIBLE : View.GONE);
                    // Post-social mode keeps the tutor confirmation field hidden even when a tutor
                    // is needed.
                    if (headers != null) {
                        mTutorEmailConfirm.setVisibility(View.GONE);
                    }
                }
            }

            assertNotEmpty(mName, MESSAGE_MANDATORY);
            assertNotEmpty(mLastname, MESSAGE_MANDATORY);

            assertNotEmpty(mEmail, MESSAGE_MANDATORY);
            assertNotEmpty(mPassword, MESSAGE_MANDATORY);
            // Gender has no text to assert on, so a single error for all three options is attached
            // to genderM.
            if (genderF.isSelected() || genderM.isSelected() || genderOther.isSelected()) {
                fieldValidationHelper.setError(genderM, null);
            } else {
                fieldValidationHelper.setError(genderM, MESSAGE_MANDATORY);
            }
            assertEquals(mEmail, mEmailConfirm, MESSAGE_EMAIL_NOT_MATCHES);

            assertNotEmpty(mTutorEmail, MESSAGE_MANDATORY);
            assertNotEmpty(mTutorEmailConfirm, MESSAGE_MANDATORY);
            assertEquals(mTutorEmail, mTutorEmailConfirm, MESSAGE_EMAIL_NOT_MATCHES);

            assertEquals(mPassword, mPasswordConfirm, "La password di conferma non corrisponde");
            assertEmailFormat(mEmail, MESSAGE_EMAIL_BAD_FORMAT);
            assertEmailFormat(mTutorEmail, MESSAGE_EMAIL_BAD_FORMAT);
            assertIsChecked(mCheckbox, "Devi dichiarare di aver preso visione delle informative.");
            // The strength rule runs only while the password field and its ancestors are visible,
            // which excludes post-social mode where it is hidden.
            if (mPassword.isShown()) {
                boolean result = passwordValidator.validate(mPassword.getText().toString());
                if (!result) {
                    setError(mPassword, MESSAGE_PASSWORD_NOT_ALPHANUMERIC != null ? MESSAGE_PASSWORD_NOT_ALPHANUMERIC : Application.getInstance().getResources().getString(R.string.policy_password_error_message));
                }
            }
        }

    };

    /**
     * Builds the dialog on the first click only, starting at today with the calendar view hidden;
     * later clicks reuse the same dialog instance.
     */
    private final View.OnClickListener showDatePicker = new View.OnClickListener() {

        private DatePickerDialog datePicker;

        @Override
        public void onClick(View v) {
            if (datePicker == null) {
                Calendar calendar = Calendar.getInstance();
                this.datePicker = new DatePickerDialog(RegistrationActivity.this, android.R.style.Theme_DeviceDefault_Dialog, onDateChangeListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                this.datePicker.getDatePicker().setCalendarViewShown(false);
            }
            isFromBirthdate = true;
            this.datePicker.show();
        }
    };

    private PasswordValidator passwordValidator;

    /**
     * Standard entry point: passes the data under the DATA extra, and without HEADERS the full
     * form with password fields is shown.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull RegistrationData data) {
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra("DATA", data);
        return intent;
    }

    // registrazione post-social senza profilo
    public static Intent createIntentNoUser(@NonNull Context context, @NonNull RegistrationData data) {
        // Adding registration_array under HEADERS turns on post-social mode; onCreate reads index
        // 1, so the array needs at least two items.
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.putExtra("DATA", data);
        intent.putExtra("HEADERS", Application.getInstance().getResources().getStringArray(R.array.registration_array));
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is requested before super.onCreate and before the layout is chosen.
        setRequestedOrientation(Application.getOrientation());
        super.onCreate(savedInstanceState);
        // Read first because it decides which layout is inflated, and every findViewById below
        // depends on that layout.
        headers = (String[]) getIntent().getSerializableExtra("HEADERS");
        if (headers != null && Application.isTablet()) {
            setContentView(R.layout.activity_registration_tablet_post_social);
        }
        else {
            setContentView(R.layout.activity_registration);
        }

        mYear = findViewById(R.id.registration_year);
        mMonth = findViewById(R.id.registration_month);
        mDay = findViewById(R.id.registration_day);

        mName = findViewById(R.id.registration_name);
        mLastname = findViewById(R.id.registration_lastname);
        mEmail = findViewById(R.id.registration_email);
        mEmailConfirm = findViewById(R.id.registration_email_confirm);
        mPassword = findViewById(R.id.registration_password);
        mPasswordConfirm = findViewById(R.id.registration_password_confirm);
        tutorLabel = findViewById(R.id.registration_tutor_label);
        mTutorEmail = findViewById(R.id.registration_tutor_email);
        mTutorEmailConfirm = findViewById(R.id.registration_tutor_email_confirm);
        mCheckbox = findViewById(R.id.registration_checkbox);

        genderM = findViewById(R.id.registration_m);
        genderF = findViewById(R.id.registration_f);
        genderOther = findViewById(R.id.registration_other);

        cwiseCheckBox = findViewById(R.id.cwise_checkbox);

        InstrumentationCallbacks.setOnClickListenerCalled(genderM, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                genderF.setSelected(false);
                genderOther.setSelected(false);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(genderF, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                genderM.setSelected(false);
                genderOther.setSelected(false);
            }
        });

        InstrumentationCallbacks.setOnClickListenerCalled(genderOther, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(true);
                genderF.setSelected(false);
                genderM.setSelected(false);
            }
        });



        // Must be assigned before initFields and the post-social block, which read from it.
        registrationData = (RegistrationData) getIntent().getSerializableExtra("DATA");



        // The span bounds are character offsets into the resource string, so they must move if its
        // text changes. LinkMovementMethod makes the spans clickable inside the checkbox label.
        SpannableString word = new SpannableString(getString(R.string.registration_disclaimer_mandatory));
        // policy
        word.setSpan(policySpan, 134, 148, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // cookie
        word.setSpan(cookieSpan, 151, 164, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCheckbox.setText(word);
        mCheckbox.setMovementMethod(LinkMovementMethod.getInstance());

        SpannableString cwise = new SpannableString(getString(R.string.registration_cwise_privacy));
        cwise.setSpan(cwiseSpan, 165, 237, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        cwiseCheckBox.setText(cwise);
        cwiseCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

        // A true second argument disables the name, last name and both email fields. The
        // post-social block below further locks fields whose values are already known.
        initFields(registrationData, registrationData.isFromOtherDomain());
        passwordValidator = new PasswordValidator();

        // Fetches the configured password-policy message asynchronously; on error the local string
        // is stored instead. Only the wording of the weak-password error depends on this reply.
        Application.getConnectivityManager().getConfiguration(new ListenerAdapter<Configuration>(getClass()) {
            @Override
            public void onResponse(Configuration response) {
                MESSAGE_PASSWORD_NOT_ALPHANUMERIC = response.getMessageCatalogLoginPolicyPassword();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                MESSAGE_PASSWORD_NOT_ALPHANUMERIC = Application.getInstance().getResources().getString(R.string.policy_password_error_message);
                super.onErrorResponse(error);
            }
        });

        // Each view whose change should rerun validation is registered, including the three gender
        // views; the registration button becomes the helper's submit control.
        fieldValidationHelper.monitor(mYear);
        fieldValidationHelper.monitor(mMonth);
        fieldValidationHelper.monitor(mDay);
        fieldValidationHelper.monitor(mName);
        fieldValidationHelper.monitor(mLastname);
        fieldValidationHelper.monitor(mEmail);
        fieldValidationHelper.monitor(mEmailConfirm);
        fieldValidationHelper.monitor(mPassword);
        fieldValidationHelper.monitor(mPasswordConfirm);
        fieldValidationHelper.monitor(mTutorEmail);
        fieldValidationHelper.monitor(mTutorEmailConfirm);
        fieldValidationHelper.monitor(mCheckbox);
        fieldValidationHelper.monitor(genderM);
        fieldValidationHelper.monitor(genderF);
        fieldValidationHelper.monitor(genderOther);
        fieldValidationHelper.controlSubmit(findViewById(R.id.registration_button));

        // Tapping any of the three date labels opens the same picker.
        InstrumentationCallbacks.setOnClickListenerCalled(mYear, showDatePicker);
        InstrumentationCallbacks.setOnClickListenerCalled(mMonth, showDatePicker);
        InstrumentationCallbacks.setOnClickListenerCalled(mDay, showDatePicker);


        // registrazione senza profilo
        if (headers != null) {
            // Shows headers[1] as the subheader, so index 1 must exist.
            TextView e = (TextView) findViewById(R.id.subheader_nouser);
            e.setText(headers[1]);

            mEmailConfirm.setVisibility(View.GONE);
            mPassword.setVisibility(View.GONE);
            mPasswordConfirm.setVisibility(View.GONE);
            mTutorEmailConfirm.setVisibility(View.GONE);
            tutorLabel.setVisibility(View.GONE);



            // Each value already known from the social profile is shown grey and locked. A missing
            // value leaves the field editable with the white-bordered background.
            if ((registrationData != null) && (registrationData.getFirstName() != null)) {
                mName.setEnabled(false);
                mName.setText(registrationData.getFirstName());
                mName.setTextColor(getResources().getColor(R.color.playrai_gray));
            } else mName.setBackground(getDrawableCompat(R.drawable.background_edittext_whiteborders));

            if ((registrationData != null) && (registrationData.getLastName() != null)) {
                mLastname.setEnabled(false);
                mLastname.setText(registrationData.getLastName());
                mLastname.setTextColor(getResources().getColor(R.color.playrai_gray));
            } else mLastname.setBackground(getDrawableCompat(R.drawable.background_edittext_whiteborders));

            if ((registrationData != null) && (registrationData.getEmail() != null)) {
                mEmail.setEnabled(false);
                mEmail.setText(registrationData.getEmail());
                mEmail.setTextColor(getResources().getColor(R.color.playrai_gray));
            } else mEmail.setBackground(getDrawableCompat(R.drawable.background_edittext_whiteborders));

            // An empty gender counts as missing. The switch matches m, f and o case-insensitively.
            // Any other value locks all three options without selecting one, and validation then
            // reports gender as mandatory.
            if ((registrationData != null) && (registrationData.getGender() != null) && (!registrationData.getGender().equalsIgnoreCase(""))) {
                genderM.setEnabled(false);
                genderF.setEnabled(false);
                genderOther.setEnabled(false);
                genderM.setTextColor(getResources().getColor(R.color.playrai_gray));
                genderF.setTextColor(getResources().getColor(R.color.playrai_gray));
                genderOther.setTextColor(getResources().getColor(R.color.playrai_gray));

                switch (registrationData.getGender().toLowerCase()) {
                    case "m":
                        genderM.setSelected(true);
                        genderF.setSelected(false);
                        genderOther.setSelected(false);
                        break;
                    case "f":
                        genderF.setSelected(true);
                        genderM.setSelected(false);
                        genderOther.setSelected(false);
                        break;
                    case "o":
                        genderOther.setSelected(true);
                        genderM.setSelected(false);
                        genderF.setSelected(false);
                        break;
                }
                //NIENTE BACKGROUND
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the form hidden by the span handlers. This runs on every Back, whether a policy
        // fragment or a popup was showing.
        View v = findViewById(R.id.page_content);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Copies prefilled values into the form. Email and its confirmation get the same value so the
     * equality check passes. When the birthday is null, the three labels keep their layout text.
     */
    private void initFields(RegistrationData data, boolean isEditable) {
        mName.setText(data.getFirstName());
        mLastname.setText(data.getLastName());
        Date date = data.getBirthDay();
        if (date != null) {
            mDay.setText(dayFormat.format(date));
            mMonth.setText(monthFormat.format(date));
            mYear.setText(yearFormat.format(date));
        }
        mEmail.setText(data.getEmail());
        mEmailConfirm.setText(data.getEmail());

        mName.setEnabled(!isEditable);
        mLastname.setEnabled(!isEditable);
        mEmail.setEnabled(!isEditable);
        mEmailConfirm.setEnabled(!isEditable);
    }

    /**
     * One object plays three roles: submit target for the validation helper, Volley listener for
     * the register call, and UserController listener after a social registration.
     */
    private final class RegistrationOnClickListener extends ListenerAdapter<LoginResponse>
            implements FormValidationHelper.OnSubmitListener, UserController.UserControllerListener {

        public RegistrationOnClickListener(Class<?> clazz) {

            super(clazz);
        }

        @Override
        public void onResponse(LoginResponse response) {


            if (response.isSuccess()) {
                // Social registrations log the user in through UserController and finish in
                // onSuccess; other registrations show the confirm-mail toast and close at once.
                if (registrationData.isFromSocial()) {
                    Application.getUserController().init(response, this);
                } else {
                    Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.confirm_mail), Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                Toast.makeText(RegistrationActivity.this, response.getDetail(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            // Falls back to a generic message when Volley supplies none.
            Toast.makeText(RegistrationActivity.this, error.getMessage() == null ? "Errore nella registrazione" : error.getMessage(), Toast.LENGTH_LONG).show();
        }


        @Override
        public void onSuccess() {
            finish();
        }


        @Override
        public void onSubmit() {
            // Values are written into the shared registrationData before sending, so after a
            // failed request they remain there for the next attempt.
            registrationData.setFirstName(mName.getText().toString());
            registrationData.setLastName(mLastname.getText().toString());
            registrationData.setEmail(mEmail.getText().toString());
            registrationData.setTutorEmail(mTutorEmail.getText().toString());
            registrationData.setPassword(mPassword.getText().toString());
            registrationData.setPersonalizzazioneAccepted(cwiseCheckBox.isChecked());

            String day = mDay.getText().toString();
            String month = mMonth.getText().toString();
            String year = mYear.getText().toString();

            try {
                // Rebuilds the birthday from the label texts, so a date chosen in the picker
                // parses back to itself. If the labels do not parse, the trace is printed and the
                // earlier birthday stays.
                registrationData.setBirthDay(new SimpleDateFormat("yyyyMMMdd").parse(year + month + day));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // F is tested before M, and O is tested on its own afterwards, so O overrides either
            // one. With nothing selected, the gender in registrationData is left as it was.
            if (genderF.isSelected()) {
                registrationData.setGender("F");
            } else if (genderM.isSelected()) {
                registrationData.setGender("M");

            }
            if (genderOther.isSelected()) {
                registrationData.setGender("O");

            }

            // se c'e' un header non serve avere un vero profilo e quindi generiamo una password fittizia
            if (headers !=null)
            {registrationData.setPassword(SystemUtils.getRandomPasswordString());}



            // controllo sulle mail: quella del tutore non può coincidere con quella del minore
               if(mEmail.getText().toString().equals(mTutorEmail.getText().toString())) {
                   // Identical student and tutor emails show a popup and send nothing. Otherwise
                   // register is called with this listener; in post-social mode a random password
                   // has already replaced the typed one.
                   getSupportFragmentManager().beginTransaction()
                                .add(R.id.popup, PopupInfoFragment.instantiate(RegistrationActivity.this, PopupInfoFragment.class.getCanonicalName(), PopupInfoFragment.createArguments(getResources().getString(R.string.tutor_mail_not_valid))))
                                .addToBackStack(null)
                                .commit();
                }
            else {
                  ((RaiConnectivityManager) getConnectivityManager()).register(registrationData, this);
            }





        }


}

    /**
     * Holds the compiled pattern; validate returns true only when the whole string matches.
     */
    private class PasswordValidator {

        private Pattern pattern;
        private Matcher matcher;

        // a partire da minimo 1 carattere minuscolo, almeno una maiuscola, una cifra, speciali opzionali e no spazi
        private static final String PASSWORD_PATTERN = "^(?=.*?[a-z])(?=(.*[A-Z]){1,})(?=(.*[\\d]){1,})(?=(.*[\\W]){0,})(?!.*\\s).{8,}$";

        /**
         * Compiled once per activity; onValidate calls validate on every validation pass.
         */
        public PasswordValidator() {
            pattern = Pattern.compile(PASSWORD_PATTERN);
        }

        /**
         * Validate password with regular expression
         * @param password password for validation
         * @return true valid password, false invalid password
         */
        public boolean validate(final String password){

            // Examples: Abcdefg1 passes. abcdefg1 fails for lack of an uppercase letter. Abcdef1
            // fails with only seven characters. Abc defg1 fails on the space. The non-word
            // lookahead accepts zero matches, so symbols are optional.
            matcher = pattern.matcher(password);
            return matcher.matches();

        }
    }
}
