/*
 * Immutable holder of three social share strings, one per service, fixed at construction and read
 * through getters.
 */
package it.evrinex.playrai.model;

public class SocialShare {

    private final String whatsapp;
    private final String twitter;
    private final String facebook;

    public SocialShare(String whatsapp, String twitter, String facebook) {
        this.whatsapp = whatsapp;
        this.twitter = twitter;
        this.facebook = facebook;
    }

    public String getWhatsApp() {
        return whatsapp;
    }

    public String getTwitter() {
        return twitter;
    }

    public String getFacebook() {
        return facebook;
    }
}
