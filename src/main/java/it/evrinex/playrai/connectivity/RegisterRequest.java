/*
 * Sends a user registration as a POST and expects a LoginResponse, which the Gson-based parent
 * parses. getParams maps RegistrationData into form fields. Password, email, domain key and the
 * two consent flags are sent on every call, and the optional fields only when set. getHeaders adds
 * an app version header to the parent's headers.
 */
package it.evrinex.playrai.connectivity;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class RegisterRequest extends AppDynamicsGsonRequest<LoginResponse> {

    private final RegistrationData registrationData;

    public RegisterRequest(String url, RegistrationData registrationData, Response.Listener<LoginResponse> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, LoginResponse.class, null, listener, errorListener);
        this.registrationData = registrationData;
        // The same data object also goes to the parent as JSON arguments; which encoding reaches
        // the wire depends on the parent class.
        setJSonArguments(registrationData);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> user = new HashMap<>();
        user.put("password", registrationData.getPassword());
        user.put("email", registrationData.getEmail());
        user.put("domainApiKey", registrationData.getDomainApiKey());
        // TextUtils.isEmpty treats both null and "" as missing, so empty names or tutor email are
        // left out, while the plain null checks below still send an empty string.
        if (!TextUtils.isEmpty(registrationData.getLastName())) {
            user.put("lastName", registrationData.getLastName());
        }
        if (!TextUtils.isEmpty(registrationData.getFirstName())) {
            user.put("firstName", registrationData.getFirstName());
        }
        if (!TextUtils.isEmpty(registrationData.getTutorEmail())) {
            // The tutor email goes out under the key activationMail.
            user.put("activationMail", registrationData.getTutorEmail());
        }
        if (registrationData.getBirthDay() != null) {
            // Formats as four-digit year, two-digit month and two-digit day joined by dashes, with
            // no time part, in the device's default time zone; a new formatter is built on each
            // call, since SimpleDateFormat instances are not thread-safe.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String date = formatter.format(registrationData.getBirthDay());
            user.put("birthDate", date);
        }
        if (registrationData.getSocialId() != null) {
            user.put("socialUID", registrationData.getSocialId());
        }
        if (registrationData.getGigyaApiKey() != null) {
            user.put("socialApiKey", registrationData.getGigyaApiKey());
        }
        if (registrationData.getGender() != null) {
            user.put("gender", registrationData.getGender());
        }
        // privacyPolicy is sent as "true" on every call, while personalizzazione carries "true" or
        // "false" from the data.
        user.put("privacyPolicy", String.valueOf(true));
        user.put("personalizzazione", String.valueOf(registrationData.isPersonalizzazioneAccepted()));
        return user;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = super.getHeaders();
        // Adds to whatever map the parent returns, so that map must be mutable or put would throw.
        headers.put("APP_VERSION", "android-2.4.0");

        return headers;
    }
}
