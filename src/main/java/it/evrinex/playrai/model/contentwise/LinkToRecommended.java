/*
 * Declares no fields or methods, so instances carry no state.
 */
package it.evrinex.playrai.model.contentwise;

public class LinkToRecommended {
}
