/*
 * Sends the TV pairing PIN to the pairing service and reacts to its answer. A pin navigation
 * argument pre-fills the field. Each tap on send launches a view-lifecycle coroutine that calls
 * SendTVPairingCode with the configured URL and the field's current text. A null result opens the
 * login-required sheet; an answer equal to PAIRING_OK navigates to the success page; any other
 * answer shows the service's message, or a generic error, in the error text.
 */
package it.evrinex.ui.pairing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import it.evrinex.R
import it.evrinex.databinding.HeaderSingleTitleBlackBinding
import it.evrinex.login.utils.ConfiguratorHelper
import it.evrinex.ui.common.BaseFragment
import it.evrinex.user_services.domain.usecase.mobile.SendTVPairingCode
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Pairs a TV with the code it shows (a link's code fills it in): the service's answer opens the
 * success page or shows its message; with nobody logged in it asks for the login.
 */
class PairingFragment : BaseFragment() {

    private val sendTVPairingCode: SendTVPairingCode by inject()
    private val configuratorHelper: ConfiguratorHelper by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_pairing, container, false)
        // The header is an included layout, so it is bound from its own view inside the inflated
        // root.
        HeaderSingleTitleBlackBinding.bind(root.findViewById(R.id.headerTitle)).let { header ->
            header.txtHeaderSingleTitle.setText(R.string.settings_pairing)
            header.imgHeaderSingleBack.setOnClickListener { flowManager.back() }
        }
        val pin = root.findViewById<TextView>(R.id.edt_pairing_pin)
        val error = root.findViewById<TextView>(R.id.txt_pairing_error)
        // The pin argument is nullable; without it the field starts empty.
        PairingFragmentArgs.fromBundle(requireArguments()).pin?.let { pin.text = it }
        root.findViewById<View>(R.id.btn_pairing_send).setOnClickListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // The PIN is read when the button is tapped, and every tap sends a new request.
                val result = sendTVPairingCode.executeCoroutine(
                    SendTVPairingCode.Params(configuratorHelper.sendTvPairingCodeUrl(), pin.text.toString())
                )
                when {
                    result == null -> flowManager.openLoginRequiredBSD(activity?.supportFragmentManager)
                    // The comparison is exact and case-sensitive, so an answer of "ok" goes to the
                    // error branch.
                    result.data?.response == PAIRING_OK ->
                        flowManager.getCurrentNavController()?.navigate(PairingFragmentDirections.actionPairingFragmentToPairingSuccessFragment())
                    else -> {
                        // A missing or blank message falls back to R.string.error_generic; for
                        // example, a message of " " shows the generic text.
                        error.text = result.data?.message?.takeIf { it.isNotBlank() } ?: getString(R.string.error_generic)
                        error.visibility = View.VISIBLE
                    }
                }
            }
        }
        return root
    }

    companion object {
        /** The pairing service's answer for a TV paired. */
        const val PAIRING_OK = "OK"
    }
}
