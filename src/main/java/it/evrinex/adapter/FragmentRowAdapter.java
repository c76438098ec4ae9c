package it.evrinex.adapter;

import android.support.v17.leanback.app.BrowseSupportFragment;
import android.support.v17.leanback.widget.ClassPresenterSelector;
import android.support.v17.leanback.widget.HeaderItem;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.PageRow;
import android.support.v4.app.Fragment;

/**
 * Utility class to build leanback rows whose page is a {@link Fragment} created from the data
 * of each position in this adapter.
 */
public abstract class FragmentRowAdapter extends ObjectAdapter {
    /**
     * Fixed to the size passed in, so get only accepts positions below that size.
     */
    private final Page[] rows;

    /**
     * Registering for Page.class sends every Page row shown by the browse fragment through this
     * adapter's createFragment.
     */
    public FragmentRowAdapter(BrowseSupportFragment.MainFragmentAdapterRegistry registry, int size) {
        super(new ClassPresenterSelector());
        rows = new Page[size];
        // register the factory to create the fragment from this adapters data
        registry.registerFragment(Page.class, new BrowseSupportFragment.FragmentFactory() {
            @Override
            public Fragment createFragment(Object page) {
                // The cast holds because the factory is registered only for Page.class.
                Page p = (Page) page;
                return FragmentRowAdapter.this.createFragment(p.data);
            }
        });
    }

    /**
     * The purpose of this method is to produce a {@link Fragment} that contains the information that
     * belongs to the provided data.
     *
     * @param data the data to display
     * @return the generated view
     */
    public abstract <T extends Fragment &
            BrowseSupportFragment.MainFragmentAdapterProvider> T createFragment(Object data);

    /**
     * @param position the position of the data to retrieve
     * @return the data at this position
     */
    public abstract Object getData(int position);

    /**
     * The text used for the position's HeaderItem.
     */
    public abstract String getHeader(int position);

    @Override
    public final Object get(int position) {
        // we have to cache this so we don't keep making new Pages for the item
        if (rows[position] == null)
            rows[position] = new Page(new HeaderItem(getHeader(position)), getData(position));

        // getHeader and getData run at most once per position. After that the same Page instance
        // is returned.
        return rows[position];
    }


    /**
     * A page is a {@link PageRow} that contains data generated from each index in the adapter.
     */
    public class Page extends PageRow {
        private final Object data;

        /**
         * @param headerItem A {@link HeaderItem} that describes the Page content.
         * @param data       The data for this Page
         */
        public Page(HeaderItem headerItem, Object data) {
            super(headerItem);
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }
}
