/*
 * Subclasses RequestOptions so that transform and clone return GlideOptions through casts, keeping
 * the app's type in chained calls.
 */
package it.evrinex.core;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

import android.graphics.Bitmap;

/** The app's typed request options, in the form Glide's annotation processor gives them. */
public final class GlideOptions extends RequestOptions implements Cloneable {

    @NonNull
    public static GlideOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        // Starts from fresh default options and applies the single bitmap transformation.
        return new GlideOptions().transform(transformation);
    }

    @Override
    @NonNull
    public GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public GlideOptions clone() {
        return (GlideOptions) super.clone();
    }
}
