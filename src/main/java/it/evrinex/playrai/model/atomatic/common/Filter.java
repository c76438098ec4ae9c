/*
 * A mutable, serializable set of public filter fields. subtitled is a Boolean that may be null.
 */
package it.evrinex.playrai.model.atomatic.common;

import java.io.Serializable;

public class Filter implements Serializable {
    public String date;
    public String format;
    public String formatLabel;
    public String sort;
    public Boolean subtitled;
}
