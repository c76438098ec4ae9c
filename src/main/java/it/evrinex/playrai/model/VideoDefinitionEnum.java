/*
 * The highest flag wins: get(true, true) returns UHD and get(false, false) returns SD.
 */
package it.evrinex.playrai.model;

public enum VideoDefinitionEnum {
    SD, FHD, UHD;
    public static VideoDefinitionEnum get(boolean isUhd, boolean isFhd) {
        if (isUhd) {
            return UHD;
        } else if (isFhd) {
            return FHD;
        } else {
            return SD;
        }
    }
}
