/*
 * Mutable, Serializable bag of registration and profile data, filled in step by step through
 * setters. Only the domain API key and the social flag are fixed at construction; every other
 * field starts as null or false until set. Most string and date setters skip null arguments, while
 * a few overwrite unconditionally, so whether a value can be cleared depends on which setter is
 * used.
 */
package it.evrinex.playrai.model.social;

import android.support.annotation.Nullable;

import java.io.File;
import java.io.Serializable;
import java.util.Date;

/**
 * encapsulates data for registration
 */

public class RegistrationData implements Serializable {

    //string fields
    private String idSSO;
    private String firstName;
    private String lastName;
    private Date birthDay;
    /**
     * File is Serializable, so the image path travels with the rest of the object when it is
     * serialized.
     */
    private File image;
    private String email;
    private String socialId;
    private String photo;
    private String thumbnail;
    private String tutorEmail;
    private String password;
    private String gigyaApiKey;
    private String gender;
    //additional flags
    private final boolean isFromSocial;
    /**
     * Final, together with isFromSocial, so both are fixed by the constructor and cannot change
     * afterwards.
     */
    private final String domainApiKey;
    private boolean fromOtherDomain;
    /**
     * Both consent flags stay false until their setters are called explicitly.
     */
    private boolean isPrivacyAccepted = false;
    private boolean isPersonalizzazioneAccepted = false;


    public RegistrationData(String domainApiKey, boolean isFromSocial) {
        this.domainApiKey = domainApiKey;
        this.isFromSocial = isFromSocial;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * A null argument is ignored, so a value once set can be replaced but never cleared;
     * setLastName, setEmail, setBirthDay, setPassword, setTutorEmail, setThumbnail and setPhoto
     * follow the same rule.
     */
    public void setFirstName(@Nullable String firstName) {
        if (firstName != null)
            this.firstName = firstName;
    }

    /**
     * Marked nullable because the field stays null until setLastName receives a non-null value.
     */
    public
    @Nullable
    String getLastName() {
        return lastName;
    }

    public void setLastName(@Nullable String lastName) {
        if (lastName != null)
            this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Returns this so calls chain, e.g. data.setEmail(e).setPassword(p); setPassword also returns
     * this, while the other setters return void.
     */
    public RegistrationData setEmail(@Nullable String email) {
        if (email != null)
            this.email = email;
        return this;
    }

    public
    @Nullable
    Date getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(@Nullable Date birthDay) {
        if (birthDay != null)
            this.birthDay = birthDay;
    }

    public String getPassword() {
        return password;
    }

    public RegistrationData setPassword(@Nullable String password) {
        if (password != null)
            this.password = password;
        return this;
    }

    public
    @Nullable
    String getTutorEmail() {
        return tutorEmail;
    }

    public void setTutorEmail(@Nullable String tutorEmail) {
        if (tutorEmail != null)
            this.tutorEmail = tutorEmail;
    }

    public boolean isFromOtherDomain() {
        return fromOtherDomain;
    }

    /**
     * Defaults to false until this setter is called.
     */
    public void setFromOtherDomain(boolean fromOtherDomain) {
        this.fromOtherDomain = fromOtherDomain;
    }

    public String getDomainApiKey() {
        return domainApiKey;
    }

    public String getGigyaApiKey() {
        return gigyaApiKey;
    }

    /**
     * Unlike the null-skipping setters, this one, along with setSocialId, setImage, setIdSSO and
     * setGender, stores null as given and so clears any earlier value.
     */
    public void setGigyaApiKey(String gigyaApiKey) {
        this.gigyaApiKey = gigyaApiKey;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

    public
    @Nullable
    String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(@Nullable String thumbnail) {
        if (thumbnail != null)
            this.thumbnail = thumbnail;
    }

    public
    @Nullable
    String getPhoto() {
        return photo;
    }

    public void setPhoto(@Nullable String photo) {
        if (photo != null)
            this.photo = photo;
    }

    public File getImage() {
        return image;
    }

    public void setImage(File image) {
        this.image = image;
    }

    public void setIdSSO(String idSso) {
        this.idSSO = idSso;
    }

    public String getIdSso() {
        return idSSO;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }



    public boolean isFromSocial() {
        return isFromSocial;
    }

    public boolean isPrivacyAccepted() {
        return isPrivacyAccepted;
    }

    public boolean isPersonalizzazioneAccepted() {
        return isPersonalizzazioneAccepted;
    }

    public void setPrivacyAccepted(boolean privacyAccepted) {
        isPrivacyAccepted = privacyAccepted;
    }

    public void setPersonalizzazioneAccepted(boolean personalizzazioneAccepted) {
        isPersonalizzazioneAccepted = personalizzazioneAccepted;
    }
}
