/*
 * Defines the availability contract for content items: whether an item can be watched now, whether
 * it will become watchable later, and how to show that state on a progress bar, an optional image
 * and a text label. Three shared constants cover the fixed cases, and other implementations in
 * this package reuse them.
 */
package it.evrinex.playrai.model.availability;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.Serializable;

public interface Availability extends Serializable {

    String NO_CONTENT = "Contenuto non più disponibile";

    /**
     * Hides all three widgets, so no availability hint is shown; the image view is skipped when
     * null.
     */
    Availability ALWAYS = new Availability() {
        @Override
        public boolean isAvailable() {
            return true;
        }

        @Override
        public boolean isAvailableInTheFuture() {
            return false;
        }

        @Override
        public void layout(ProgressBar progressBar, View imageView, TextView textDisplay) {
            progressBar.setVisibility(View.GONE);
            textDisplay.setVisibility(View.GONE);
            if (imageView != null) {
                imageView.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Not watchable now or later; leaves the image view visible and the progress bar and label
     * hidden.
     */
    Availability NEVER = new Availability() {
        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isAvailableInTheFuture() {
            return false;
        }

        @Override
        public void layout(ProgressBar progressBar, View imageView, TextView textDisplay) {
            progressBar.setVisibility(View.GONE);
            textDisplay.setVisibility(View.VISIBLE);
            textDisplay.setText(NO_CONTENT);
            textDisplay.setVisibility(View.GONE);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Same layout as NEVER, but reports that the item will become available later.
     */
    Availability FUTURE = new Availability() {
        @Override
        public boolean isAvailable() {
            return false;
        }

        @Override
        public boolean isAvailableInTheFuture() {
            return true;
        }

        @Override
        public void layout(ProgressBar progressBar, View imageView, TextView textDisplay) {
            progressBar.setVisibility(View.GONE);
            textDisplay.setVisibility(View.VISIBLE);
            textDisplay.setText(NO_CONTENT);
            textDisplay.setVisibility(View.GONE);
            if (imageView != null) {
                imageView.setVisibility(View.VISIBLE);
            }
        }
    };

    boolean isAvailable();

    boolean isAvailableInTheFuture();

    /**
     * The progress bar and label must be non-null; the image view may be null, and every constant
     * checks it before use.
     */
    void layout(@NonNull ProgressBar progressBar, @Nullable View imageView, @NonNull TextView textDisplay);
}
