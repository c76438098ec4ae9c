/*
 * Not a stand-in: glue for this build, where the support libraries (28.0.0, the old Java app) and
 * AndroidX (the other apps) share one resource table. Both appcompat generations ship layouts of the same
 * names (abc_screen_simple, abc_alert_dialog_material, design_layout_snackbar_include...), and the
 * AndroidX/Material copy, which names androidx.appcompat.widget.* or com.google.android.material.*
 * classes, is the one the table holds. The old app's theme
 * (PlayraiTheme, viewInflaterClass) makes its activities inflate those layouts with the support
 * library's classes of the same names, which is what the support appcompat code casts them to.
 */
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AndroidXNamesViewInflater extends AppCompatViewInflater {

    private static final String[][] PACKAGES = {
            {"androidx.appcompat.widget.", "android.support.v7.widget."},
            {"androidx.appcompat.view.menu.", "android.support.v7.view.menu."},
            {"androidx.appcompat.app.", "android.support.v7.app."},
            {"androidx.core.widget.", "android.support.v4.widget."},
            {"com.google.android.material.snackbar.", "android.support.design.widget."},
            {"com.google.android.material.internal.", "android.support.design.internal."},
    };

    /** The support library's class for a view the layout names by its AndroidX class; null for the others. */
    @Override
    protected View createView(Context context, String name, AttributeSet attrs) {
        for (String[] pair : PACKAGES) {
            if (name.startsWith(pair[0])) {
                try {
                    Class<?> supportClass = Class.forName(pair[1] + name.substring(pair[0].length()), false, context.getClassLoader());
                    return (View) supportClass.getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
                } catch (ReflectiveOperationException e) {
                    return null;
                }
            }
        }
        return null;
    }
}
