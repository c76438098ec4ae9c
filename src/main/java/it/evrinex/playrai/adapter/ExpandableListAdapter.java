/*
 * Base for two-level expandable lists that inflates group and child rows from fixed layouts and
 * labels each row with its item's toString text. Group rows use the selected text colour while
 * expanded. Child rows use it when their packed position equals the value given to setSelected,
 * which also invalidates the list so the rows rebind. Subclasses supply the group and child data.
 */
package it.evrinex.playrai.adapter;

import android.content.res.ColorStateList;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import it.evrinex.R;
import it.evrinex.playrai.Application;

public abstract class ExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * An empty state set and a selected state set, used to pick the normal or the selected colour
     * from the selector.
     */
    private static final int[] NORMAL_STATE = new int[]{};
    private static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};

    private final ColorStateList textColor = Application.getInstance().getResources().getColorStateList(R.color.expandable_listview_selector);

    /**
     * Packed position, as built by ExpandableListView.getPackedPositionForChild, of the one child
     * drawn as selected.
     */
    private long selected;

    /**
     * Reuses convertView when one is given, otherwise inflates the layout and stores a Holder as
     * its tag, so any view passed back in must have come from here; 0 is the colour used when the
     * selector has none for the state.
     */
    private Holder getView(View convertView, ViewGroup parent, @LayoutRes int layoutId, String string, boolean selected) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            convertView.setTag(new Holder(convertView));
        }
        Holder holder = (Holder) convertView.getTag();
        holder.textView.setText(string);
        holder.textView.setTextColor(textColor.getColorForState(selected ? SELECTED_STATE : NORMAL_STATE, 0));
        return holder;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return getView(convertView, parent, R.layout.adapter_exp_list_item_group, getGroup(groupPosition).toString(), isExpanded).root;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Compares the packed group and child position with the stored value, so
        // setSelected(getPackedPositionForChild(2, 0)) highlights only the first child of the
        // third group.
        boolean selected = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition) == this.selected;
        return getView(convertView, parent, R.layout.adapter_exp_list_item_child, getChild(groupPosition, childPosition).toString(), selected).root;
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setSelected(long selected) {
        this.selected = selected;
        // Invalidates the list so visible rows are bound again and pick up the new selection
        // colour.
        notifyDataSetInvalidated();
    }

    public static final class Holder {
        private final View root;
        public final ImageView groupIndicator;
        public final TextView textView;
        public final TextView badgeView;

        private Holder(View root) {
            this.root = root;
            textView = (TextView) root.findViewById(android.R.id.text1);
            badgeView = (TextView) root.findViewById(android.R.id.text2);
            groupIndicator = (ImageView) root.findViewById(R.id.group_indicator);
        }
    }
}
