/*
 * Builds a style-specific font path by inserting "-Normal", "-Bold", "-NormalItalic" or
 * "-BoldItalic", based on the TextView's typeface, before the file extension.
 */
package it.garromex.calligraphy;

import android.graphics.Typeface;
import android.widget.TextView;

public class TextStyleExtension {
    public static String fontPath(String path, TextView textView) {
        // A path that already contains a hyphen counts as styled and is returned unchanged.
        if (path.indexOf('-') != -1) return path;
        String style = "Normal";
        if (textView != null) {
            Typeface typeface = textView.getTypeface();
            if (typeface != null) {
                if (typeface.isBold())
                    style = "Bold";
                if (typeface.isItalic())
                    style += "Italic";
            }
        }
        // Example: "fonts/Roboto.ttf" with a bold typeface becomes "fonts/Roboto-Bold.ttf".
        int i = path.lastIndexOf(".");
        return path.substring(0, i) + "-" + style + path.substring(i);
    }
}
