/*
 * Binds a leanback Action to a playback control button. It shows the icon, falls back to a text
 * label when there is no icon, and sets the content description from the second label or else the
 * first.
 */
package it.evrinex.playrai.presenter;

import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import it.evrinex.presenter.ControlButtonPresenter;

public class PrimaryControlButtonPresenter extends ControlButtonPresenter {

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        Action action = (Action) item;
        ActionViewHolder vh = (ActionViewHolder) viewHolder;

        // INVISIBLE rather than GONE keeps the space of a more-actions button, so the other
        // buttons do not shift.
        vh.view.setVisibility((item instanceof PlaybackControlsRow.MoreActions)
                ? View.INVISIBLE
                : View.VISIBLE);

        vh.mIcon.setImageDrawable(action.getIcon());
        if (vh.mLabel != null) {
            vh.mLabel.setText(action.getIcon() != null ? null : action.getLabel1());
        }
        CharSequence contentDescription = TextUtils.isEmpty(action.getLabel2())
                ? action.getLabel1() : action.getLabel2();

        // The accessibility event fires only when the description changes, so rebinding the same
        // action does not announce it again.
        if (!TextUtils.equals(vh.mFocusableView.getContentDescription(), contentDescription)) {
            vh.mFocusableView.setContentDescription(contentDescription);
            vh.mFocusableView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }
}
