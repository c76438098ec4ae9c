/*
 * Switches the app's language at run time.
 */
package it.evrinex.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class LanguageHelper {

    private LanguageHelper() {
    }

    /** Makes locale the default and the one of the context's resources. */
    public static void updateLocale(Context context, Locale locale) {
        // Sets the JVM default as well, so that locale-dependent formatting follows the new
        // language.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // Works on a copy, so the current configuration object stays untouched until the new one
        // is applied.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
