/*
 * Sets each non-null bitmap at once, then drops the view's alpha to zero and animates it back to
 * opaque over 250 ms; a null leaves the alpha as it is.
 */
package it.evrinex.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/** A Volley NetworkImageView whose loaded image fades in. */
public class FadeInNetworkImageView extends NetworkImageView {

    private static final int FADE_IN_MS = 250;

    public FadeInNetworkImageView(Context context) {
        super(context);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            // Alpha applies to the whole view, background included, not just the bitmap.
            setAlpha(0f);
            animate().alpha(1f).setDuration(FADE_IN_MS);
        }
    }
}
