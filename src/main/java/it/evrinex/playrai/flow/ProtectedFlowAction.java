/*
 * A protected link that carries out its own action when fired.
 */
package it.evrinex.playrai.flow;

public interface ProtectedFlowAction extends ProtectedLink {

    void fire();
}
