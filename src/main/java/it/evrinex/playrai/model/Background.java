/*
 * Describes a screen background as either a remote image URL or a drawable resource, plus a
 * foreground drawable and a zoom level. The setters return this for chaining and keep the URL and
 * the resource mutually exclusive. apply() loads whichever one is set, sets the foreground and
 * then runs the zoom animation on the background view.
 */
package it.evrinex.playrai.model;

import android.animation.ObjectAnimator;
import android.support.annotation.DrawableRes;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.playrai.connectivity.RaiConnectivityManager;

public class Background implements Cloneable {
    private String backgroundUrl;
    private int backgroundResource;
    private int foregroundResource;
    /**
     * Each clone gets its own copy, so zoom settings changed on a clone leave the original as it is.
     */
    private Animation zoom = new ZoomAnimation();

    /**
     * Clearing the URL matters because apply() checks the URL before the resource.
     */
    public Background setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
        this.backgroundUrl = null;
        return this;
    }

    /**
     * Takes the landscape or the portrait image depending on the device type, and clears the
     * resource.
     */
    public Background setBackground(ItemImage itemImage) {
        this.backgroundUrl = itemImage.getCurrentForDevice();
        this.backgroundResource = 0;
        return this;
    }

    public Background setForegroundResource(@DrawableRes int foregroundResource) {
        this.foregroundResource = foregroundResource;
        return this;
    }

    public Background setZoomAnimation(float zoomValue) {
        zoom.value = zoomValue;
        return this;
    }

    /**
     * The duration is in milliseconds; the zoom value is set through the one-argument overload.
     */
    public Background setZoomAnimation(float zoomValue, long duration) {
        zoom.duration = duration;
        return setZoomAnimation(zoomValue);
    }

    public void apply(RaiConnectivityManager connectivityManager, View animationContainer, NetworkImageView backgroundImageView, View foregroundImageView) {
        if (backgroundUrl != null) {
            connectivityManager.loadImage(backgroundImageView, backgroundUrl, android.R.color.transparent);
        } else {
            // Resource 0 means no background, so the view's drawable is cleared instead of loading
            // an image.
            if (backgroundResource == 0) {
                backgroundImageView.setImageDrawable(null);
            } else {
                // An empty URL is passed with the resource in the slot where the URL branch passes
                // a transparent colour.
                connectivityManager.loadImage(backgroundImageView, "", backgroundResource);
            }
        }

        // A zero foreground resource removes the foreground view's background.
        foregroundImageView.setBackgroundResource(foregroundResource);
        zoom.animate(animationContainer, backgroundImageView, foregroundImageView);
    }

    @Override
    public Background clone() {
        Background clone = new Background();
        clone.backgroundUrl = backgroundUrl;
        clone.backgroundResource = backgroundResource;
        clone.foregroundResource = foregroundResource;
        // The zoom settings are copied into the clone's own Animation instance.
        clone.zoom.value = zoom.value;
        clone.zoom.duration = zoom.duration;
        return clone;
    }

    protected abstract static class Animation {
        protected float value;
        /**
         * Default animation length in milliseconds.
         */
        protected long duration = 300;

        abstract public void animate(View animationContainer, NetworkImageView backgroundImageView, View foregroundImageView);
    }

    protected static class ZoomAnimation extends Animation {

        protected ZoomAnimation() {
            // Starts at 1.0, the unscaled size, until setZoomAnimation changes it.
            value = 1.0f;
        }

        @Override
        public void animate(View animationContainer, final NetworkImageView backgroundImageView, View foregroundImageView) {
            // Each axis animates from its current scale only when it differs from the target: at
            // scale 1.0 with value 1.2 both axes grow over 300 ms, and a second apply() with 1.2
            // starts no animation.
            if (value != backgroundImageView.getScaleX()) {
                ObjectAnimator.ofFloat(backgroundImageView, "scaleX", backgroundImageView.getScaleX(), value).setDuration(duration).start();
            }

            if (value != backgroundImageView.getScaleY()) {
                ObjectAnimator.ofFloat(backgroundImageView, "scaleY", backgroundImageView.getScaleY(), value).setDuration(duration).start();
            }
        }
    }
}
