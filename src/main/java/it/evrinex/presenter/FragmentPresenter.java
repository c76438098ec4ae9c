/*
 * Shows a fragment inside a leanback row item. A Model carries the fragment class, an optional
 * argument bundle and a size. On bind, the item view is resized to that size, and a new fragment
 * built from the Model replaces the content of R.id.fragment_container through the FragmentManager
 * given to the constructor. singleFragmentAdapter wraps one Model in a one-item adapter.
 */
package it.evrinex.presenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.ObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.tv.R;

/**
 * Embeds a fragment in a row.
 * All dimensions should be explicit.
 */
public class FragmentPresenter extends Presenter {

    /**
     * Describes the fragment to embed. The same Model can be bound many times and yields a new
     * fragment on each bind.
     */
    public static class Model {
        private final Class<? extends Fragment> fragmentClass;
        private final int fragmentWidth;
        private final int fragmentHeight;

        private final Bundle bundle;

        public Model(Class<? extends Fragment> fragmentClass, int fragmentWidth, int fragmentHeight) {
            this(fragmentClass, null, fragmentWidth, fragmentHeight);
        }

        public Model(Class<? extends Fragment> fragmentClass, @Nullable Bundle bundle, int fragmentWidth, int fragmentHeight) {
            this.fragmentClass = fragmentClass;
            this.bundle = bundle;
            this.fragmentWidth = fragmentWidth;
            this.fragmentHeight = fragmentHeight;
        }

        /**
         * Instantiates the fragment by class name through Fragment.instantiate, so the class needs
         * a public no-argument constructor. The bundle, which may be null, becomes the fragment's
         * arguments.
         */
        public Fragment create(Context context) {
            return Fragment.instantiate(context, fragmentClass.getName(), bundle);
        }

        public Bundle getBundle() {
            return bundle;
        }

        public int getFragmentWidth() {
            return fragmentWidth;
        }

        public int getFragmentHeight() {
            return fragmentHeight;
        }
    }

    private final FragmentManager fragmentManager;

    public FragmentPresenter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.presenter_fragment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        Model model = (Model) item;
        // Width and height go straight into LayoutParams, so they are pixel values or the
        // MATCH_PARENT and WRAP_CONTENT constants.
        setFragmentDimensions(viewHolder.view, model.getFragmentWidth(), model.getFragmentHeight());

        Fragment fragment = model.create(viewHolder.view.getContext());
        // commit() schedules the replace rather than running it at once, so the fragment appears
        // after this bind returns.
        fragmentManager.beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .commit();
    }

    public void setFragmentDimensions(View parent, int width, int height) {
        ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
        // Changes the existing params in place. They exist because onCreateViewHolder inflates
        // against the parent, which generates params for the inflated view.
        layoutParams.width = width;
        layoutParams.height = height;
        parent.setLayoutParams(layoutParams);
    }

    /**
     * Nothing is removed on unbind. The last committed fragment stays in the container until a
     * later bind replaces it.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    public static ObjectAdapter singleFragmentAdapter(Class<? extends Fragment> fragmentClass, @Nullable Bundle bundle, int fragmentWidth, int fragmentHeight) {
        final Model model = new Model(fragmentClass, bundle, fragmentWidth, fragmentHeight);
        // get ignores the position and returns the same Model for any index, and size is fixed at
        // 1.
        return new ObjectAdapter() {
            @Override
            public Object get(int position) {
                return model;
            }

            @Override
            public int size() {
                return 1;
            }
        };
    }
}
