/*
 * Holds the privacy-policy reply: whether privacy and personalizzazione were accepted, the policy
 * version, an authorization value, a refresh value and an esito flag. RaiGsonHelper registers
 * PrivacyPolicyResponseDeserializer for this type. The fields are exposed only through getters.
 */
package it.evrinex.playrai.connectivity;

public class PrivacyPolicyResponse  {

    /**
     * These false and null initializers never survive, because the only constructor assigns every
     * field.
     */
    private  boolean isPrivacyAccepted = false;
    private  boolean isPersonalizzazioneAccepted = false;
    private String authorization = null;
    private String refresh = null;
    private String privacyPolicyVersion;
    private boolean esito = false;


    public PrivacyPolicyResponse(boolean isPrivacyAccepted, boolean isPersonalizzazioneAccepted, String privacyPolicyVersion, String authorization, String refresh, boolean esito) {
        this.authorization = authorization;
        this.refresh = refresh;
        this.isPrivacyAccepted = isPrivacyAccepted;
        this.isPersonalizzazioneAccepted = isPersonalizzazioneAccepted;
        this.esito = esito;
        this.privacyPolicyVersion = privacyPolicyVersion;
    }

    public boolean isPrivacyAccepted() {
        return isPrivacyAccepted;
    }

    public String getAuthorization() { return authorization; }

    public String getRefresh() { return refresh; }
    
    public boolean isPersonalizzazioneAccepted() {
        return isPersonalizzazioneAccepted;
    }

    public boolean isEsito() {
        return esito;
    }

    public String getPrivacyPolicyVersion() {
        return privacyPolicyVersion;
    }

}
