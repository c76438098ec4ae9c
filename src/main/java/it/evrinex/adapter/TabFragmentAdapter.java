/*
 * Builds each pager tab from a TabSpec by reflection. getItem instantiates the spec's fragment
 * class and attaches its bundle, while the title and the count come straight from the spec array.
 */
package it.evrinex.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class TabFragmentAdapter extends FragmentStatePagerAdapter {
    private final TabSpec[] specs;
    public TabFragmentAdapter(FragmentManager fm, TabSpec... specs) {
        super(fm);
        this.specs = specs;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            final TabSpec spec = specs[position];
            // Creates a new fragment on each call, so the class needs an accessible no-argument
            // constructor. Any failure here, including an out-of-range position, is rethrown
            // unchecked.
            Fragment fragment = spec.fragmentClass.newInstance();
            fragment.setArguments(spec.bundle);
            return fragment;
        }catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    @Override
    public int getCount() {
        return specs.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return specs[position].title;
    }

    public static final class TabSpec {
        /**
         * Title and bundle stay null unless set through the chaining setters, and a null title
         * becomes a null page title.
         */
        String title;
        Bundle bundle;

        private final Class<? extends Fragment> fragmentClass;

        public TabSpec(Class<? extends Fragment> fragmentClass) {
            this.fragmentClass = fragmentClass;
        }

        public TabSpec setTitle(String title) {
            this.title = title;
            return this;
        }

        public TabSpec setBundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }


        public static TabSpec ofFragment(Class<? extends Fragment> fragmentClass) {
            return new TabSpec(fragmentClass);
        }
    }
}
