/*
 * Shows a user avatar that starts as the placeholder and is swapped for a downloaded bitmap, with
 * an optional count badge drawn over its top-right corner. A user-information callback starts an
 * image load for the thumbnail URL when it differs from the one shown. The image callbacks then
 * wrap a new BitmapDrawable, or fall back to the placeholder on error or when no user is logged
 * in. The summary-stats callback sets and lays out an offscreen badge TextView that draw() scales
 * onto the canvas. The url field is shared by these callbacks and is what prevents reloading an
 * image already shown.
 */
package it.evrinex.playrai.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.drawable.DrawableWrapper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import it.evrinex.R;
import it.evrinex.playrai.Application;
import it.evrinex.playrai.connectivity.UserApi;
import it.evrinex.playrai.model.user.UserInformation;
import it.evrinex.playrai.model.user.UserSummaryStats;

/**
 * Wrapper for {@link Drawable} with a badge text drawn on it.
 * The drawable is loaded using an URL
 */
public class UserLogoDrawable extends DrawableWrapper implements
        ImageLoader.ImageListener, UserApi.Listener<UserSummaryStats>, UserApi.UserInformationListener {

    private final Context context;
    private final Drawable placeholder;
    /**
     * Medium spacing in pixels; the badge is scaled to twice this height and sticks out by this
     * amount above the top edge.
     */
    private final float padding;

    /**
     * Request URL of the bitmap currently wrapped; null while the placeholder is shown, so any
     * thumbnail URL triggers a load.
     */
    private String url;
    private TextView textView;

    public UserLogoDrawable(Context context, Drawable placeholder) {
        super(placeholder);
        this.context = context;
        this.placeholder = placeholder;
        padding = context.getResources().getDimension(R.dimen.spacing_medium);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent and never attached to a window, so it is measured and laid out
        // by hand in onResponse(UserSummaryStats) and drawn straight onto this drawable's canvas.
        textView = (TextView) inflater.inflate(R.layout.view_badge, null, false);
        textView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if( !TextUtils.isEmpty(textView.getText())) {
            Rect bounds = getBounds();
            // Scales the badge to a height of 2 * padding. Example: padding 16, badge 40x50 →
            // scale 0.8, size 40; since 20 > 16, translateX = width - 24, so the badge overhangs
            // the right edge by 16. A narrower badge is centred on the right edge instead.
            float scale = 2 * padding / textView.getHeight();
            float size = textView.getWidth() * scale;
            float translateX = size/2 > padding ? bounds.width() + padding - size : bounds.width() - size/2;
            // Save and restore keep the translate and scale from affecting anything drawn later on
            // the same canvas.
            canvas.save();
            canvas.translate(translateX, -padding);
            canvas.scale(scale, scale, bounds.left, bounds.top);
            textView.draw(canvas);
            canvas.restore();
        }
    }


    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap icon = response.getBitmap();
        // Skips containers with no bitmap yet and repeated responses for the URL already shown, so
        // the wrapped drawable is only replaced for a new image.
        if(icon != null && !TextUtils.equals(url, response.getRequestUrl())) {
            url = response.getRequestUrl();
            setWrappedDrawable(new BitmapDrawable(context.getResources(), icon));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        url = null;
        setWrappedDrawable(placeholder);
    }

    @Override
    public void setWrappedDrawable(Drawable drawable) {
        // The new drawable gets the current bounds so it draws in place at once instead of waiting
        // for the next bounds change.
        drawable.setBounds(getBounds());
        super.setWrappedDrawable(drawable);
        invalidateSelf();
    }

    @Override
    public void whenUserNotLogged() {
        url = null;
        setWrappedDrawable(placeholder);
    }

    @Override
    public void onResponse(UserSummaryStats userSummaryStats) {
        final int total = userSummaryStats.total();
        // A total of zero or less clears the text, and draw() then skips the badge.
        if (total > 0) {
            textView.setText(Integer.toString(total));
            // Unspecified specs let the TextView take its natural size; laying it out at the
            // origin sets the width and height that draw() reads.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        } else {
            textView.setText(null);
        }
        invalidateSelf();
    }

    @Override
    public void onResponse(UserInformation userInformation) {
        final String imgUrl = userInformation.getThumbnail();
        // The image loader reports back to this object's onResponse or onErrorResponse, which
        // records the URL or restores the placeholder.
        if( imgUrl != null && !TextUtils.equals(url, imgUrl)) Application.getConnectivityManager().loadImage(imgUrl, this);
    }

}
