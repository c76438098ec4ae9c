/*
 * Lays out a leanback description panel with title, subtitle and body text views for a
 * PlayRaiMovieItem. The ViewHolder reads spacing dimensions and font metrics once.
 * onBindViewHolder then fills the title and subtitle, hides empty views and sets top margins so
 * that consecutive text lines sit at fixed baseline distances. After layout, a pre-draw listener
 * removes title lines when the subtitle would fall below the panel and picks the body's line
 * limit, cancelling draws until nothing changes. The listener is added on attach and on every
 * title layout change, and removed on detach or once the layout is stable.
 */
package it.evrinex.playrai.presenter;

import android.graphics.Paint;
import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import it.evrinex.R;
import it.evrinex.playrai.model.PlayRaiMovieItem;
import it.evrinex.playrai.model.channel.Channel;
import it.evrinex.playrai.model.tvshow.Episode;

public class DescriptionPresenter extends Presenter {



    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.presenter_player_description, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public final void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // The holder always comes from onCreateViewHolder; the item must be a PlayRaiMovieItem or
        // the casts below throw.
        ViewHolder vh = (ViewHolder) viewHolder;
        
        vh.mTitle.setText(getTitle((PlayRaiMovieItem) item));
        vh.mSubtitle.setText( ((PlayRaiMovieItem) item).getSubtitle());
        
        // Only title and subtitle are set here, so hasBody reflects whatever text the body view
        // already holds.
        boolean hasTitle = !TextUtils.isEmpty(vh.mTitle.getText());
        boolean hasSubtitle = !TextUtils.isEmpty(vh.mSubtitle.getText());
        boolean hasBody = !TextUtils.isEmpty(vh.mBody.getText());

        if (hasTitle) {
            vh.mTitle.setVisibility(View.VISIBLE);
            // space the title lines by the configured baseline distance
            vh.mTitle.setLineSpacing(vh.mTitleLineSpacing - vh.mTitle.getLineHeight()
                    + vh.mTitle.getLineSpacingExtra(), vh.mTitle.getLineSpacingMultiplier());
            // Restores the limit read at construction, because the pre-draw listener may have
            // lowered it during an earlier bind.
            vh.mTitle.setMaxLines(vh.mTitleMaxLines);
        } else {
            vh.mTitle.setVisibility(View.GONE);
        }
        int topMargin = vh.mTitleMargin;
        if (hasSubtitle) {
            vh.mSubtitle.setVisibility(View.VISIBLE);
            if (hasTitle) {
                // The margin places the subtitle baseline exactly the configured distance below
                // the title baseline, since ascent is negative: with margin 30, subtitle ascent
                // -20 and title descent 5 the top margin is 5, and the baseline gap is 5 + 5 + 20
                // = 30.
                setTopMargin(vh.mSubtitle, vh.mUnderTitleBaselineMargin
                        + vh.mSubtitleFontMetricsInt.ascent - vh.mTitleFontMetricsInt.descent);
            } else {
                setTopMargin(vh.mSubtitle, 0);
            }
        } else {
            vh.mSubtitle.setVisibility(View.GONE);
            // Compound assignment of a double to an int truncates toward zero. With mTitleMargin
            // 20 the final title margin is 20 with all three views, -30 with title and subtitle
            // only or title and body only, and -90 with the title alone.
            topMargin *= -1.5;
        }
        if (hasBody) {
            vh.mBody.setVisibility(View.VISIBLE);
            // space the body lines by the configured baseline distance
            vh.mBody.setLineSpacing(vh.mBodyLineSpacing - vh.mBody.getLineHeight()
                    + vh.mBody.getLineSpacingExtra(), vh.mBody.getLineSpacingMultiplier());
            if (hasSubtitle) {
                setTopMargin(vh.mBody, vh.mUnderSubtitleBaselineMargin
                        + vh.mBodyFontMetricsInt.ascent - vh.mSubtitleFontMetricsInt.descent);
            } else if (hasTitle) {
                // Without a subtitle, the body is spaced from the title using the same baseline
                // formula.
                setTopMargin(vh.mBody, vh.mUnderTitleBaselineMargin
                        + vh.mBodyFontMetricsInt.ascent - vh.mTitleFontMetricsInt.descent);
            } else {
                setTopMargin(vh.mBody, 0);
            }
        } else {
            vh.mBody.setVisibility(View.GONE);
            if (hasSubtitle) {
                topMargin *= -1.5;
            } else {
                topMargin *= 3;
            }
        }
        // Applied last, after both visibility branches have scaled the margin.
        setTopMargin(vh.mTitle, topMargin);

    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    @Override
    public void onViewAttachedToWindow(Presenter.ViewHolder holder) {
        ((ViewHolder) holder).addPreDrawListener();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(Presenter.ViewHolder holder) {
        ((ViewHolder) holder).removePreDrawListener();
        super.onViewDetachedFromWindow(holder);
    }

    private void setTopMargin(TextView textView, int topMargin) {
        // The parent must supply MarginLayoutParams; setLayoutParams then requests a new layout
        // with the changed margin.
        ViewGroup.MarginLayoutParams lp
                = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        lp.topMargin = topMargin;
        textView.setLayoutParams(lp);
    }

    /**
     * An episode shows the name of what it belongs to when that name is non-empty, a channel shows
     * its live name, and any other item shows its own title.
     */
    private String getTitle(PlayRaiMovieItem item) {
        if (item instanceof Episode) {
            Episode episode = (Episode)item;
            if (!TextUtils.isEmpty(episode.getIsPartOfName()))
                return episode.getIsPartOfName();
        }

        if (item instanceof Channel)
            return ((Channel)item).getLiveName();

        return item.getTitle();
    }


    public static class ViewHolder extends Presenter.ViewHolder {
        final TextView mTitle;
        final TextView mSubtitle;
        final TextView mBody;
        final int mTitleMargin;
        final int mUnderTitleBaselineMargin;
        final int mUnderSubtitleBaselineMargin;
        final int mTitleLineSpacing;
        final int mBodyLineSpacing;
        final int mBodyMaxLines;
        final int mBodyMinLines;
        final int mTitleMaxLines;
        final Paint.FontMetricsInt mTitleFontMetricsInt;
        final Paint.FontMetricsInt mSubtitleFontMetricsInt;
        final Paint.FontMetricsInt mBodyFontMetricsInt;

        private ViewTreeObserver.OnPreDrawListener mPreDrawListener;


        public ViewHolder(View view) {
            super(view);
            mTitle = (TextView) view.findViewById(R.id.lb_details_description_title);
            mSubtitle = (TextView) view.findViewById(R.id.lb_details_description_subtitle);
            mBody = (TextView) view.findViewById(R.id.lb_details_description_body);

            Paint.FontMetricsInt fontMetricsInt = getFontMetricsInt(mTitle);
            // Ascent is negative, so subtracting its size puts the title baseline at the
            // configured distance from the top: a dimension of 50 with ascent -28 gives a margin
            // of 22.
            mTitleMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.lb_details_description_title_baseline) + fontMetricsInt.ascent;
            mUnderTitleBaselineMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.lb_details_description_under_title_baseline_margin);
            mUnderSubtitleBaselineMargin = view.getResources().getDimensionPixelSize(
                    R.dimen.lb_details_description_under_subtitle_baseline_margin);

            mTitleLineSpacing = view.getResources().getDimensionPixelSize(
                    R.dimen.lb_details_description_title_line_spacing);
            mBodyLineSpacing = view.getResources().getDimensionPixelSize(
                    R.dimen.lb_details_description_body_line_spacing);
            mBodyMaxLines = view.getResources().getInteger(
                    R.integer.lb_details_description_body_max_lines);
            mBodyMinLines = view.getResources().getInteger(
                    R.integer.lb_details_description_body_min_lines);

            // Read from the inflated layout so that each bind can undo the trimming done by the
            // pre-draw listener.
            mTitleMaxLines = mTitle.getMaxLines();

            mTitleFontMetricsInt = getFontMetricsInt(mTitle);
            mSubtitleFontMetricsInt = getFontMetricsInt(mSubtitle);
            mBodyFontMetricsInt = getFontMetricsInt(mBody);

            // Any relayout of the title, for example new text that wraps differently, re-arms the
            // line check.
            mTitle.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    addPreDrawListener();
                }
            });
        }

        void addPreDrawListener() {
            // Attach and layout changes can both call this, so the guard keeps at most one
            // listener registered.
            if (mPreDrawListener != null) {
                return;
            }
            mPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // If subtitle line 1 is pushed offscreen by title being too long,
                    // then remove a title line to give room for the subtitle.
                    if (mSubtitle.getVisibility() == View.VISIBLE
                            && mSubtitle.getTop() > view.getHeight()
                            && mTitle.getLineCount() > 1) {
                        // Returning false cancels this frame. Each later pass drops one more title
                        // line until the subtitle fits or the title has a single line.
                        mTitle.setMaxLines(mTitle.getLineCount() - 1);
                        return false;
                    }
                    // Give the body fewer lines when the title wraps.
                    int bodyLines = mTitle.getLineCount() > 1 ? mBodyMinLines : mBodyMaxLines;
                    // Max lines change only when they differ; otherwise every pass would cancel
                    // drawing and the check would never finish.
                    if (mBody.getMaxLines() != bodyLines) {
                        mBody.setMaxLines(bodyLines);
                        return false;
                    }
                    // Once the layout is stable the listener removes itself, and it runs again
                    // only after the next title layout change or attach.
                    removePreDrawListener();
                    return true;
                }
            };
            view.getViewTreeObserver().addOnPreDrawListener(mPreDrawListener);
        }

        void removePreDrawListener() {
            if (mPreDrawListener != null) {
                view.getViewTreeObserver().removeOnPreDrawListener(mPreDrawListener);
                mPreDrawListener = null;
            }
        }

        public TextView getTitle() {
            return mTitle;
        }

        public TextView getSubtitle() {
            return mSubtitle;
        }

        public TextView getBody() {
            return mBody;
        }

        private Paint.FontMetricsInt getFontMetricsInt(TextView textView) {
            // A Paint with the view's text size and typeface yields its ascent and descent before
            // the view has been laid out.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(textView.getTextSize());
            paint.setTypeface(textView.getTypeface());
            return paint.getFontMetricsInt();
        }


    }    
}
