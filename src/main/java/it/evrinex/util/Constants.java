package it.evrinex.util;

/** Marker for classes that hold the application's constants. */
public interface Constants {
}
