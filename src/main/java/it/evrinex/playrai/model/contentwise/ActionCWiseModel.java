/*
 * Mutable bean for one user action: domain, verb, type and an optional vision factor, which
 * BodyModel nests under the "action" key.
 */
package it.evrinex.playrai.model.contentwise;

public class ActionCWiseModel {

    private String domain;
    private String type;

    /**
     * The constructor always overwrites this null initializer, so null here means the caller
     * passed none; under Gson's defaults the key is "vision_factor" and a null value is left out.
     */
    private Double vision_factor = null;

    private String verb;

    /**
     * Costruttore
     * @param domain : dominio dell'azione
     * @param verb : azione dell'utente
     * @param type : tipo dell'azione
     * @param vFactor : fattore di visione
     */
    public ActionCWiseModel(String domain, String verb, String type, Double vFactor){
            this.domain=domain;
            this.verb=verb;
            this.type=type;
            this.vision_factor=vFactor;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getVerb() {
        return verb;
    }

    public void setVerb(String verb) {
        this.verb = verb;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getVisionFactor() {
        return vision_factor;
    }

    public void setVisionFactor(Double visionFactor) {
        this.vision_factor = visionFactor;
    }

}
