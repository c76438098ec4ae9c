/*
 * Renders leanback playback actions as buttons inflated from lb_control_button_primary.
 * onCreateViewHolder builds an ActionViewHolder that caches the child views. onBindViewHolder
 * fills those views from an Action, and onUnbindViewHolder clears them, so a recycled holder keeps
 * none of the previous action's icon, text or description.
 */
package it.evrinex.presenter;

import android.support.v17.leanback.widget.Action;
import android.support.v17.leanback.widget.PlaybackControlsRow;
import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

import it.evrinex.tv.R;

/**
 * Presents a playback control {@link Action} as an icon button, showing the label only when there is no icon.
 */
public class ControlButtonPresenter extends Presenter {

    /**
     * Looks up the child views once per inflated layout. mLabel is null when the layout has no
     * R.id.label child, and every use of it checks for that.
     */
    public static class ActionViewHolder extends ViewHolder {
        public ImageView mIcon;
        public TextView mLabel;
        public View mFocusableView;

        public ActionViewHolder(View view) {
            super(view);
            mIcon = (ImageView) view.findViewById(R.id.icon);
            mLabel = (TextView) view.findViewById(R.id.label);
            mFocusableView = view.findViewById(R.id.button);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_control_button_primary, parent, false);
        return new ActionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Action action = (Action) item;
        ActionViewHolder vh = (ActionViewHolder) viewHolder;
        // MoreActions items are hidden with INVISIBLE rather than GONE, so they still take up
        // their slot in the row.
        vh.view.setVisibility(item instanceof PlaybackControlsRow.MoreActions ? View.INVISIBLE : View.VISIBLE);
        vh.mIcon.setImageDrawable(action.getIcon());
        if (vh.mLabel != null) {
            if (action.getIcon() == null) {
                vh.mLabel.setText(action.getLabel1());
            } else {
                vh.mLabel.setText(null);
            }
        }
        // Label2 is used when it has text and label1 otherwise. For example, an action with label1
        // Play and an empty label2 is described as Play.
        final CharSequence desc = TextUtils.isEmpty(action.getLabel2()) ? action.getLabel1() : action.getLabel2();
        // The description is set, and the focus event fired, only when the description changes.
        // Rebinding the same action therefore sends no repeat event.
        if (!TextUtils.equals(vh.mFocusableView.getContentDescription(), desc)) {
            vh.mFocusableView.setContentDescription(desc);
            vh.mFocusableView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ActionViewHolder vh = (ActionViewHolder) viewHolder;
        vh.mIcon.setImageDrawable(null);
        if (vh.mLabel != null) {
            vh.mLabel.setText(null);
        }
        vh.mFocusableView.setContentDescription(null);
    }

    @Override
    public void setOnClickListener(ViewHolder viewHolder, View.OnClickListener listener) {
        // Passes the listener together with the inner focusable view, not the holder's root view,
        // to InstrumentationCallbacks.setOnClickListenerCalled.
        InstrumentationCallbacks.setOnClickListenerCalled(((ActionViewHolder) viewHolder).mFocusableView, listener);
    }
}
