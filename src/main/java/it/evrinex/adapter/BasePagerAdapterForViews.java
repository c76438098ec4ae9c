/*
 * Pager adapter that creates each page view once, rebinds it on every request, and routes clicks
 * back with the page position.
 */
package it.evrinex.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.appdynamics.eumagent.runtime.InstrumentationCallbacks;

public abstract class BasePagerAdapterForViews extends RecyclingPagerAdapter implements View.OnClickListener {
    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
        if(convertView == null) {
            convertView = createView(container,position);
            // Runs only for a new view; reused views skip it and only get rebound.
            InstrumentationCallbacks.setOnClickListenerCalled(convertView,this);
        }
        bindView(convertView,position);

        // onClick reads this tag to recover the position, so every returned view carries the
        // latest one.
        convertView.setTag(position);
        return convertView;
    }

    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        onClick(view,position);
    }

    protected abstract View createView(ViewGroup container, int position);
    protected abstract void bindView(View view, int position);

    protected void onClick(View view, int position){}
}
