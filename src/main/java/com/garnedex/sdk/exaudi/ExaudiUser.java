/*
 * Holds the user profile that ExaudiDmp turns into request parameters. The constructors turn a
 * null eid or provider into "" and start every other text field empty, so the getters return ""
 * rather than null until a setter changes them. The public setters store values as given;
 * getBirthDate formats the stored date on each call.
 */
package com.garnedex.sdk.exaudi;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ExaudiUser {

    private String eid;
    private String age;
    private Date birthDate;
    private String gender;
    private String city;
    private String province;
    private String country;
    private String state;
    private String zip;
    private String job;
    private String provider;
    private String oneCp;
    private String email;

    public ExaudiUser() {
        this.setEid("");
        this.setProvider("");
        this.init();
    }

    public ExaudiUser(String eid, String provider)
    {
        this.setEid(eid);
        this.setProvider(provider);
        this.init();
    }

    private void init() {
        this.age = "";
        this.birthDate = null;
        this.gender = "";
        this.city = "";
        this.province = "";
        this.country = "";
        this.state = "";
        this.zip = "";
        this.job = "";
        this.oneCp = "";
        this.email = "";
    }

    private void setEid (String val) {
        this.eid = "";
        if ( val != null)
            this.eid = val;
    }

    /**
     * Stores the number as decimal text, so setAge(34) makes getAge return "34".
     */
    public void setAge(int age) { this.age = String.valueOf(age);}

    public void setBirthDate(Date birthDate) { this.birthDate = birthDate;}

    private void setProvider (String val) {
        this.provider = "";
        if (val != null)
            this.provider = val;
    }

    public void setGender (String val) { this.gender = val;}

    public void setCity (String val) {this.city = val;}

    public void setProvince (String val) {this.province = val;}

    public void setCountry (String val) {this.country = val;}

    public void setState (String val) {this.state = val;}

    public void setZip (String val) {this.zip = val;}

    public void setJob (String val) {this.job = val;}

    String getEid() {
        return this.eid;
    }

    String getAge() { return this.age;}

    /**
     * Formats as year-month-day with the default locale, for example a date in March 1990 gives
     * "1990-03-..." form; with no date set it returns "", which makes ExaudiDmp skip the bd key.
     */
    String getBirthDate() {
        String formattedDate = "";
        if (this.birthDate != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd" , Locale.getDefault());
            formattedDate = sdf.format(this.birthDate);
        }
        return formattedDate;
    }

    String getGender() { return this.gender;}

    String getCity() { return this.city;}

    String getProvince() { return this.province;}

    String getCountry() { return this.country;}

    String getState() { return this.state;}

    String getZip() { return this.zip;}

    String getJob() { return this.job;}

    String getProvider() { return this.provider;}

    public String getOneCp() { return this.oneCp; }

    /**
     * Joins the three parts with semicolons, so ("a", "b", "c") becomes "a;b;c"; a null part
     * becomes the text "null" through string concatenation.
     */
    public void setOneCp (String area , String county , String idOneCp) {
        this.oneCp = area + ";" + county + ";" + idOneCp;
    }

    public String getEmail() { return this.email; }

    /**
     * Same semicolon joining as setOneCp; the result is sent as one entry of the ids list.
     */
    public void setEmail (String transliteratedTag , String dateOfBirthTag , String emailTag) {
        this.email = transliteratedTag + ";" + dateOfBirthTag + ";" + emailTag;
    }
}
