/*
 * Loads drawables across API levels and tints them with a color state list taken from the
 * application's resources.
 */
package it.evrinex.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;

import it.evrinex.BaseApplication;

public class GraphicUtils {

    private GraphicUtils() {
        // Prevent instantiating this class
    }

    public static final @Nullable Drawable getDrawableCompat(Context context, @DrawableRes int id){
        // From Lollipop on, the theme-aware overload resolves theme attributes inside the
        // drawable. Older levels have only the single-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(id, context.getTheme());
        } else {
            return context.getResources().getDrawable(id);
        }
    }

    public static final Drawable applyTint(Drawable drawable, @ColorRes int color) {
        // The tint is set on the wrapped drawable, not on the argument, so callers must use the
        // return value.
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        // Colors come from the application's resources, not from the caller's context or theme.
        ColorStateList colorSateList = BaseApplication.getInstance().getResources().getColorStateList(color);
        DrawableCompat.setTintList(wrappedDrawable, colorSateList);
        return wrappedDrawable;
    }

    public static final Drawable applyTint(@DrawableRes int drawable, @ColorRes int color) {
        return GraphicUtils.applyTint(BaseApplication.getInstance().getResources().getDrawable(drawable), color);
    }
}
