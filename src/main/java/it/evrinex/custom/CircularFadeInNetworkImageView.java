/*
 * Intercepts bitmaps passed to setImageBitmap and, when the circle is enabled, builds a square
 * copy the size of the source's shorter side. Only a centred anti-aliased disc is painted on that
 * copy, and its corners stay transparent. The parent's fade-in then runs on the copy.
 */
package it.evrinex.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

/** A FadeInNetworkImageView that shows its image cut to a circle (an avatar). */
public class CircularFadeInNetworkImageView extends FadeInNetworkImageView {

    /**
     * A change affects only bitmaps set afterwards; the current image is not redrawn.
     */
    private boolean circleEnabled = true;

    public CircularFadeInNetworkImageView(Context context) {
        super(context);
    }

    public CircularFadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether loaded images are cut to a circle (the default) or shown as they are. */
    public void setCircleEnabled(boolean circleEnabled) {
        this.circleEnabled = circleEnabled;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Null passes through untouched, so clearing the image still works.
        super.setImageBitmap(bm == null || !circleEnabled ? bm : circle(bm));
    }

    private static Bitmap circle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Example: a 200x100 source gives size 100 and a shift of -50 horizontally and 0
        // vertically, so the disc shows the middle 100x100 of the image.
        matrix.setTranslate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        new Canvas(output).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return output;
    }
}
