/*
 * Keeps the signed-in user's profile and tokens in memory and mirrors them to SharedPreferences
 * under fixed keys. An instance is built from a LoginResponse by from, or rebuilt from stored
 * preferences by load, which returns null when no SSO id is stored. The save and remove methods
 * only stage changes in an Editor that the caller must apply, while update with a UserInfoResponse
 * and the single-value setters apply their own edits. The setters write each field and its stored
 * key in the same method; update with RegistrationData writes only the preferences, so its values
 * reach an instance only on the next load.
 */
package it.evrinex.playrai.model.user;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import it.evrinex.playrai.connectivity.TrackTARequest;
import it.evrinex.playrai.connectivity.UserInfoResponse;
import it.evrinex.playrai.model.contentwise.UserCWiseModel;
import it.evrinex.playrai.model.social.LoginResponse;
import it.evrinex.playrai.model.social.RegistrationData;
import it.evrinex.playrai.util.DateUtils;
import it.evrinex.util.AndroidUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserInformation implements Serializable {

    /**
     * The ids and token are final, so replacing them means building a new instance through from or
     * load.
     */
    private final    String   id;
    private final    String   idSso;
    private final    String   token;
    private          String  firstName;
    private          String  lastName;
    private final    String  thumbnail;
    private final    boolean isFromSocial;
    /**
     * Boxed, but from and load each supply 0 rather than null when no birth date is known.
     */
    private          Long    birthDate;
    private          String  gender;
    private          String  email;
    private          String  photo;
    private          String  ua;
    /**
     * The load method gives 0 when the key is absent.
     */
    private          Integer age;
    private          String  authorization;
    private          String  refreshToken;
    private          boolean isPersonalizzazioneAccepted = false;
    private          boolean isPrivacyAccepted           = false;

    /**
     * Preference keys for each stored value; renaming one leaves values saved under the old key
     * unread by load and uncleared by remove.
     */
    private static final String ID                        = "USER_ID";
    private static final String ID_SSO                    = "USER_ID_SSO";
    private static final String TOKEN                     = "USER_TOKEN";
    private static final String FIRST_NAME                = "USER_FIRST_NAME";
    private static final String LAST_NAME                 = "USER_LAST_NAME";
    private static final String EMAIL                     = "USER_EMAIL";
    private static final String THUMBNAIL                 = "USER_THUMBNAIL_URL";
    private static final String PHOTO                     = "USER_PHOTO_URL";
    private static final String IS_FROM_SOCIAL            = "IS_FROM_SOCIAL";
    private static final String GENDER                    = "USER_GENDER";
    private static final String BIRTH_DATE                = "USER_BIRTH_DATE";
    private static final String AGE                       = "AGE";
    private static final String UA                        = "UA";
    private static final String AUTHORIZATION             = "AUTHORIZATION";
    private static final String REFRESH_TOKEN             = "REFRESH_TOKEN";
    /**
     * Set to false by save and cleared by remove; no method here reads it.
     */
    private static final String XAUTH_LOGOUT              = "DO_LOGOUT";
    private static final String PRIVACY_ACCEPTED          = "IS_PRIVACY_ACCEPTED";
    private static final String PERSONALIZZAZIONE_ACCEPTED = "IS_PERSONALIZZAZIONE_ACCEPTED";

    private UserInformation(String id, String idSso, String token, String firstName,
                            String lastName, String thumbnail, String photo, String email,
                            boolean isFromSocial, final String gender, final Long birthDate, final String ua,
                            final Integer age, String authorization, String refreshToken, boolean isPrivacyAccepted,
                            boolean isPersonalizzazioneAccepted) {
        this.id          = id;
        this.idSso       = idSso;
        this.token       = token;
        this.firstName   = firstName;
        this.lastName    = lastName;
        this.thumbnail   = thumbnail;
        this.photo       = photo;
        this.email       = email;
        this.isFromSocial = isFromSocial;
        this.gender      = gender;
        this.birthDate   = birthDate;
        this.ua          = ua;
        this.age         = age;
        this.authorization = authorization;
        this.refreshToken  = refreshToken;
        this.isPrivacyAccepted = isPrivacyAccepted;
        this.isPersonalizzazioneAccepted = isPersonalizzazioneAccepted;
    }

    /**
     * Builds an instance with a null id, so isComplete returns false for the result.
     */
    public static UserInformation from(LoginResponse loginResponse) {
        return from(null, loginResponse);
    }

    /**
     * Copies the SSO uid, the token, the user agent, the age and both auth tokens from the
     * response, and the profile and consent fields from its registration data. That registration
     * data must be non-null, because its getters are called on it directly. A missing birthday
     * becomes 0L; a present one becomes its epoch milliseconds.
     */
    public static UserInformation from(final String id, final LoginResponse loginResponse) {
        final RegistrationData registrationData = loginResponse.getRegistrationData();
        final String idSso = loginResponse.getRaiSsoUid();
        final String token = loginResponse.getToken();
        final String firstName  = registrationData.getFirstName();
        final String lastName   = registrationData.getLastName();
        final String thumbnail  = registrationData.getThumbnail();
        final String photo      = registrationData.getPhoto();
        final String email      = registrationData.getEmail();
        final String gender     = registrationData.getGender();
        final Long birthDate    = registrationData.getBirthDay() != null ? registrationData.getBirthDay().getTime() : 0L;
        final boolean isFromSocial = registrationData.isFromSocial();
        final String ua         = loginResponse.getUa();
        final Integer age       = loginResponse.getAge();
        final String authorization    = loginResponse.getAuthorization();
        final String refreshToken = loginResponse.getRefreshToken();
        final boolean isPrivacyAccepted = registrationData.isPrivacyAccepted();
        final boolean isPersonalizzazioneAccepted = registrationData.isPersonalizzazioneAccepted();
        return new UserInformation(id, idSso, token, firstName, lastName, thumbnail, photo, email, isFromSocial, gender, birthDate, ua, age, authorization, refreshToken, isPrivacyAccepted, isPersonalizzazioneAccepted);
    }

    /**
     * Stages removal of every key this class writes, including the logout flag; nothing is deleted
     * until the caller applies or commits the editor.
     */
    public static void remove(final Editor editor) {
        editor.remove(ID);
        editor.remove(ID_SSO);
        editor.remove(TOKEN);
        editor.remove(FIRST_NAME);
        editor.remove(LAST_NAME);
        editor.remove(EMAIL);
        editor.remove(THUMBNAIL);
        editor.remove(PHOTO);
        editor.remove(IS_FROM_SOCIAL);
        editor.remove(GENDER);
        editor.remove(BIRTH_DATE);
        editor.remove(UA);
        editor.remove(AUTHORIZATION);
        editor.remove(REFRESH_TOKEN);
        editor.remove(AGE);
        editor.remove(XAUTH_LOGOUT);
        editor.remove(PERSONALIZZAZIONE_ACCEPTED);
        editor.remove(PRIVACY_ACCEPTED);
    }

    /**
     * Returns null when no SSO id is stored, which makes that key the marker of a saved user;
     * every other missing value falls back to null, false or 0 rather than failing.
     */
    public static UserInformation load(final SharedPreferences preferences) {
        final String idSso = preferences.getString(ID_SSO, null);
        if (idSso == null) {
            return null;
        }
        final String id                    = preferences.getString(ID, null);
        final String token                 = preferences.getString(TOKEN, null);
        final String email                 = preferences.getString(EMAIL, null);
        final String firstName             = preferences.getString(FIRST_NAME, null);
        final String lastName              = preferences.getString(LAST_NAME, null);
        final String thumbnailURL          = preferences.getString(THUMBNAIL, null);
        final String photoURL              = preferences.getString(PHOTO, null);
        final boolean isFromSocial         = preferences.getBoolean(IS_FROM_SOCIAL, false);
        final String gender                = preferences.getString(GENDER, null);
        final Long birthDate               = preferences.getLong(BIRTH_DATE, 0);
        final String ua                    = preferences.getString(UA, null);
        final Integer age                  = preferences.getInt(AGE, 0);
        final String authorization         = preferences.getString(AUTHORIZATION, null);
        final String refreshToken          = preferences.getString(REFRESH_TOKEN, null);
        final boolean isPrivacyAccepted    = preferences.getBoolean(PRIVACY_ACCEPTED, false);
        final boolean isPersonalizzazioneAccepted   = preferences.getBoolean(PERSONALIZZAZIONE_ACCEPTED, false);

        return new UserInformation(id, idSso, token, firstName, lastName, thumbnailURL, photoURL, email,
                isFromSocial, gender, birthDate, ua, age, authorization, refreshToken, isPrivacyAccepted, isPersonalizzazioneAccepted);
    }

    /**
     * Stages every field plus a false logout flag without applying; the caller must apply or
     * commit. The cwise session fields are not written, so a user restored by load does not have
     * them.
     */
    public void save(final Editor editor) {
        editor.putString(ID, id);
        editor.putString(ID_SSO, idSso);
        editor.putString(TOKEN, token);
        editor.putString(FIRST_NAME, firstName);
        editor.putString(LAST_NAME, lastName);
        editor.putString(EMAIL, email);
        editor.putString(THUMBNAIL, thumbnail);
        editor.putString(PHOTO, photo);
        editor.putBoolean(IS_FROM_SOCIAL, isFromSocial);
        editor.putString(GENDER, gender);
        editor.putLong(BIRTH_DATE, birthDate);
        editor.putString(UA, ua);
        editor.putInt(AGE, age);
        editor.putString(AUTHORIZATION, authorization);
        editor.putString(REFRESH_TOKEN, refreshToken);
        editor.putBoolean(XAUTH_LOGOUT, false);
        editor.putBoolean(PRIVACY_ACCEPTED, isPrivacyAccepted);
        editor.putBoolean(PERSONALIZZAZIONE_ACCEPTED, isPersonalizzazioneAccepted);
    }

    /**
     * Stages the profile and personalization values from the registration data, but changes none
     * of this object's fields and does not apply the editor. A null birthday leaves the stored
     * birth date as it is instead of overwriting it.
     */
    public void update(final Editor editor, RegistrationData registrationData) {
        editor.putString(FIRST_NAME, registrationData.getFirstName());
        editor.putString(LAST_NAME, registrationData.getLastName());
        editor.putString(THUMBNAIL, registrationData.getThumbnail());
        editor.putString(PHOTO, registrationData.getPhoto());
        editor.putString(GENDER, registrationData.getGender());
        if (registrationData.getBirthDay() != null)
            editor.putLong(BIRTH_DATE, registrationData.getBirthDay().getTime());
        editor.putBoolean(PERSONALIZZAZIONE_ACCEPTED, registrationData.isPersonalizzazioneAccepted());
    }

    /**
     * Merges a user-info response: each field is replaced only when the response supplies a
     * non-null value, so absent fields keep their current values. The whole state is then saved
     * and applied, which also resets the logout flag to false.
     */
    public void update(final Editor editor, UserInfoResponse userInfoResponse) {
        if (userInfoResponse.getFirstName() != null) {
            this.firstName   = userInfoResponse.getFirstName();
        }
        if (userInfoResponse.getLastName() != null) {
            this.lastName    = userInfoResponse.getLastName();
        }
        if (userInfoResponse.getEmail() != null) {
            this.email      = userInfoResponse.getEmail();
        }
        if (userInfoResponse.getGender() != null) {
            this.gender     = userInfoResponse.getGender();
        }
        if (userInfoResponse.getPhotoURL() != null) {
            this.photo      = userInfoResponse.getPhotoURL();
        }
        // A birth date that converts to 0 is treated as missing, so it never overwrites an
        // existing value.
        if (userInfoResponse.getBirthDate() != null && DateUtils.getTimeFromDate(userInfoResponse.getBirthDate()) != 0) {
            this.birthDate  = DateUtils.getTimeFromDate(userInfoResponse.getBirthDate());
        }
        if (userInfoResponse.getPrivacy_Policy_isAccepted() != null) {
            this.isPrivacyAccepted = userInfoResponse.getPrivacy_Policy_isAccepted();
        }
        if (userInfoResponse.getPersonalizzazione() != null) {
            this.isPersonalizzazioneAccepted = userInfoResponse.getPersonalizzazione();
        }

        save(editor);
        editor.apply();
    }

    public String getId() {
        return id;
    }

    public String getIdSso() {
        return idSso;
    }

    public String getToken() {
        return token;
    }

    public String getFirstName() {
        return firstName;
    }

    @Nullable
    public String getLastName() {
        return lastName;
    }

    @Nullable
    public String getGender() { return gender; }

    public Long getBirthDate() { return birthDate; }

    @Nullable
    public String getThumbnail() {
        return thumbnail;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public boolean isFromSocial() {
        return isFromSocial;
    }

    /**
     * True only when the id is non-empty; instances built by from without an id, or loaded with no
     * stored id, return false.
     */
    public boolean isComplete() {
        return !TextUtils.isEmpty(id);
    }

    public String getUa() {
        return ua;
    }

    public Integer getAge() {
        return age;
    }

    /**
     * Updates the field and the stored value together and applies the edit at once.
     */
    public void setUa(final Editor editor, final String ua) {
        editor.putString(UA, ua);
        this.ua = ua;
        editor.apply();
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    /**
     * Keeps the in-memory token and its stored copy in step and applies the edit immediately.
     */
    public void setRefreshToken(final String refreshToken, Editor editor) {
        this.refreshToken = refreshToken;
        editor.remove(REFRESH_TOKEN);
        editor.putString(REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(final String authorization, Editor editor) {
        this.authorization = authorization;
        editor.remove(AUTHORIZATION);
        editor.putString(AUTHORIZATION, authorization);
        editor.apply();
    }

    /**
     * Same pattern as setRefreshToken: changes the flag in memory and in storage and applies at
     * once.
     */
    public void setPersonalizzazioneAccepted(final boolean isPersonalizzazioneAccepted, Editor editor) {
        this.isPersonalizzazioneAccepted = isPersonalizzazioneAccepted;
        editor.remove(PERSONALIZZAZIONE_ACCEPTED);
        editor.putBoolean(PERSONALIZZAZIONE_ACCEPTED, isPersonalizzazioneAccepted);
        editor.apply();
    }

    public void setPrivacyAccepted(final boolean isPrivacyAccepted, Editor editor) {
        this.isPrivacyAccepted = isPrivacyAccepted;
        editor.remove(PRIVACY_ACCEPTED);
        editor.putBoolean(PRIVACY_ACCEPTED, isPrivacyAccepted);
        editor.apply();
    }

    public boolean isPersonalizzazioneAccepted () {
        return isPersonalizzazioneAccepted;
    }

    public boolean isPrivacyAccepted () {
        return isPrivacyAccepted;
    }

    /**
     * Replaces both tokens in memory and in storage within a single applied edit, so the stored
     * pair is written together.
     */
    public void setxAuthDataAfterUpdate (final String authorization, final String refreshToken, Editor editor) {
        this.authorization = authorization;
        this.refreshToken = refreshToken;
        editor.remove(AUTHORIZATION);
        editor.remove(REFRESH_TOKEN);
        editor.putString(AUTHORIZATION, authorization);
        editor.putString(REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    /**
     * Session data outside the preferences state: save never writes it, so a user restored by load
     * starts with both values null until setSessioData is called.
     */
    private String   cwiseSessionId;
    private Date     cwiseSessionExpDate;

    public void setSessioData (String cwiseSessionId, Date cwiseSessionExpDate) {
        this.cwiseSessionId = cwiseSessionId;
        this.cwiseSessionExpDate = cwiseSessionExpDate;
    }

    public String getCwiseSessionId() {
        return cwiseSessionId;
    }

    public boolean isCWiseSessionExpired () {
        return false;
    }

    public Date getCwiseSessionExpDate() {
        return cwiseSessionExpDate;
    }

    /**
     * Reads the stored values, not the fields: returns true when either the authorization key or
     * the refresh token key is missing or empty. After eraseAuthorizationAndRefreshToken both keys
     * are gone, so this returns true.
     */
    public boolean isToErase (final SharedPreferences preferences) {
        return TextUtils.isEmpty(preferences.getString(UserInformation.AUTHORIZATION,"")) || TextUtils.isEmpty(preferences.getString(UserInformation.REFRESH_TOKEN,""));
    }

    /**
     * Blanks both tokens in memory to empty strings rather than null, and removes both keys in one
     * applied edit.
     */
    public void eraseAuthorizationAndRefreshToken (final SharedPreferences preferences) {
        this.refreshToken = "";
        this.authorization = "";
        final Editor editor = preferences.edit();
        editor.remove(UserInformation.AUTHORIZATION);
        editor.remove(UserInformation.REFRESH_TOKEN);
        editor.apply();
    }

    /**
     * The connection flag is 1 when Wi-Fi is not connected and 0 when it is; the session id is
     * null if setSessioData has not been called.
     */
    public UserCWiseModel getUserCWiseModel(String userToken){
        int isWifi =0;
        if (!AndroidUtils.isWifiConnected()) isWifi =1;
        return new UserCWiseModel("app", "2.4.0", isWifi, idSso,
                ua, cwiseSessionId, userToken);
    }

    /**
     * Uses the same connection flag rule as getUserCWiseModel: 1 without Wi-Fi, 0 with it.
     */
    public TrackTARequest.Request.TAUser getUserTAModel(){
        int isWifi =0;
        if (!AndroidUtils.isWifiConnected()) isWifi =1;
        return new TrackTARequest.Request.TAUser("app", idSso, isWifi, ua,
                ua, "2.4.0");
    }

    /**
     * Updates gender, birth date and user agent from profile data, then writes those three keys in
     * one applied edit. Empty inputs keep existing values where possible, while ua is always
     * replaced, even by null or empty.
     */
    public void setDMPData(final String ua, final String gender, final String birthDate, final Editor editor) {
        // An empty gender keeps the current one; if that is also empty, it becomes "A".
        if (TextUtils.isEmpty(gender)) {
            if (TextUtils.isEmpty(this.gender)) {
                this.gender = "A";
            }
        } else {
            this.gender = gender;
        }

        // An empty birth date fills in a default only when none is set, parsing 1970-01-01 in the
        // default time zone; in a UTC+1 zone that gives -3600000 milliseconds.
        if (TextUtils.isEmpty(birthDate)) {
            if (this.birthDate == null) {
                Date date;
                String pattern = "yyyy-MM-dd";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

                try {
                    date = simpleDateFormat.parse("1970-01-01");
                } catch (ParseException e) {
                    // Date(int, int, int) counts years from 1900 and months from 0
                    date = new Date(70,0,1);
                }
                this.birthDate = date.getTime();
            }
        } else {
            // A supplied date must be yyyy-MM-dd. The default lenient parser rolls over
            // out-of-range parts, so 2020-13-01 becomes 2021-01-01. An unparseable string falls
            // back to 1 January 1970 local time.
            Date date;
            String pattern = "yyyy-MM-dd";
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);

            try {
                date = simpleDateFormat.parse(birthDate);
            } catch (ParseException e) {
                date = new Date(70,0,1);
            }
            this.birthDate = date.getTime();
        }

        this.ua = ua;

        // Persists the merged values, not the raw arguments, so a kept or defaulted gender and
        // birth date are what get stored.
        editor.remove(GENDER);
        editor.remove(BIRTH_DATE);
        editor.remove(UA);
        editor.putString(GENDER, this.gender);
        editor.putLong(BIRTH_DATE, this.birthDate);
        editor.putString(UA, this.ua);
        editor.apply();
    }
}
