/*
 * Removes every child fragment in one transaction when the view is destroyed, so child fragments
 * declared in the layout are not kept past it. The static helper lets other fragments do the same
 * from their own onDestroyView.
 */
package it.evrinex.fragments;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import it.evrinex.BaseFragment;

import java.util.List;

public class XmlNestableFragment extends BaseFragment {

	@Override
	public void onDestroyView() {
		onDestroyView(this);
		super.onDestroyView();
	}
	
	public static void onDestroyView(Fragment frag) {
		FragmentManager fm = frag.getChildFragmentManager();
	    List<Fragment> fragments = fm.getFragments();
	    // getFragments can be null when no child was ever added; then no transaction is started.
	    if (fragments != null) {
	        FragmentTransaction fragmentTransaction = fm.beginTransaction();
	        for (Fragment fragment : fragments) {
	            fragmentTransaction.remove(fragment);
	        }
	        // Allows state loss so this can commit even after the fragment's state has been saved.
	        fragmentTransaction.commitAllowingStateLoss();
	    }
	}
}
