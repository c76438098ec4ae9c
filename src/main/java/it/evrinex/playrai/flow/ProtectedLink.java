/*
 * A link that declares how strongly login gates its content.
 */
package it.evrinex.playrai.flow;

public interface ProtectedLink extends Link {

    ProtectionLevel getProtectionLevel();

   enum ProtectionLevel {

        LOGIN_OPTIONAL,
        LOGIN_REQUIRED,
        NONE
    }
}
