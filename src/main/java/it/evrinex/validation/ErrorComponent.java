/*
 * Lets a non-TextView view show a validation error, given as text or a string resource.
 */
package it.evrinex.validation;

import android.support.annotation.StringRes;

public interface ErrorComponent{
    void setError(@StringRes int resErr);
    void setError(CharSequence err);
}
