/*
 * The resolver is handed over by getInstance on a fresh instance and read when the view is built.
 * Each provider button shows only if the resolver lists that provider and links to it on click;
 * the close button cancels the linking. Each action then dismisses the dialog.
 */
package it.evrinex.login.ui.accountlinking

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import it.evrinex.login.databinding.FragmentAccountLinkingBinding

/**
 * Shown when a social login's e-mail already has an account: it offers the providers that account
 * signs in with, to link the two.
 */
class AccountLinkingDialogFragment : DialogFragment() {

    /**
     * Null after the process is recreated, since a retained instance does not survive that; then
     * every button is hidden and close only dismisses.
     */
    private var resolver: ILinkAccountsResolver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The resolver cannot be saved in a Bundle, so keep this instance across configuration changes.
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentAccountLinkingBinding.inflate(inflater, container, false)
        // If the resolver lists facebook and google, only those two buttons show.
        val providers = resolver?.loginProviders.orEmpty()
        mapOf(
            "facebook" to binding.alBtnFb, "google" to binding.alBtnGoogle, "apple" to binding.alBtnApple,
            "twitter" to binding.alBtnTwitter, "huawei" to binding.alBtnHuawei
        ).forEach { (provider, button) ->
            button.visibility = if (provider in providers) View.VISIBLE else View.GONE
            button.setOnClickListener {
                resolver?.linkToSocial(provider)
                dismiss()
            }
        }
        binding.alBtnClose.setOnClickListener {
            resolver?.cancel()
            dismiss()
        }
        return binding.root
    }

    companion object {
        private const val TAG = "AccountLinkingDialogFragment"

        fun getInstance(fm: FragmentManager, resolver: ILinkAccountsResolver) {
            // The tag check keeps a second call from opening another dialog while one is shown.
            if (fm.findFragmentByTag(TAG) == null) {
                AccountLinkingDialogFragment().apply { this.resolver = resolver }.show(fm, TAG)
            }
        }
    }
}
