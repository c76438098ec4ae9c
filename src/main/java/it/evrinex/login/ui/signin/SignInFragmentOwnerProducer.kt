package it.evrinex.login.ui.signin

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the ViewModel store owner
 */
class SignInFragmentOwnerProducer(private val fragment: Fragment): () -> Fragment{
    /**
     * Returns the same fragment on every call.
     */
    override fun invoke(): Fragment {
       return fragment
    }
}
