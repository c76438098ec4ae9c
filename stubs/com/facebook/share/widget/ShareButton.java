/*
 * Stand-in for the Facebook SDK's share button. facebook-share 16 is served but takes only AndroidX or
 * framework fragments, while the old app gives it a support-library fragment. Facebook sharing is a
 * social service and is not rebuilt: a click hands the link to the system's share sheet and reports
 * the outcome as cancelled (the sheet tells nothing back).
 */
package com.facebook.share.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareButton extends Button {

    private ShareLinkContent shareContent;
    private FacebookCallback<Sharer.Result> callback;
    private Fragment fragment;

    public ShareButton(Context context) {
        this(context, null);
    }

    public ShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Facebook");
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    public void setShareContent(ShareLinkContent shareContent) {
        this.shareContent = shareContent;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    private void share() {
        if (shareContent == null || shareContent.getContentUrl() == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, shareContent.getContentUrl().toString());
        Intent chooser = Intent.createChooser(send, getText());
        if (fragment != null && fragment.isAdded()) {
            fragment.startActivity(chooser);
        } else {
            getContext().startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (callback != null) {
            callback.onCancel();
        }
    }
}
