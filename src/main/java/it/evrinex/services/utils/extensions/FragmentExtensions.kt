/*
 * Runs fragment transactions with the same four slide animations, either on any FragmentManager
 * through a caller-built transaction or on the receiver fragment's childFragmentManager to remove,
 * add or replace a child. Each helper first returns without doing anything if the manager's state
 * is already saved. Otherwise it sets the animations before the add, remove or replace, so they
 * apply to that operation. It then commits and calls executePendingTransactions, so the change has
 * been applied when the call returns.
 */
package it.evrinex.services.utils.extensions

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import it.evrinex.R

/**
 * The lambda gets the transaction with the animations already set and must return the transaction
 * to commit, usually the result of a chained add or replace.
 */
fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
    // check if activity is stopping or destroying
    if(isStateSaved) {
        // Committing after the state is saved throws IllegalStateException, so here the request is
        // dropped, not queued.
        return
    }

    this.beginTransaction()
        .setCustomAnimations(
            R.anim.translate_to_up,
            R.anim.translate_to_up_inv,
            R.anim.translate_to_up,
            R.anim.translate_to_up_inv)
        .func()
        .commit()
    executePendingTransactions()
}

/**
 * The removal is not put on the back stack, so Back cannot bring the fragment back.
 */
fun Fragment.remove(fragment: Fragment) {
    // check if activity is stopping or destroying
    if(childFragmentManager.isStateSaved) {
        return
    }

    val ft = childFragmentManager
        .beginTransaction()
        .setCustomAnimations(
            R.anim.translate_to_up,
            R.anim.translate_to_up_inv,
            R.anim.translate_to_up,
            R.anim.translate_to_up_inv)
        .remove(fragment)
    
    ft.commit()
    childFragmentManager.executePendingTransactions()
}

fun Fragment.addFragment(fragment: Fragment, @IdRes frameId: Int, tag: String, backStackName: String? = null) {

    // Adding a fragment that is already added would throw, so a second call with the same instance
    // does nothing.
    if(fragment.isAdded) {
        return
    }

    // With a null name the add is permanent; with a name it goes on the back stack, and Back
    // undoes it using the third and fourth animations.
    if(backStackName == null) {
        // check if activity is stopping or destroying
        if(childFragmentManager.isStateSaved) {
            return
        }

        val ft = childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv,
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv)
            .add(frameId, fragment, tag)
        
        ft.commit()
        childFragmentManager.executePendingTransactions()
    } else {
        // check if activity is stopping or destroying
        if(childFragmentManager.isStateSaved) {
            return
        }

        val ft = childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv,
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv)
            .add(frameId, fragment, tag)
            .addToBackStack(backStackName)
        
        ft.commit()
        childFragmentManager.executePendingTransactions()
    }

}

/**
 * A call whose third positional argument is a non-null String binds to the tagged overload above,
 * so a back stack name must be passed here by name.
 */
fun Fragment.addFragment(fragment: Fragment, @IdRes frameId: Int, backStackName: String? = null) {

    if(fragment.isAdded) {
        return
    }

    if(backStackName == null) {
        // check if activity is stopping or destroying
        if(childFragmentManager.isStateSaved) {
            return
        }

        val ft = childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv,
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv)
            .add(frameId, fragment)
        
        ft.commit()
        childFragmentManager.executePendingTransactions()
    } else {
        // check if activity is stopping or destroying
        if(childFragmentManager.isStateSaved) {
            return
        }

        val ft = childFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv,
                R.anim.translate_to_up,
                R.anim.translate_to_up_inv)
            .add(frameId, fragment)
            .addToBackStack(backStackName)
        
        ft.commit()
        childFragmentManager.executePendingTransactions()
    }

}

/**
 * Unlike addFragment there is no isAdded check, and the replace is never put on the back stack.
 */
fun Fragment.replaceFragment(fragment: Fragment, @IdRes frameId: Int, tag: String? = null) {

    // check if activity is stopping or destroying
    if(childFragmentManager.isStateSaved) {
        return
    }

    val ft = childFragmentManager
        .beginTransaction()
        .setCustomAnimations(
            R.anim.translate_to_up,
            R.anim.translate_to_up_inv,
            R.anim.translate_to_up,
            R.anim.translate_to_up_inv
        )
        .run {
            // A non-null tag such as "list" lets the fragment be found later with
            // findFragmentByTag("list").
            if (tag != null) replace(frameId, fragment, tag)
            else replace(frameId, fragment)
        }

    ft.commit()
    childFragmentManager.executePendingTransactions()
}
