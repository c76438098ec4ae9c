// Stand-in for leanback-v17 (not served at any version): presents a PlaybackControlsRow: the item's
// description (through the given presenter), a progress bar with current and total time, and the rows
// of primary and secondary actions, whose clicks go to the OnActionClickedListener.
package android.support.v17.leanback.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import it.evrinex.R;

public class PlaybackControlsRowPresenter extends RowPresenter {

    public class ViewHolder extends RowPresenter.ViewHolder {
        final Presenter.ViewHolder descriptionViewHolder;
        final ProgressBar progress;
        final TextView currentTime;
        final TextView totalTime;
        final ActionsBar primaryActions;
        final ActionsBar secondaryActions;

        ViewHolder(View view) {
            super(view);
            ViewGroup descriptionDock = view.findViewById(R.id.description_dock);
            descriptionViewHolder = descriptionPresenter == null ? null : descriptionPresenter.onCreateViewHolder(descriptionDock);
            if (descriptionViewHolder != null) {
                descriptionDock.addView(descriptionViewHolder.view);
            }
            progress = view.findViewById(R.id.playback_progress);
            currentTime = view.findViewById(R.id.current_time);
            totalTime = view.findViewById(R.id.total_time);
            primaryActions = new ActionsBar(view.findViewById(R.id.controls_dock));
            secondaryActions = new ActionsBar(view.findViewById(R.id.secondary_controls_dock));
        }
    }

    /** A row of action views over an actions adapter, rebound in place when the adapter changes. */
    private final class ActionsBar extends ObjectAdapter.DataObserver {
        private final LinearLayout dock;
        private final ArrayList<Presenter.ViewHolder> holders = new ArrayList<>();
        private final ArrayList<Presenter> presenters = new ArrayList<>();
        private ObjectAdapter adapter;

        ActionsBar(LinearLayout dock) {
            this.dock = dock;
        }

        void bind(ObjectAdapter adapter) {
            if (adapter != this.adapter) {
                if (this.adapter != null) {
                    this.adapter.unregisterObserver(this);
                }
                this.adapter = adapter;
                if (adapter != null) {
                    adapter.registerObserver(this);
                }
            }
            onChanged();
        }

        @Override
        public void onChanged() {
            int count = adapter == null ? 0 : adapter.size();
            for (int i = 0; i < count; i++) {
                final int index = i;
                Object action = adapter.get(i);
                Presenter presenter = adapter.getPresenter(action);
                if (i < holders.size() && presenters.get(i) == presenter) {
                    presenter.onUnbindViewHolder(holders.get(i));
                } else {
                    while (holders.size() > i) {
                        dock.removeViewAt(i);
                        holders.remove(i);
                        presenters.remove(i);
                    }
                    Presenter.ViewHolder holder = presenter.onCreateViewHolder(dock);
                    presenter.setOnClickListener(holder, v -> {
                        if (onActionClickedListener != null && index < this.adapter.size()) {
                            onActionClickedListener.onActionClicked((Action) this.adapter.get(index));
                        }
                    });
                    dock.addView(holder.view);
                    holders.add(holder);
                    presenters.add(presenter);
                }
                presenter.onBindViewHolder(holders.get(i), action);
            }
            while (holders.size() > count) {
                dock.removeViewAt(count);
                holders.remove(count);
                presenters.remove(count);
            }
        }
    }

    private final Presenter descriptionPresenter;
    private OnActionClickedListener onActionClickedListener;
    private boolean secondaryActionsHidden = true;
    private Integer backgroundColor;

    public PlaybackControlsRowPresenter() {
        this(null);
    }

    public PlaybackControlsRowPresenter(Presenter descriptionPresenter) {
        this.descriptionPresenter = descriptionPresenter;
        setHeaderPresenter(null);
    }

    public void setOnActionClickedListener(OnActionClickedListener listener) {
        onActionClickedListener = listener;
    }

    /**
     * In this stub a hidden secondary row is simply not shown and cannot be reached. In leanback,
     * hidden secondary actions sit behind a "more actions" button, and a click on that button
     * shows them in place of the primary actions.
     */
    public void setSecondaryActionsHidden(boolean hidden) {
        secondaryActionsHidden = hidden;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    @Override
    protected RowPresenter.ViewHolder createRowViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lb_playback_controls_row, parent, false));
    }

    @Override
    protected void onBindRowViewHolder(RowPresenter.ViewHolder holder, Object item) {
        super.onBindRowViewHolder(holder, item);
        ViewHolder vh = (ViewHolder) holder;
        PlaybackControlsRow row = (PlaybackControlsRow) item;
        if (backgroundColor != null) {
            vh.view.setBackgroundColor(backgroundColor);
        }
        if (vh.descriptionViewHolder != null) {
            descriptionPresenter.onBindViewHolder(vh.descriptionViewHolder, row.getItem());
        }
        vh.progress.setMax(row.getTotalTime());
        vh.progress.setProgress(row.getCurrentTime());
        vh.progress.setSecondaryProgress(row.getBufferedProgress());
        vh.currentTime.setText(formatTime(row.getCurrentTime()));
        vh.totalTime.setText(formatTime(row.getTotalTime()));
        vh.primaryActions.bind(row.getPrimaryActionsAdapter());
        vh.secondaryActions.bind(secondaryActionsHidden ? null : row.getSecondaryActionsAdapter());
        vh.secondaryActions.dock.setVisibility(secondaryActionsHidden ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onUnbindRowViewHolder(RowPresenter.ViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        if (vh.descriptionViewHolder != null) {
            descriptionPresenter.onUnbindViewHolder(vh.descriptionViewHolder);
        }
        super.onUnbindRowViewHolder(holder);
    }

    private static String formatTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return seconds >= 3600
                ? String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}
