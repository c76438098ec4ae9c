/*
 * Lets a view show a warning, given as text or a string resource, separately from its errors.
 */
package it.evrinex.validation;

import android.support.annotation.StringRes;

public interface WarningComponent{
    void setWarning(@StringRes int resWarning);
    void setWarning(CharSequence warning);
}
