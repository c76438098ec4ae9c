/*
 * Marks content as one of two kinds, LIVE or VOD.
 */
package it.evrinex.media.model;

public enum MovieCategory {
    LIVE, VOD
}
