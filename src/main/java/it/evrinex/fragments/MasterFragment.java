/*
 * Container fragment that inflates a layout holding a container view and swaps child fragments
 * into it through the child fragment manager. setContentFragment clears the child back stack and
 * replaces the content without an entry. addContentFragment replaces the content and pushes an
 * entry, and addOrReplaceFirstLevelContent pops the top entry first when one exists.
 */
package it.evrinex.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.evrinex.BaseFragment;
import it.evrinex.connectivity.ConnectivityManager;
import it.evrinex.library.R;
import it.evrinex.util.FragmentUtils;

public class MasterFragment<T extends ConnectivityManager> extends BaseFragment<T> {

    public MasterFragment() {
        // Back-stack support is switched on for every instance from construction.
        setAddBackstackSupport(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_with_fragments, container, false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

    }

    public final void setContentFragment(Class<? extends Fragment> contentFragmentClass, Bundle... args) {
        try {
            // Instantiation needs an accessible no-argument constructor; any failure is rethrown
            // unchecked.
            setContentFragment(contentFragmentClass.newInstance(), args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void setContentFragment(Fragment contentFragment, Bundle... args) {
        FragmentUtils.clearBackStack(getChildFragmentManager());
        // Only the first bundle is used; with none, the existing arguments stay untouched.
        if (args.length != 0) {
            contentFragment.setArguments(args[0]);
        }
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, contentFragment)
                .commit();
    }

    public final void addContentFragment(Class<? extends Fragment> contentFragmentClass, Bundle... args){
        try {
            addContentFragment(contentFragmentClass.newInstance(), args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public final void addContentFragment(Fragment contentFragment, Bundle... args) {
        if (args.length != 0) {
            contentFragment.setArguments(args[0]);
        }
        // The entry has no name, so back navigation undoes this replace.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.container, contentFragment)
                .addToBackStack(null)
                .commit();
    }

    public final void addOrReplaceFirstLevelContent(Class<? extends Fragment> contentFragmentClass, Bundle... args) {
        try {
            // popBackStack is asynchronous. Example: with 3 entries the top one is popped and the
            // new content pushed, leaving 3; with 0 entries nothing is popped and the count
            // becomes 1.
            if(getChildFragmentManager().getBackStackEntryCount() >= 1){
                getChildFragmentManager().popBackStack();
            }
            addContentFragment(contentFragmentClass.newInstance(), args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

}
