/*
 * Shows a bottom sheet that cannot be cancelled, carrying the message passed to
 * showProfiledAdvBanner and a deny and an allow button. If the host implements
 * ProfiledAdvBottomSheetInterface, it receives the answer: each button first calls saveUserConsent
 * with false or true, then dismisses, and onDismiss then calls closeProfiledAdvBanner. A button
 * press therefore yields one consent call followed by one close call, and back presses or outside
 * taps do not close the sheet.
 */
package it.evrinex.login.ui.utils

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.login.R
import it.evrinex.login.databinding.DialogProfiledAdvBinding

/**
 * La funzionalità di back è disabilitata utilizzando il metodo setCancelable(false)
 * Ogni qualvolta l'utente chiude il banner viene scelta una risposta, quindi non ho bisogno di effettuare
 * un controllo per l'onClick dell'evento onCancel del dialog.
 */
class ProfiledAdvBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var binding: DialogProfiledAdvBinding
    private var profiledAdvBottomSheetInterface: ProfiledAdvBottomSheetInterface? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogProfiledAdvBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {
            binding.txtProfiledAdvMessage.setHtmlText(
                getString(ARGS_MESSAGE, "")
            )
            // Needed for links in the message text to respond to taps.
            binding.txtProfiledAdvMessage.movementMethod = LinkMovementMethod.getInstance()
        }

        binding.denyButton.setOnClickListener(this)
        binding.allowButton.setOnClickListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Left null when the host does not implement the interface, and the buttons then only
        // dismiss.
        if (context is ProfiledAdvBottomSheetInterface) {
            profiledAdvBottomSheetInterface = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        profiledAdvBottomSheetInterface = null
    }

    /**
     * Runs on each dismissal, so after a button press the close callback follows the consent
     * callback.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        profiledAdvBottomSheetInterface?.closeProfiledAdvBanner()
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.deny_button -> {
                profiledAdvBottomSheetInterface?.saveUserConsent(false)
                dismiss()
            }
            R.id.allow_button -> {
                profiledAdvBottomSheetInterface?.saveUserConsent(true)
                dismiss()
            }
        }
    }

    interface ProfiledAdvBottomSheetInterface {

        /**
         *  Rimuoviamo il banner di profilazione.
         */
        fun closeProfiledAdvBanner()

        /**
         * Salviamo il consenso utente
         *
         * @param consent True -> consenso accettato, False consenso negato
         */
        fun saveUserConsent(consent: Boolean)
    }

    companion object {

        private const val ARGS_MESSAGE = "ARGS_MESSAGE"
        private const val TAG = "ProfiledAdvBottomSheetFragment"

        fun showProfiledAdvBanner(message: String, fm: FragmentManager) {

            val profiledAdvBottomSheetFragment = ProfiledAdvBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_MESSAGE, message)
                }
                // Set before show so back presses and outside taps do not dismiss the sheet.
                isCancelable = false
            }

            // Skips showing when a fragment with this tag is already in the manager, so repeated
            // calls do not stack banners.
            if (fm.findFragmentByTag(TAG) == null) {
                profiledAdvBottomSheetFragment.show(
                    fm,
                    TAG
                )
            }
        }
    }
}
