/*
 * Immutable holder of the esito and ua strings, set once in the constructor and afterwards only
 * read.
 */
package it.evrinex.playrai.connectivity;

public class UserUAResponse {
    private final String esito;
    private final String ua;

    public UserUAResponse(String esito, String ua) {
        this.esito = esito;
        this.ua = ua;
    }

    public String getUa() {
        return ua;
    }

    public String getEsito() {
        return esito;
    }
}
