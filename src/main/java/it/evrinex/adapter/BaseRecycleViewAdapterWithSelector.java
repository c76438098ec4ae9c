/*
 * Adds position-keyed selection to the holder adapter. Clicks toggle selection only in editing
 * mode, and each bind marks the item view activated for editing and selected for its state.
 */
package it.evrinex.adapter;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public abstract class BaseRecycleViewAdapterWithSelector extends BaseRecycleViewAdapterWithHolder {

    /**
     * Holds only TRUE entries; deselected positions are removed, so size() counts selected items.
     */
    private final SparseArray<Boolean> selection = new SparseArray<>();

    private boolean allowMultiSelection = true;
    private boolean editing;

    public final boolean isSelected(int position) {
        return selection.get(position, Boolean.FALSE);
    }

    public final void setSelection(int position, boolean selected) {

        if (!allowMultiSelection) {
            // Example: single mode, 1 selected, select 3: deselectAll refreshes and clears 1, then
            // 3 is stored and refreshed.
            deselectAll();
        }

        // In single mode isSelected is now false, so only a selecting call stores and notifies.
        // Multi mode always notifies.
        if (allowMultiSelection || isSelected(position) != selected) {
            if (selected) {
                selection.put(position, Boolean.TRUE);
            } else {
                selection.remove(position);
            }
            notifyItemChanged(position);
        }
    }

    public final void selectAll() {
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (!isSelected(i)) {
                selection.put(i, Boolean.TRUE);
                notifyItemChanged(i);
            }
        }
    }

    public final void deselectAll() {
        for (int i = 0; i < selection.size(); i++) {
            if (selection.valueAt(i)) {
                // Each selected item is refreshed before the clear so its view drops the selected
                // state.
                notifyItemChanged(selection.keyAt(i));
            }
        }
        selection.clear();
    }

    public void setEditing(boolean editing) {
        if (this.editing != editing) {
            this.editing = editing;
            // Entering or leaving editing drops the selection and rebinds every item so activated
            // states update.
            selection.clear();
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void setAllowMultiSelection(boolean allowMultiSelection) {
        this.allowMultiSelection = allowMultiSelection;
    }

    public boolean isAllowMultiSelection() {
        return allowMultiSelection;
    }

    public boolean isEditing() {
        return editing;
    }

    @CallSuper
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        viewHolder.itemView.setActivated(editing);
        viewHolder.itemView.setSelected(isSelected(position));
    }

    @Override
    protected void onItemClick(ViewHolder holder, View view, int position) {
        if (editing) {
            setSelection(position, !isSelected(position));
        }
    }

    public final boolean isAllSelected() {
        for (int i = 0, count = getItemCount(); i < count; i++) {
            if (!isSelected(i)) {
                return false;
            }
        }
        // Also true for an empty adapter.
        return true;
    }

    public int getFirstSelectionIndex() {
        for (int i = 0; i < getItemCount(); i++) {
            if (isSelected(i)) {
                return i;
            }
        }
        // RecyclerView.NO_POSITION (-1) when nothing is selected.
        return RecyclerView.NO_POSITION;
    }
}
