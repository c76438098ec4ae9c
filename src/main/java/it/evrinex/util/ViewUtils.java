package it.evrinex.util;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.DimenRes;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.evrinex.BaseApplication;

/**
 * The Class ViewUtils.
 *
 */
public class ViewUtils {

    /**
     * Apply layout transition to the given view.
     *
     * @param view        the view
     * @param transitions the transitions to apply
     */
    public static void applyLayoutTransition(final View view, final int transitions) {
        // view must be a ViewGroup, or the cast below throws ClassCastException.
        final LayoutTransition t = new LayoutTransition();
        for (int i = 0; i < 5; i++) {
            if ((transitions & (1 << i)) != 0) {
                t.enableTransitionType(i);
            } else {
                t.disableTransitionType(i);
            }
        }
        ((ViewGroup) view).setLayoutTransition(t);
    }

    /**
     * Get expressive style float value from resources. Main API allows only dimen.
     *
     * @param resourceId the resource id
     * @return the float
     */
    public static float getFloat(@DimenRes final int resourceId) {
        final TypedValue outValue = new TypedValue();
        final Resources resources = BaseApplication.getInstance().getResources();
        // The resource must hold a float value, e.g. an item of type dimen with format float.
        // getFloat reads the raw data bits as a float whatever the type.
        resources.getValue(resourceId, outValue, true);
        return outValue.getFloat();
    }

    /**
     * Sets a {@link TextView} supporting the scrolling.
     *
     * @param textView the new up for scroll
     */
    public static void setUpForScroll(final TextView textView) {
        textView.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Apply a default foreground depending on the system version.
     *
     * @param view the view
     * @return the view for chaining
     */
    public static <T extends View> T applyDefaultForeground(T view) {
        // View.setForeground is only used from API 23 (M). On older versions the view is returned
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Context context = view.getContext();
            final TypedValue tv = new TypedValue();
            // The borderless selectable background gives a ripple that can extend past the view's
            // bounds.
            context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, tv, true);
            view.setForeground(context.getDrawable(tv.resourceId));
        }
        return view;
    }
}
