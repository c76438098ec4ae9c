/*
 * Makes a pager appear to loop by reporting the wrapped adapter's count times MAX_ROTATION. Each
 * position is folded back into the wrapped range with a modulo before page calls are forwarded.
 * Lifecycle, state and observer calls pass straight through, so the wrapped adapter owns the pages
 * and their listeners. Starting from getCenter leaves room to swipe in both directions.
 */
package it.evrinex.adapter;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter {
    // the real pager adapter
    private final PagerAdapter delegate;

    // added to allow infinite scrolling
    private static final int MAX_ROTATION = 5000;

    public InfinitePagerAdapter(PagerAdapter delegated ) {
        delegate = delegated;
    }

    public int getRealCount() {
        return delegate.getCount();
    }

    // the center of the adapter
    public int getCenter() {
        // Because MAX_ROTATION is even, the count is even and this returns realCount * 2500. That
        // is a multiple of the real count, so it maps to delegate item 0; with 3 pages, 7500 % 3 =
        // 0.
        return getCount() % 2 == 0 ? getCount() / 2 : getCount() / 2 + 1;
    }

    /**
     *
     * @param position the position of the item in MAX_ROTATION * getRealCount() items
     * @return the correct position corresponding to the index in position of the delegate
     */
    public int getPosition(int position) {
        // With 3 real pages, position 7 gives 7 % 3 = 1. An empty delegate makes this divide by
        // zero and throw ArithmeticException.
        return position % delegate.getCount();
    }

    @Override
    public int getCount() {
        return getRealCount() * MAX_ROTATION;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return delegate.instantiateItem(container, getPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        delegate.destroyItem(container, getPosition(position), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        delegate.setPrimaryItem(container, getPosition(position), object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public void startUpdate(View container) {
        delegate.startUpdate(container);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        return delegate.instantiateItem(container, getPosition(position));
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        delegate.destroyItem(container, getPosition(position), object);
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        delegate.setPrimaryItem(container, getPosition(position), object);
    }

    @Override
    public void finishUpdate(View container) {
        delegate.finishUpdate(container);
    }

    /**
     * No position mapping is done here, because the objects come from the delegate's
     * instantiateItem and the delegate recognizes its own views.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return delegate.isViewFromObject(view, object);
    }

    @Override
    public Parcelable saveState() {
        return delegate.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }

    @Override
    public int getItemPosition(Object object) {
        return delegate.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Registered observers sit on the delegate; the pager's own observer sits on this adapter.
        delegate.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are added to the delegate rather than to this adapter, so they fire when the
        // delegate's data changes.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles and widths repeat every real-count positions because the position is folded
        // first.
        return delegate.getPageTitle(getPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return delegate.getPageWidth(getPosition(position));
    }
}
