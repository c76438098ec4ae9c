/*
 * Leanback rows adapter holding one ListRow that wraps an EmptyObjectAdapter. Its presenter has no
 * focus zoom and no shadow.
 */
package it.evrinex.adapter;

import android.support.v17.leanback.widget.FocusHighlight;
import android.support.v17.leanback.widget.ListRow;
import android.support.v17.leanback.widget.ListRowPresenter;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.SinglePresenterSelector;

public final class EmptyRowsAdapter extends ObjectAdapter {

    private final ListRow row;

    public EmptyRowsAdapter() {
        ListRowPresenter presenter = new ListRowPresenter(FocusHighlight.ZOOM_FACTOR_NONE);
        presenter.setShadowEnabled(false);
        setPresenterSelector(new SinglePresenterSelector(presenter));
        row = new ListRow(new EmptyObjectAdapter());
    }

    @Override
    public Object get(int position) {
        // Returns the same row for every position, matching the size of 1.
        return row;
    }

    @Override
    public int size() {
        return 1;
    }
}
