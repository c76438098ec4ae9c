/*
 * Tints a SeekBar's progress track and thumb with one colour, each only when present. Each
 * drawable is wrapped with DrawableCompat so tinting works on older platforms, then set back on
 * the bar so the tinted wrapper is what gets drawn.
 */
package it.evrinex.playrai.util;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.widget.SeekBar;

public class ViewUtils {

    public static void setSeekBarColor(SeekBar seekBar, int color) {
        if (seekBar.getProgressDrawable() != null) {
            Drawable progress = DrawableCompat.wrap(seekBar.getProgressDrawable());
            DrawableCompat.setTint(progress, color);
            seekBar.setProgressDrawable(progress);
        }
        if (seekBar.getThumb() != null) {
            Drawable thumb = DrawableCompat.wrap(seekBar.getThumb());
            DrawableCompat.setTint(thumb, color);
            seekBar.setThumb(thumb);
        }
    }

}
