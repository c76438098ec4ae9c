/*
 * Always shows exactly one row, of the no-content view type, as a placeholder list.
 */
package it.evrinex.playrai.adapter;

import it.evrinex.R;
import it.evrinex.adapter.BaseRecycleViewAdapterWithHolder;

public class NoContentAdapter extends BaseRecycleViewAdapterWithHolder {

    @Override
    public int getItemViewType(int position) {
        return R.layout.adapter_no_content;
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
