package it.evrinex.util;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import it.evrinex.fragments.FragmentWithBackstackSupport;

import java.util.List;

public final class FragmentUtils {

    /**
     * Pops the back stack until empty.
     *
     * @param fragmentManager The {@link FragmentManager}.
     */
    public static void clearBackStack(FragmentManager fragmentManager) {
        clearBackStack(fragmentManager, 0);
    }

    /**
     * Pops the back stack until the specified index is reached (not inclusive).
     *
     * @param fragmentManager The {@link FragmentManager}.
     * @param index           The index.
     */
    public static void clearBackStack(FragmentManager fragmentManager, int index) {
        // The count is read once and popping is synchronous, so exactly count-index entries are
        // popped. An index of count or more pops nothing.
        int count = fragmentManager.getBackStackEntryCount();
        for (int i = index; i < count; ++i) {
            fragmentManager.popBackStackImmediate();
        }
    }

    /**
     * Supports fragment backstack
     */
    public static void addBackstackSupport(final Fragment fragment) {
        // The fragment's view must already exist. It is made focusable and focused so the key
        // listener receives BACK.
        final View view = fragment.getView();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // An OnBackPressListener decides on its own. Otherwise the child back stack is
                    // popped if it has entries.
                    if (fragment instanceof OnBackPressListener) {
                        return ((OnBackPressListener) fragment).onBack();
                    } else {
                        FragmentManager childFragmentManager = fragment.getChildFragmentManager();
                        int backStackEntryCount = childFragmentManager.getBackStackEntryCount();
                        if (backStackEntryCount > 0) {
                            fragment.getChildFragmentManager().popBackStack();
                            return true;
                        }
                    }
                }
                // Returning false leaves the key to the activity's normal back handling.
                return false;
            }
        });
    }

    /**
     * Remove backstack support
     */
    public static void removeBackstackSupport(Fragment fragment) {
        // The view must exist, as in addBackstackSupport.
        View view = fragment.getView();
        view.setOnKeyListener(null);
    }

    /**
     * @param context The {@link Context}.
     * @param fragmentClass The {@link Class} of the {@link Fragment}.
     * @param args The arguments of the {@link Fragment}.
     * @return An instance of the {@link Fragment} created with the specified parameters.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T instantiate(Context context, Class<T> fragmentClass, Bundle... args) {
        // Only the first bundle is used, and extra ones are ignored. With no bundle, the fragment
        // has no arguments.
        Bundle arguments = null;
        if (args.length > 0) {
            arguments = args[0];
        }
        return (T) Fragment.instantiate(context, fragmentClass.getName(), arguments);
    }

    /**
     * @param activity The {@link FragmentActivity} to check.
     * @return True when the application back-stack has at least one {@link Fragment}.
     */
    public static boolean hasBackStackFilled(FragmentActivity activity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();

        // Checks the activity's own stack first, then asks each FragmentWithBackstackSupport
        // fragment about its nested stack. A null fragment list counts as none.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            return true;
        }

        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof FragmentWithBackstackSupport
                        && ((FragmentWithBackstackSupport) fragment).hasBackStackFilled()) {
                    return true;
                }
            }
        }

        return false;
    }


    /**
     * @param fragment The {@link Fragment} to check.
     * @return True when the child back-stack of the fragment has at least one {@link Fragment}.
     */
    public static boolean hasBackStackFilled(Fragment fragment) {
        // Same check as the activity overload, applied to the fragment's child manager.
        FragmentManager fragmentManager = fragment.getChildFragmentManager();

        if (fragmentManager.getBackStackEntryCount() > 0) {
            return true;
        }

        List<Fragment> fragmentList = fragmentManager.getFragments();
        if (fragmentList != null) {
            for (Fragment f : fragmentList) {
                if (f instanceof FragmentWithBackstackSupport
                        && ((FragmentWithBackstackSupport) f).hasBackStackFilled()) {
                    return true;
                }
            }
        }

        return false;
    }
}
