/*
 * Stand-in for Twitter Kit's tweet composer (no registry serves Twitter Kit): the builder hands
 * the text, link and picture to the system's share sheet.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.net.URL;

public final class TweetComposer {

    private TweetComposer() {
    }

    public static class Builder {
        private final Context context;
        private String text;
        private Uri image;
        private URL url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder image(Uri image) {
            this.image = image;
            return this;
        }

        public Builder url(URL url) {
            this.url = url;
            return this;
        }

        /**
         * Wraps a plain ACTION_SEND in the system share chooser, while Twitter Kit sends the
         * intent to the Twitter app and falls back to a web composer when that app is missing.
         */
        public Intent createIntent() {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String body = text == null ? "" : text;
            if (url != null) {
                body = body.isEmpty() ? url.toString() : body + " " + url;
            }
            intent.putExtra(Intent.EXTRA_TEXT, body);
            if (image != null) {
                intent.putExtra(Intent.EXTRA_STREAM, image);
                intent.setType("image/*");
            } else {
                intent.setType("text/plain");
            }
            return Intent.createChooser(intent, null);
        }

        public void show() {
            Intent intent = createIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
