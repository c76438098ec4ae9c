package it.evrinex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.v17.leanback.widget.BaseCardView;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import it.evrinex.tv.R;

/**
* This is a subclass of {@link BaseCardView} providing standard UI
* widgets used for displaying a main image.
*
* The UI widgets that can be used are:
*
* <li> Main image view.</li>
* <li> Info area.</li>
*
* Note that you can use {@link #setInfoAreaBackground(Drawable)} to change the background
* drawable according to your application theme.
*
* Note that attributes of the CardView need to be set by using
* Theme attribute "imageCardViewStyle".
*/
public class NetworkImageCardView extends BaseCardView {
    /**
     * Card type that shows only the main image in the card.
     */
    public static final int CARD_TYPE_FLAG_IMAGE_ONLY= 0;

    /**
     * Card type that shows title in the info area.
     */
    public static final int CARD_TYPE_FLAG_TITLE = 1;

    /**
     * Card type that shows content in the info area.
     */
    public static final int CARD_TYPE_FLAG_CONTENT = 2;

    /**
     * Card type that shows icon in the info area. The icon view is shown on
     * the right side.
     */
    public static final int CARD_TYPE_FLAG_ICON_RIGHT = 4;

    /**
     * Card type that shows icon in the info area. The icon view is shown on
     * the left side.
     */
    public static final int CARD_TYPE_FLAG_ICON_LEFT = 8;

    /**
     * A fade-in is only animated while attached. Otherwise it is started by onAttachedToWindow.
     */
    private boolean mAttachedToWindow;
    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mBadgeImage;
    private NetworkImageView mImageView;
    private ViewGroup mInfoArea;

    /**
     * Constructor for inflating {@link NetworkImageCardView} from code.
     *
     * @param context The context used to create {@link NetworkImageCardView}.
     */
    public NetworkImageCardView(Context context) {
        this(context, null);
    }

    /**
     * Constructor for inflating {@link NetworkImageCardView} from XML.
     *
     * @param context The context used to create {@link NetworkImageCardView}.
     * @param attrs   The XML attributes used to configure {@link NetworkImageCardView}.
     */
    public NetworkImageCardView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.imageCardViewStyle);
    }

    /**
     * Constructor for inflating {@link NetworkImageCardView} from XML with optional style.
     *
     * @param context      The context used to create {@link NetworkImageCardView}.
     * @param attrs        The XML attributes used to configure {@link NetworkImageCardView}.
     * @param defStyleAttr Attribute to derive default style from.
     */
    public NetworkImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fallback style, used when the theme attribute supplies none.
        int themeResId = R.style.Widget_Leanback_ImageCardView;
        buildImageCardView(attrs, defStyleAttr, themeResId);
    }

    /**
     * Constructor for inflating {@link NetworkImageCardView} with a themeResId.
     *
     * @param context The context used to create {@link NetworkImageCardView}.
     * @param style   The theme resource ID to inflate with
     */
    @Deprecated
    public NetworkImageCardView(Context context, int style) {
        // The style is applied as a theme, then read through imageCardViewStyle by the
        // two-argument constructor.
        this(new ContextThemeWrapper(context, style));
    }

    /**
     * Builds the info area from the card type flags. Views for unset flags stay null, so their
     * getters return null and their setters do nothing.
     */
    private void buildImageCardView(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setFocusable(true);
        setFocusableInTouchMode(true);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.network_image_card_view, this);

        // Must be recycled on every exit path; both returns below do so.
        TypedArray cardAttrs = getContext().obtainStyledAttributes(attrs,
                R.styleable.lbImageCardView, defStyleAttr, defStyleRes);

        int cardType = cardAttrs.getInt(R.styleable.lbImageCardView_lbImageCardViewType,
                CARD_TYPE_FLAG_IMAGE_ONLY);
        // The type is a bitmask. For example 5 = TITLE|ICON_RIGHT gives a title with a right
        // badge, and 12 sets both icons but yields only the right one. 0 means image only.
        boolean onlyUseMain = (cardType == CARD_TYPE_FLAG_IMAGE_ONLY);
        boolean useTitle = ((cardType & CARD_TYPE_FLAG_TITLE) == CARD_TYPE_FLAG_TITLE);
        boolean useContent = ((cardType & CARD_TYPE_FLAG_CONTENT) == CARD_TYPE_FLAG_CONTENT);
        boolean useIconRight = ((cardType & CARD_TYPE_FLAG_ICON_RIGHT) == CARD_TYPE_FLAG_ICON_RIGHT);
        // the right icon takes precedence over the left one
        boolean useIconLeft = (!useIconRight && (cardType & CARD_TYPE_FLAG_ICON_LEFT) == CARD_TYPE_FLAG_ICON_LEFT);
        boolean useIcon = (useIconRight || useIconLeft);

        mImageView = (NetworkImageView) findViewById(R.id.main_image);
        // INVISIBLE rather than GONE, so the image keeps its space until a drawable arrives.
        if (mImageView.getDrawable() == null) {
            mImageView.setVisibility(View.INVISIBLE);
        }

        mInfoArea = (ViewGroup) findViewById(R.id.info_field);

        // Image-only cards drop the info area. Title, content and badge stay null.
        if (onlyUseMain) {
            removeView(mInfoArea);
            cardAttrs.recycle();
            return;
        }

        if (useTitle) {
            // attachToRoot is false so the layout params are generated by mInfoArea. The
            // RelativeLayout casts below rely on that.
            mTitleView = (TextView) inflater.inflate(
                    R.layout.lb_image_card_view_themed_title, mInfoArea, false);
            mInfoArea.addView(mTitleView);
        }

        if (useContent) {
            mContentView = (TextView) inflater.inflate(
                    R.layout.lb_image_card_view_themed_content, mInfoArea, false);
            mInfoArea.addView(mContentView);
        }

        if (useIcon) {
            mBadgeImage = (ImageView) inflater.inflate(useIconLeft
                            ? R.layout.lb_image_card_view_themed_badge_left
                            : R.layout.lb_image_card_view_themed_badge_right,
                    mInfoArea, false);
            mInfoArea.addView(mBadgeImage);
        }

        // Adjust the layout for the case of title only.
        if (useTitle && !useContent && mBadgeImage != null) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mTitleView.getLayoutParams();
            if (useIconLeft) {
                // The title is anchored against the side where the badge sits.
                params.addRule(RelativeLayout.END_OF, mBadgeImage.getId());
            } else {
                params.addRule(RelativeLayout.START_OF, mBadgeImage.getId());
            }
            mTitleView.setLayoutParams(params);
        }

        // Adjust the layout for the case of content.
        if (useContent) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mContentView.getLayoutParams();
            if (!useTitle) {
                // Without a title, content takes the top of the info area.
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
            if (useIconLeft) {
                // For a left badge, the start anchoring is dropped and content is placed after the
                // badge. removeRule needs API 17.
                params.removeRule(RelativeLayout.START_OF);
                params.removeRule(RelativeLayout.ALIGN_PARENT_START);
                params.addRule(RelativeLayout.END_OF, mBadgeImage.getId());
            }
            mContentView.setLayoutParams(params);
        }

        // Adjust the parameter such that badge is aligned with content or title
        if (mBadgeImage != null) {
            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) mBadgeImage.getLayoutParams();
            // The badge bottom aligns with content when present, otherwise with the title.
            if (useContent) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, mContentView.getId());
            } else if (useTitle) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, mTitleView.getId());
            }
            mBadgeImage.setLayoutParams(params);
        }

        // Info area
        Drawable area = cardAttrs.getDrawable(R.styleable.lbImageCardView_infoAreaBackground);
        if (area != null) {
            setInfoAreaBackground(area);
        }

        if (mBadgeImage != null && mBadgeImage.getDrawable() == null) {
            // GONE takes no space; setBadgeImage makes it visible again once a drawable is set.
            mBadgeImage.setVisibility(View.GONE);
        }

        cardAttrs.recycle();
    }

    /**
     * Gets the view for the main image.
     */
    public final NetworkImageView getMainImageView() {
        return mImageView;
    }

    /**
     * Sets whether to make the main image scale to maintain aspect ratio
     * or not.
     * <p>
     * See {@link ImageView#setAdjustViewBounds(boolean)}
     *
     * @param adjustViewBounds Whether to make the main image scale to maintain
     *                         aspect ratio.
     */
    public void setMainImageAdjustViewBounds(boolean adjustViewBounds) {
        if (mImageView != null) {
            mImageView.setAdjustViewBounds(adjustViewBounds);
        }
    }

    /**
     * Sets the scale type of main image.
     * <p>
     * See {@link ImageView#setScaleType(ImageView.ScaleType)}
     *
     * @param scaleType The desired scaling mode.
     */
    public void setMainImageScaleType(ImageView.ScaleType scaleType) {
        if (mImageView != null) {
            mImageView.setScaleType(scaleType);
        }
    }

    /**
     * Sets the drawable for the main image.
     *
     * @param drawable The drawable to set to the main image.
     * @see #setMainImage(Drawable, boolean)
     */
    public void setMainImage(Drawable drawable) {
        setMainImage(drawable, true);
    }

    /**
     * Sets the drawable for the main image.
     *
     * @param drawable    The drawable to set to the main image.
     * @param fadeInImage True to fade in the new image
     */
    public void setMainImage(Drawable drawable, boolean fadeInImage) {
        if (mImageView == null) {
            return;
        }
        mImageView.setImageDrawable(drawable);

        // Clearing cancels any fade and restores full alpha, so a later non-faded image is not
        // left transparent.
        if (drawable == null) {
            mImageView.animate().cancel();
            mImageView.setAlpha(1f);
            mImageView.setVisibility(View.INVISIBLE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            if (fadeInImage) {
                fadeIn();
            } else {
                mImageView.animate().cancel();
                mImageView.setAlpha(1f);
            }
        }
    }

    /**
     * Sets the width and height for main image
     */
    public void setMainImageDimensions(int width, int height) {
        // Only the size changes; the existing LayoutParams object is reused.
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        mImageView.setLayoutParams(lp);
    }

    /**
     * Gets the drawable of the main image.
     *
     * @return The drawable of the main image.
     */
    public Drawable getMainImage() {
        if (mImageView == null) {
            return null;
        }

        return mImageView.getDrawable();
    }

    /**
     * Gets the background drawable of info area.
     *
     * @return The background drawable of info area.
     */
    public Drawable getInfoAreaBackground() {
        if (mInfoArea != null) {
            return mInfoArea.getBackground();
        }

        return null;
    }

    /**
     * Sets the background drawable for info area.
     *
     * @param drawable The drawable to set to info area's background.
     */
    public void setInfoAreaBackground(Drawable drawable) {
        if (mInfoArea != null) {
            mInfoArea.setBackground(drawable);
        }
    }

    /**
     * Sets the background color of info area.
     *
     * @param color The color to set to info area's background.
     */
    public void setInfoAreaBackgroundColor(@ColorInt int color) {
        if (mInfoArea != null) {
            mInfoArea.setBackgroundColor(color);
        }
    }


    public void setTitleText(CharSequence text) {
        if (mTitleView == null) {
            return;
        }
        mTitleView.setText(text);
    }

    public CharSequence getTitleText() {
        if (mTitleView == null) {
            return null;
        }
        return mTitleView.getText();
    }

    public TextView getTitleTextView() {
        return mTitleView;
    }

    public void setContentText(CharSequence text) {
        if (mContentView == null) {
            return;
        }
        mContentView.setText(text);
    }

    public CharSequence getContentText() {
        if (mContentView == null) {
            return null;
        }
        return mContentView.getText();
    }

    public TextView getContentTextView() {
        return mContentView;
    }

    /**
     * Sets the drawable for the badge image. This method is only valid
     * for cards with icon in the info area.
     *
     * @param drawable The drawable to set to the badge image.
     */
    public void setBadgeImage(Drawable drawable) {
        if (mBadgeImage == null) {
            return;
        }
        mBadgeImage.setImageDrawable(drawable);
        // A null drawable hides the badge with GONE.
        if (drawable != null) {
            mBadgeImage.setVisibility(View.VISIBLE);
        } else {
            mBadgeImage.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the drawable of the badge image. This method only works for
     * cards with icon in the info area.
     *
     * @return The drawable of the badge image.
     */
    public Drawable getBadgeImage() {
        if (mBadgeImage == null) {
            return null;
        }

        return mBadgeImage.getDrawable();
    }

    private void fadeIn() {
        // Alpha drops to 0 even when detached. onAttachedToWindow detects 0 and runs the fade
        // then.
        mImageView.setAlpha(0f);
        if (mAttachedToWindow) {
            mImageView.animate()
                    .alpha(1f)
                    .setDuration(mImageView.getResources().getInteger(
                            android.R.integer.config_shortAnimTime));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        mAttachedToWindow = true;
        // Resumes a fade that was requested while detached.
        if (mImageView.getAlpha() == 0f) {
            fadeIn();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttachedToWindow = false;
        // Restores full alpha, so a card detached mid-fade is not left partly transparent.
        mImageView.animate().cancel();
        mImageView.setAlpha(1f);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Tells the framework the card has no overlapping content, so alpha changes need no
        // offscreen layer.
        return false;
    }
}
