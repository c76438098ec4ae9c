/*
 * Builds a PrivacyPolicyResponse from three booleans and three strings of a JSON object. These are
 * the privacy and personalization flags, the outcome flag, the authorization and refresh tokens,
 * and the policy version.
 */
package it.evrinex.playrai.connectivity.gson;

import com.google.gson.JsonElement;

import it.evrinex.connectivity.GsonHelper;
import it.evrinex.connectivity.parse.JsonDeserializerWithArguments;
import it.evrinex.playrai.connectivity.PrivacyPolicyResponse;
import it.evrinex.util.GsonParseHelper;

public class PrivacyPolicyResponseDeserializer extends JsonDeserializerWithArguments<PrivacyPolicyResponse> {
    @Override
    protected PrivacyPolicyResponse deserialize(JsonElement elem, GsonHelper.ArgumentJsonDeserializationContext context) throws Exception {
        // These boolean reads pass no default argument.
        boolean privacyPolicy = GsonParseHelper.getBoolean(elem, "privacyPolicy");
        boolean personalizzazione = GsonParseHelper.getBoolean(elem, "personalizzazione");
        String authorization = GsonParseHelper.getString(elem, "authorization");
        String refreshToken = GsonParseHelper.getString(elem, "refreshToken");
        boolean esito = GsonParseHelper.getBoolean(elem, "esito");
        String privacyPolicyVersion = GsonParseHelper.getString(elem, "privacyPolicyVersion");
        // The constructor takes the policy version third, ahead of the two tokens, which differs
        // from the order the fields are read in.
        return new PrivacyPolicyResponse(privacyPolicy, personalizzazione, privacyPolicyVersion, authorization, refreshToken, esito);
    }
}
