/*
 * Wraps one boolean esito result, set in the constructor and read through getEsito.
 */
package it.evrinex.playrai.connectivity;

public class PersonalizzazioneResponse  {
    boolean esito;

    public PersonalizzazioneResponse (final boolean esito) {
        this.esito = esito;
    }

    public boolean getEsito ()   {
        return this.esito;
    }
}
