/*
 * Stand-in for the Facebook SDK's share callback. facebook-share/-common 16 are served but work only
 * with AndroidX fragments; the old app hands its share button a support-library fragment. Sharing is a
 * social service, not rebuilt: see com.facebook.share.widget.ShareButton.
 */
package com.facebook;

/** Told how a Facebook operation ended. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
