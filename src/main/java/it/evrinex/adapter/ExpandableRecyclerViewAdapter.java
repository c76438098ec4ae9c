package it.evrinex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Flattens a list of sections into one RecyclerView list. Each section takes one header position,
 * followed by its items only while it is expanded.
 */
public class ExpandableRecyclerViewAdapter extends RecyclerView.Adapter<ExpandableRecyclerViewAdapter.ViewHolder> {

    private final ArrayList<Section> sections = new ArrayList<>();

    /**
     * One shared instance is reused by every position lookup, so each call overwrites the last
     * result. Read the fields right away and never keep the object across calls.
     */
    private final IndexInformation indexInformation = new IndexInformation();
    private boolean allowMultipleExpansion = true;

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The view type is a layout resource id returned by the section, and it is inflated
        // directly.
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        IndexInformation i = getIndexInformation(position);
        return i.section.getItemViewType(indexInformation.relativeIndex);
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {
        IndexInformation i = getIndexInformation(position);
        // A relativeIndex of -1 marks a header. The header's activated state follows the section's
        // expanded flag.
        if(i.relativeIndex == -1)
            holder.itemView.setActivated(indexInformation.section.expanded);

        indexInformation.section.onBindViewHolder(holder, indexInformation.sectionIndex, indexInformation.relativeIndex);
    }

    @Override
    public final int getItemCount() {
        // Each header counts as one item, so with no sections the count is 0.
        int itemCount = 0;
        for (Section section : sections)
            itemCount += section.getSize();

        return itemCount;
    }

    public void setAllowMultipleExpansion(boolean allowMultipleExpansion) {
        this.allowMultipleExpansion = allowMultipleExpansion;
    }

    /**
     * Walks the sections, subtracting each one's size until the position falls inside one.
     * Example: sizes 3 (expanded, 2 items) and 1: position 2 gives section 0, relative 1; position
     * 3 becomes 0, which is section 1's header.
     */
    private IndexInformation getIndexInformation(int position) {

        for(int index = 0; index < sections.size(); ++index) {

            Section s = sections.get(index);

            if(position == 0) { // this is requesting a section header
                return indexInformation.set(s, index, -1);
            }else{
                int sectionSize = s.getSize();

                if(position < sectionSize) // this is requesting content from the section
                    return indexInformation.set(s, index, position - 1);
                else{ // requested section is further down
                    position -= sectionSize;
                }
            }
        }
        // Positions past the last section end up here, carrying the leftover offset.
        throw new ArrayIndexOutOfBoundsException(position);
    }

    /**
     * Sums the sizes of the sections before this one. If the section is not in the list, the
     * result equals the total item count.
     */
    private int getAbsoluteSectionIndex(Section section) {
        int absoluteSectionIndex = 0;
        for(int index = 0; index < sections.size(); ++index) {
            Section s = sections.get(index);
            if(s == section)
                return absoluteSectionIndex;

            absoluteSectionIndex += s.getSize();
        }
        return absoluteSectionIndex;
    }

    /**
     *
     * @param holder The ViewHolder for the clicked item
     * @param position The RecyclerView adapter position
     */
    protected final void onItemClick(ViewHolder holder, View v,  int position) {
        // A header click toggles expansion. Other clicks go to the section with the index relative
        // to its items.
        IndexInformation i = getIndexInformation(position);
        if(i.relativeIndex == -1)
            indexInformation.section.setExpanded(!indexInformation.section.expanded);
        else
            indexInformation.section.onItemClick(holder, v, indexInformation.relativeIndex);

    }

    /**
     * Add a section
     *
     * @param section the section to add
     */
    public void addSection(Section section) {
        section.adapter = this;
        sections.add(section);
        // The section is added first, so its index is the sum of the sizes before it. The adapter
        // is set first so the section's own notify calls can reach it.
        notifyItemRangeInserted(getAbsoluteSectionIndex(section), section.getSize());
    }

    public void removeSection(Section section) {
        // Notifies before removing, while the section is still in the list. Once removed, its
        // index would come out as the total count.
        notifyItemRangeRemoved(getAbsoluteSectionIndex(section), section.getSize());
        sections.remove(section);
    }

    public Section getSection(int index){
        return sections.get(index);
    }

    /**
     * We need a section object so we can object-orient the decentralization of the logic.
     */
    public abstract static class Section {
        private ExpandableRecyclerViewAdapter adapter;
        private boolean expanded;

        /**
         * Id of the layout resource to use for this view
         *
         * @return the type of the view represented by this object
         */
        protected abstract int getItemViewType(int relativeIndex);


        /**
         *
         * @param holder The ViewHolder for the position
         * @param sectionIndex The index of this section in the owning recyclerview adapter
         * @param relativeIndex The relative index within the section adapter
         */
        protected abstract void onBindViewHolder(ViewHolder holder, int sectionIndex, int relativeIndex);

        /**
         *
         * @param holder The ViewHolder for the position
         * @param position The relative position within the section adapter
         */
        protected abstract void onItemClick(ViewHolder holder, View v, int position);

        /**
         *
         * @return The total number of items in the section
         */
        protected abstract int getItemCount();

        /**
         *
         * @param expanded true when the header is expanded false other wise
         */
        public final void setExpanded(boolean expanded) {
            // Setting the current value does nothing, so it never sends a duplicate notification.
            if(this.expanded != expanded) {

                int absoluteSectionIndex = adapter.getAbsoluteSectionIndex(this);

                // Rebinds the header so its activated state follows the new flag.
                adapter.notifyItemChanged(absoluteSectionIndex);

                // The flag flips before the range insert, so getSize agrees with what RecyclerView
                // is told.
                this.expanded = expanded;

                if(expanded) {
                    adapter.notifyItemRangeInserted(absoluteSectionIndex + 1, getItemCount());
                    onExpanded();

                    // Other sections are collapsed only after this insert is reported. Each
                    // collapse works out its own position again, since a section above shifts the
                    // ones below it. Collapsing never recurses further.
                    if(!adapter.allowMultipleExpansion) {
                        for (Section section : adapter.sections) {
                            if (section != this)
                                section.setExpanded(false);
                        }
                    }

                }else {
                    // getItemCount must still equal the count that was inserted when the section
                    // expanded.
                    adapter.notifyItemRangeRemoved(absoluteSectionIndex + 1, getItemCount());

                    onCollapsed();

                }
            }
        }

        /**
         * Optional callback for when the section is expanded
         */
        protected void onExpanded() {

        }

        /**
         * Optional callback for when the section is collapsed
         */
        protected void onCollapsed() {

        }

        public ExpandableRecyclerViewAdapter getAdapter() {
            return adapter;
        }

        /**
         * Use this method to retrieve the size of the section and account for the items and header
         * item.
         *
         * @return the total number of items and header items
         */
        private int getSize() {
            // A collapsed section is only its header.
            return expanded ? 1 + getItemCount() : 1;
        }

        public final void notifyDataSetChanged() {
            adapter.notifyItemRangeChanged(adapter.getAbsoluteSectionIndex(this), getSize());
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            // positionStart is relative to the section's items; the 1 skips the header. Example:
            // header at 4, positionStart 0 gives adapter position 5.
            adapter.notifyItemRangeInserted(1 + adapter.getAbsoluteSectionIndex(this) + positionStart, itemCount);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            adapter.notifyItemRangeRemoved(1 + adapter.getAbsoluteSectionIndex(this) + positionStart, itemCount);
        }

        public final boolean isExpanded() {
            return expanded;
        }
    }


    /**
     * sectionIndex is the index in the sections list; relativeIndex is -1 for the header.
     */
    private static final class IndexInformation {
        private Section section;
        private int relativeIndex;
        private int sectionIndex;

        private IndexInformation set(Section section, int sectionIndex, int relativeIndex) {
            this.section = section;
            this.relativeIndex = relativeIndex;
            this.sectionIndex = sectionIndex;

            return this;
        }
    }

    public final class ViewHolder extends GenericViewHolder {

        private ExpandableRecyclerViewAdapter adapter = ExpandableRecyclerViewAdapter.this;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         *
         * @return The {@link ExpandableRecyclerViewAdapter} that owns this viewholder
         */
        public ExpandableRecyclerViewAdapter getAdapter() {
            return adapter;
        }

        @Override
        public final void onClick(View v) {
            // Clicks on the root are sent to the owning adapter with this holder's current
            // position.
            adapter.onItemClick(this, v, getAdapterPosition());
        }
    }

}
