package it.evrinex.login.ui

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import it.evrinex.login.ui.login.LoginFragment
import it.evrinex.login.ui.signin.SignInFragment

/** The pages of AccessActivity: login (0) and registration (1). */
class AccessAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private var signInBundle: Bundle? = null
    /** Changes with each new registration bundle, so that the registration page is made anew. */
    private var signInVersion = 0L

    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment =
        if (position == 0) LoginFragment.newInstance() else SignInFragment.newInstance(signInBundle)

    override fun getItemId(position: Int): Long = if (position == 0) 0L else 1L + signInVersion

    override fun containsItem(itemId: Long): Boolean = itemId == 0L || itemId == 1L + signInVersion

    /** Prefills the registration page with a social login's data. */
    fun setSignInBundle(bundle: Bundle) {
        signInBundle = bundle
        signInVersion++
        notifyItemChanged(1)
    }
}
