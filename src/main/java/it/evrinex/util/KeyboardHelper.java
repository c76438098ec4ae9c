/*
 * Holds only the KeyboardListener interface; the private constructor keeps the class from being
 * instantiated.
 */
package it.evrinex.util;

/** Soft keyboard visibility callbacks. */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    public interface KeyboardListener {
        void onShowKeyboard();

        void onHideKeyboard();
    }
}
