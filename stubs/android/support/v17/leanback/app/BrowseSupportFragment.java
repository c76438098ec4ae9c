// Stand-in for leanback-v17 (not served at any version): a title bar over a column of row headers
// (HeadersSupportFragment) beside the main area. The main area shows the rows (RowsSupportFragment),
// or, for a row whose class has a registered FragmentFactory, the page fragment made for the row
// selected in the headers.
package android.support.v17.leanback.app;

import android.os.Bundle;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v17.leanback.widget.OnItemViewSelectedListener;
import android.support.v17.leanback.widget.PresenterSelector;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.HashMap;

import it.evrinex.R;

public class BrowseSupportFragment extends BrandedSupportFragment {
    public static final int HEADERS_ENABLED = 1;
    public static final int HEADERS_HIDDEN = 2;
    public static final int HEADERS_DISABLED = 3;

    /** The browse fragment as seen by a page fragment. */
    public interface FragmentHost {
        void notifyDataReady(MainFragmentAdapter fragmentAdapter);
    }

    /** A page fragment's link to its host. */
    public static class MainFragmentAdapter<T extends Fragment> {
        private final T fragment;
        private FragmentHost fragmentHost;

        public MainFragmentAdapter(T fragment) {
            this.fragment = fragment;
        }

        public final T getFragment() {
            return fragment;
        }

        public final FragmentHost getFragmentHost() {
            return fragmentHost;
        }

        void setFragmentHost(FragmentHost fragmentHost) {
            this.fragmentHost = fragmentHost;
        }
    }

    public static class MainFragmentRowsAdapter<T extends Fragment> {
        private final T fragment;

        public MainFragmentRowsAdapter(T fragment) {
            this.fragment = fragment;
        }

        public final T getFragment() {
            return fragment;
        }
    }

    public interface MainFragmentAdapterProvider {
        MainFragmentAdapter getMainFragmentAdapter();
    }

    public interface MainFragmentRowsAdapterProvider {
        MainFragmentRowsAdapter getMainFragmentRowsAdapter();
    }

    /** Makes the page fragment of a row. */
    public abstract static class FragmentFactory {
        public abstract Fragment createFragment(Object row);
    }

    /** The fragment factories, by row class. */
    public static final class MainFragmentAdapterRegistry {
        private final HashMap<Class<?>, FragmentFactory> factories = new HashMap<>();

        public void registerFragment(Class<?> rowClass, FragmentFactory factory) {
            factories.put(rowClass, factory);
        }

        FragmentFactory getFactory(Object row) {
            return row == null ? null : factories.get(row.getClass());
        }
    }

    public static class BrowseTransitionListener {
        public void onHeadersTransitionStart(boolean withHeaders) {
        }

        public void onHeadersTransitionStop(boolean withHeaders) {
        }
    }

    private final MainFragmentAdapterRegistry registry = new MainFragmentAdapterRegistry();
    private final HeadersSupportFragment headersFragment = new HeadersSupportFragment();
    private final RowsSupportFragment rowsFragment = new RowsSupportFragment();
    private final FragmentHost fragmentHost = fragmentAdapter -> {
        if (fragmentAdapter.getFragment() == BrowseSupportFragment.this.mainFragment && BrowseSupportFragment.this.mainDock != null) {
            BrowseSupportFragment.this.mainDock.setVisibility(View.VISIBLE);
        }
    };
    private ObjectAdapter adapter;
    private int headersState = HEADERS_ENABLED;
    private Integer brandColor;
    private BrowseTransitionListener browseTransitionListener;
    private int selectedPosition;
    private Fragment mainFragment;
    private Object pageRow;
    private View titleBar;
    private View headersDock;
    private View mainDock;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = createTitleBar(inflater.getContext());
        root.addView(titleBar);
        LinearLayout body = new LinearLayout(inflater.getContext());
        headersDock = new FrameLayout(inflater.getContext());
        headersDock.setId(R.id.browse_headers_dock);
        body.addView(headersDock, new LinearLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.lb_browse_headers_width), ViewGroup.LayoutParams.MATCH_PARENT));
        mainDock = new FrameLayout(inflater.getContext());
        mainDock.setId(R.id.browse_container_dock);
        body.addView(mainDock, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        applyBrandColor();
        applyHeadersState();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headersFragment.setOnHeaderSelectedListener(this::onHeaderSelected);
        headersFragment.setAdapter(adapter);
        getChildFragmentManager().beginTransaction().replace(R.id.browse_headers_dock, headersFragment).commit();
        mainFragment = null;
        pageRow = null;
        showMainFragment();
    }

    @Override
    public void onDestroyView() {
        titleBar = null;
        headersDock = null;
        mainDock = null;
        super.onDestroyView();
    }

    public void setAdapter(ObjectAdapter adapter) {
        this.adapter = adapter;
        selectedPosition = 0;
        headersFragment.setAdapter(adapter);
        showMainFragment();
    }

    public final ObjectAdapter getAdapter() {
        return adapter;
    }

    public final MainFragmentAdapterRegistry getMainFragmentRegistry() {
        return registry;
    }

    public final HeadersSupportFragment getHeadersSupportFragment() {
        return headersFragment;
    }

    public void setHeaderPresenterSelector(PresenterSelector headerPresenterSelector) {
        headersFragment.setPresenterSelector(headerPresenterSelector);
    }

    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        rowsFragment.setOnItemViewClickedListener(listener);
    }

    public void setOnItemViewSelectedListener(OnItemViewSelectedListener listener) {
        rowsFragment.setOnItemViewSelectedListener(listener);
    }

    public void setBrowseTransitionListener(BrowseTransitionListener listener) {
        browseTransitionListener = listener;
    }

    /** HEADERS_ENABLED shows the headers column; HEADERS_HIDDEN and HEADERS_DISABLED leave it out. */
    public void setHeadersState(int headersState) {
        boolean shown = this.headersState == HEADERS_ENABLED;
        this.headersState = headersState;
        applyHeadersState();
        boolean show = headersState == HEADERS_ENABLED;
        if (show != shown && browseTransitionListener != null) {
            browseTransitionListener.onHeadersTransitionStart(show);
            browseTransitionListener.onHeadersTransitionStop(show);
        }
    }

    public int getHeadersState() {
        return headersState;
    }

    /** The colour of the title bar and the headers column. */
    public void setBrandColor(int color) {
        brandColor = color;
        applyBrandColor();
    }

    private void applyHeadersState() {
        if (headersDock != null) {
            // In this stub, HEADERS_HIDDEN leaves the column gone until another setHeadersState
            // call. In leanback, a hidden headers column can still be opened by the user, and only
            // HEADERS_DISABLED keeps it from ever showing.
            headersDock.setVisibility(headersState == HEADERS_ENABLED ? View.VISIBLE : View.GONE);
        }
    }

    private void applyBrandColor() {
        if (titleBar != null && brandColor != null) {
            titleBar.setBackgroundColor(brandColor);
            headersDock.setBackgroundColor(brandColor);
        }
    }

    private void onHeaderSelected(int position) {
        selectedPosition = position;
        if (mainFragment == rowsFragment) {
            rowsFragment.setSelectedPosition(position, true);
        }
        showMainFragment();
    }

    /** Shows the page of the selected row when its class has a factory, the rows otherwise. */
    private void showMainFragment() {
        if (mainDock == null) {
            return;
        }
        Object row = adapter != null && selectedPosition < adapter.size() ? adapter.get(selectedPosition) : null;
        FragmentFactory factory = registry.getFactory(row);
        Fragment fragment;
        if (factory != null) {
            if (row == pageRow) {
                return;
            }
            fragment = factory.createFragment(row);
            if (fragment instanceof MainFragmentAdapterProvider) {
                ((MainFragmentAdapterProvider) fragment).getMainFragmentAdapter().setFragmentHost(fragmentHost);
                mainDock.setVisibility(View.INVISIBLE);
            }
            pageRow = row;
        } else {
            rowsFragment.setAdapter(adapter);
            pageRow = null;
            mainDock.setVisibility(View.VISIBLE);
            if (mainFragment == rowsFragment) {
                return;
            }
            fragment = rowsFragment;
        }
        mainFragment = fragment;
        getChildFragmentManager().beginTransaction().replace(R.id.browse_container_dock, fragment).commit();
    }
}
