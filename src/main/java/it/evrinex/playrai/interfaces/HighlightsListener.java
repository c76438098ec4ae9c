/*
 * Callback pair that a component uses to show or hide highlights.
 */
package it.evrinex.playrai.interfaces;

public interface HighlightsListener {
    void showHighlights();
    void hideHighlights();

}
