package it.evrinex.util;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.widget.TextView;

import it.evrinex.BaseApplication;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utility class for working with strings.
 * 
 */
public final class StringUtils {

    /**
     * The pattern for resource substitution in HTML strings.
     */
    private static final Pattern resourceHtmlPattern = Pattern.compile("@([\\p{Alnum}_/]+)");
    /**
     * The pattern for invalid HTML color expressions carrying an alpha value.
     */
    private static final Pattern invalidHtmlColor = Pattern.compile("#\\p{XDigit}{2}(\\p{XDigit}{6})");

    /**
     * Default constructor.<br>
     * Private to avoid instantiation.
     */
    private StringUtils() {
        // Empty default constructor
    }

    /**
     * Format a time value for print.
     * 
     * @param time
     *            the time value in milliseconds
     * @return the formatted duration
     */
    public static String formatTime(final long time) {
        // Example: 3 725 000 ms gives 3725 s, 62 min and 1 h, printed as "1h 2m 5s". Zero-valued
        // higher units are omitted, so 65 000 ms prints "1m 5s". Sub-second parts are truncated.
        final int seconds = (int) (time / 1000);
        final int minutes = seconds / 60;
        final int hours = minutes / 60;
        final StringBuilder sb = new StringBuilder(10);
        if (hours > 0) {
            sb.append(hours).append("h ").append(minutes % 60).append("m ");
        } else if (minutes > 0) {
            sb.append(minutes % 60).append("m ");
        }
        sb.append(seconds % 60).append('s');
        return sb.toString();
    }

    /**
     * Format a file size value for print.
     * 
     * @param size
     *            the file size in bytes
     * @return the file size as a human readable string
     */
    public static String formatFileSize(final double size) {
        final DecimalFormat df = new DecimalFormat("0.##");
        // Units step by 1024: 1536 gives "1.5 KB" and 3 145 728 gives "3 MB". Nothing larger than
        // MB is used. At most two decimals are kept, with the default locale's decimal separator.
        if (size < 1024) {
            return df.format(size) + " bytes";
        }
        if (size / 1024 < 1024) {
            return df.format(size / 1024) + " KB";
        }
        return df.format(size / 1024 / 1024) + " MB";
    }

    /**
     * Parse integer with a default value in case of invalid input (null or empty string).
     * 
     * @param number
     *            the string number
     * @param defaultValue
     *            the default value
     * @return the integer value
     */
    public static int parseInt(final String number, final int defaultValue) {
        if (number == null || number.isEmpty()) {
            return defaultValue;
        }
        // Only null and empty fall back to the default. Other invalid text such as "abc" or " 12"
        // still throws NumberFormatException.
        return Integer.parseInt(number);
    }

    /**
     * Sets the text with the string resource to the given {@link TextView}.
     * 
     * @param view
     *            the view
     * @param resId
     *            the resource id
     */
    public static void setText(final TextView view, @StringRes final int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    /**
     * Fixes all invalid color codes '#<aa><rrggbb>' with format '#<rrggbb>'.<br>
     * (where aa is the alpha value which will be dropped).
     * 
     * @param html
     *            the html
     * @return the string
     */
    public static String fixInvalidColors(final String html) {
        final Matcher m = invalidHtmlColor.matcher(html);
        final StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Only the last six of eight hex digits are kept, so "#80FF0000" becomes "#FF0000". A
            // plain "#FF0000" has too few digits to match and is left alone.
            m.appendReplacement(sb, "#" + m.group(1));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /**
     * Expand references to resources in a text, with this syntax <code>@[resource]</code>.
     * 
     * @param text
     *            the text
     * @return the string
     */
    public static String expandResources(final String text) {
        final Context context = BaseApplication.getInstance();
        final String packageName = context.getPackageName();
        final Resources resources = context.getResources();
        final TypedValue value = new TypedValue();
        final Matcher m = resourceHtmlPattern.matcher(text);
        final StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // group(1) is the reference without the @, e.g. "color/accent". An unknown name gives
            // id 0: it is no resource, so it is skipped and appended later as it stands. The true
            // flag follows references to their final value.
            final int id = resources.getIdentifier(m.group(1), null, packageName);
            if (id == 0) {
                continue;
            }
            resources.getValue(id, value, true);
            // The resolved value is quoted, so any $ or \ in it is inserted literally.
            m.appendReplacement(sb, Matcher.quoteReplacement(value.coerceToString().toString()));
        }
        m.appendTail(sb);
        String expanded = sb.toString();
        // Color resources coerce to "#aarrggbb". Dropping the alpha leaves the six-digit form
        // expected in html markup.
        expanded = fixInvalidColors(expanded);
        return expanded;
    }

    /**
     * Transforms the given object to a string.
     * 
     * @param obj
     *            the object to transform
     * @return the string representing the object
     */
    public static String toString(final Object obj) {
        return obj == null ? null : obj.toString();
    }

    /**
     * Unescapes all control characters like \\n etc.
     *
     * <br/><br/>
     *
     * For example transforms a textual representation:
     * "Some one line text \nwith some artificial newline chars"
     * to a string which, when output, will span multiple lines:
     *
     * <pre>
     * Some one line text
     * with some artificial newline chars
     * </pre>
     *
     * @param inputString String No unescaped control chars
     */
    public static String unescape(final String inputString) {
        if(inputString == null) {
            return null;
        }
        return inputString
                .replace("\\t", "\t")
                .replace("\\n", "\n")
                .replace("\\r", "\r")
                .replace("\\f", "\f");
    }

    /**
     * Returns first String in the array passed as parameter which is not null or empty (length > 0), null if not found.
     *
     * @param strings the String values to be tested
     */
    public static String notEmpty(String... strings) {
        // Null elements and empty strings are skipped. A null array throws NullPointerException.
        for (String s : strings) {
            if (!android.text.TextUtils.isEmpty(s)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the Uri of the specified path, or null if path is null or empty.
     */
    @Nullable
    public static Uri parse(String path) {
        if (!android.text.TextUtils.isEmpty(path)) {
            return Uri.parse(path);
        }
        return null;
    }
}
