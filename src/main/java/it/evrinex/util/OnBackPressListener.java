package it.evrinex.util;

/** A screen part that handles the back key itself; returns true when it consumed the press. */
public interface OnBackPressListener {
    boolean onBack();
}
