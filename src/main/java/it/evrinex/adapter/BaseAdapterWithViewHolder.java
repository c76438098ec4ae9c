/*
 * List adapter base that creates each row view once, attaches a ViewHolder to it as its tag, and
 * binds the holder on every getView call. The holder caches child views by id, so each id is
 * normally looked up only once per row.
 */
package it.evrinex.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A list adapter whose item views keep a ViewHolder (looked-up children by id): subclasses create
 * the view and bind the holder.
 */
public abstract class BaseAdapterWithViewHolder extends BaseAdapter {

    public static class ViewHolder {
        private final View root;
        private final SparseArray<View> views = new SparseArray<>();

        ViewHolder(View root) {
            this.root = root;
        }

        public View getRoot() {
            return root;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V get(int id) {
            // A lookup that finds nothing stores null, so that id is searched again on the next
            // call.
            View view = views.get(id);
            if (view == null) {
                view = root.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }

        public TextView getTextView(int id) {
            return get(id);
        }

        public ImageView getImageView(int id) {
            return get(id);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = createView(position, parent);
            // Recycled views keep this tag, so createView must not set a tag of its own.
            convertView.setTag(new ViewHolder(convertView));
        }
        bindHolder(position, (ViewHolder) convertView.getTag());
        return convertView;
    }

    protected abstract View createView(int position, ViewGroup parent);

    protected abstract void bindHolder(int position, ViewHolder holder);
}
