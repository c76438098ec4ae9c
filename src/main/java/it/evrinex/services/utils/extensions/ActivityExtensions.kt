/*
 * Adds FragmentActivity helpers that add, replace, find and remove fragments through the support
 * fragment manager. Add, replace and remove follow one pattern. Each returns early when the
 * fragment is already in the wanted state or the activity state is saved. Otherwise it commits one
 * transaction with the same slide-up animations and runs pending transactions at once, so the
 * change is applied before the helper returns.
 */
package it.evrinex.services.utils.extensions

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import it.evrinex.R

/**
 * A non-null backStackName also puts the add on the back stack, so Back pops it; null leaves it
 * off.
 */
fun FragmentActivity.addFragment(fragment: Fragment, frameId: Int, backStackName: String? = null) {
    if (!fragment.isAdded ) {
        if (backStackName == null) {
            // Committing after state is saved would throw IllegalStateException, so the call is
            // dropped instead.
            if (!supportFragmentManager.isStateSaved()) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.translate_to_up, R.anim.translate_to_up_inv, R.anim.translate_to_up, R.anim.translate_to_up_inv)
                    .add(frameId, fragment)
                    .commit()
                // Running the transaction now makes isAdded true right away, so a second call with
                // the same instance returns early.
                supportFragmentManager.executePendingTransactions()
            }
        } else {
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.translate_to_up, R.anim.translate_to_up_inv, R.anim.translate_to_up, R.anim.translate_to_up_inv)
                    .add(frameId, fragment)
                    .addToBackStack(backStackName)
                    .commit()
                supportFragmentManager.executePendingTransactions()
            }
        }
    }
}

fun FragmentActivity.replaceFragment(fragment: Fragment, frameId: Int, backStackName: String? = null){
    // An already added fragment is left alone, so replacing with the fragment already shown does
    // nothing.
    if (!fragment.isAdded) {
        if (backStackName == null) {
            if (!supportFragmentManager.isStateSaved()) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.translate_to_up, R.anim.translate_to_up_inv, R.anim.translate_to_up, R.anim.translate_to_up_inv)
                    .replace(frameId, fragment)
                    .commit()
                supportFragmentManager.executePendingTransactions()
            }
        } else {
            if (!supportFragmentManager.isStateSaved) {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.translate_to_up, R.anim.translate_to_up_inv, R.anim.translate_to_up, R.anim.translate_to_up_inv)
                    .replace(frameId, fragment)
                    .addToBackStack(backStackName)
                    .commit()
                supportFragmentManager.executePendingTransactions()
            }
        }
    }
}

/**
 * Returns the first fragment in the manager's list that matches getter, or null when none match or
 * the list is empty.
 */
fun FragmentActivity.getFragment(getter: (Fragment) -> Boolean): Fragment? {
    supportFragmentManager.fragments.forEach {
        if (getter(it)){
            return it
        }
    }
    return null
}

fun FragmentActivity.removeFragment(fragment: Fragment){
    // A fragment that is not added makes this a no-op.
    if (fragment.isAdded) {
        if (!supportFragmentManager.isStateSaved()) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.translate_to_up, R.anim.translate_to_up_inv, R.anim.translate_to_up, R.anim.translate_to_up_inv)
                .remove(fragment)
                .commit()
            supportFragmentManager.executePendingTransactions()
        }
    }
}
