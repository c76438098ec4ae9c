/*
 * A ServiceResponse.Success that carries only a message; the constructor always passes true to the
 * parent.
 */
package it.evrinex.playrai.connectivity;

import it.evrinex.playrai.model.ServiceResponse;

public class RecommendationCWiseResponse extends ServiceResponse.Success {
    public RecommendationCWiseResponse(String message) {
        super(true, message);
    }
}
