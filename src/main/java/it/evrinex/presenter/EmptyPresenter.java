/*
 * Fills a row slot with the fixed adapter_empty layout whatever the item is. Binding and unbinding
 * do nothing, so the view never reflects item data.
 */
package it.evrinex.presenter;

import android.support.v17.leanback.widget.Presenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.tv.R;

public class EmptyPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        final View content = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_empty, parent, false);
        return new ViewHolder(content);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
