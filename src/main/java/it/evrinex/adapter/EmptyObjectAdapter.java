/*
 * Leanback adapter with one item, the adapter itself, drawn by an EmptyPresenter.
 */
package it.evrinex.adapter;

import android.support.v17.leanback.widget.ObjectAdapter;

import it.evrinex.presenter.EmptyPresenter;

public final class EmptyObjectAdapter extends ObjectAdapter {

    public EmptyObjectAdapter() {
        super(new EmptyPresenter());
    }

    @Override
    public Object get(int position) {
        return this;
    }

    @Override
    public int size() {
        return 1;
    }
}
