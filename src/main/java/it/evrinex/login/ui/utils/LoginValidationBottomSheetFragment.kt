/*
 * Shows a login error in a bottom sheet, started through one of two companion functions:
 * showErrorLogin passes a LoginMsgType, and showErrorLoginSSO passes a free title and message.
 * onViewCreated reads those arguments and picks either the raw text or a fixed string resource for
 * the type, adjusting the two buttons to match. The sign-in button dismisses the sheet and, if the
 * host implements AccessViewPagerInterface, asks it to move to sign-in; the retry button only
 * dismisses. Both show functions use the same tag, so while one such sheet is in the
 * FragmentManager no second one is added.
 */
package it.evrinex.login.ui.utils

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.evrinex.login.R
import it.evrinex.login.databinding.DialogLoginValidationBinding

class LoginValidationBottomSheetFragment : BottomSheetDialogFragment(), View.OnClickListener {

    private lateinit var binding: DialogLoginValidationBinding

    /**
     * Interfaccia per poter cambiare pagina nel viewPager
     */
    private var accessViewPagerInterface: AccessViewPagerInterface? = null

    /**
     * Implemented by the host the fragment attaches to; onAttach picks it up and onClick calls
     * goToSignIn on it.
     */
    interface AccessViewPagerInterface {
        fun goToSignIn()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        (dialog as? BottomSheetDialog)?.behavior?.state = STATE_EXPANDED
        binding = DialogLoginValidationBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.run {

            // Null when the sheet came from showErrorLoginSSO, which stores no type.
            val messageId = getSerializable(ARGS_MSG_TYPE) as? LoginMsgType?
            val message =
                getString(ARGS_MESSAGE_SSO, "")
            // The context here is the fragment's, since Bundle has none. The fallback alert title
            // is used when the key is missing or was stored as null, as happens when
            // showErrorLoginSSO gets a null title.
            val title =
                getString(ARGS_TITLE_SSO, context?.getString(R.string.dialog_alert_title) ?: "")

            // se messageId è valorizzato allora gestisco il messaggio partendo da LoginMsgType
            // altrimenti visualizzo il messaggio ricevuto

            // se non sono presenti né un messaggio né un LoginMsgType
            // viene impostato un LoginMsgType = GENERIC_ERROR
            val messageIdVerified = if (message.isNullOrBlank() && messageId == null)
                LoginMsgType.GENERIC_ERROR else messageId

            // Reached only for a non-blank SSO message. For example, title null and message
            // "Account locked" show the default alert title and that text, relabel retry as OK and
            // hide sign-in, so dismissing is the only action.
            if (messageIdVerified == null) {
                binding.txtLoginValidatorTitle.setHtmlText(title)
                binding.txtLoginValidatorDesc.setHtmlText(message!!)
                binding.btnRetry.text = resources.getString(R.string.label_ok)
                binding.btnSignin.visibility = View.GONE
            } else {
                // imposto il titolo del messaggio.
                binding.txtLoginValidatorTitle.text =
                    resources.getString(R.string.dialog_alert_title)
                with(binding) {
                    when (messageIdVerified) {
                        LoginMsgType.NEED_ACTIVATION -> {
                            btnSignin.visibility = View.GONE
                            txtLoginValidatorDesc.text = resources.getString(
                                R.string.login_social_msg_error_activation
                            )
                        }
                        LoginMsgType.GENERIC_ERROR -> {
                            btnSignin.visibility = View.GONE
                            txtLoginValidatorDesc.text =
                                resources.getString(R.string.login_social_msg_error)
                        }
                        LoginMsgType.USER_ALREADY_EXISTS -> {
                            btnSignin.visibility = View.GONE
                            txtLoginValidatorDesc.text = resources.getString(
                                R.string.registration_msg_already_exist
                            )
                        }
                        // The only type that leaves the sign-in button as the layout has it,
                        // offering a switch to sign-in while retry reads Cancel.
                        LoginMsgType.USER_NOT_EXISTS -> {
                            btnRetry.text = resources.getString(R.string.label_cancel)
                            txtLoginValidatorDesc.text =
                                resources.getString(R.string.dialog_login_message)
                        }
                    }
                }
            }
        }

        binding.btnSignin.setOnClickListener(this)
        binding.btnRetry.setOnClickListener(this)
    }

    /**
     * Keeps the attaching context as the callback only when it implements the interface, and
     * clears it otherwise, so with such a host the sign-in button just dismisses.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        accessViewPagerInterface = if (context is AccessViewPagerInterface) {
            context
        } else {
            null
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropped on detach so no click after detaching reaches the old host.
        accessViewPagerInterface = null
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_signin -> {
                dismiss()
                accessViewPagerInterface?.goToSignIn()
            }
            R.id.btn_retry -> {
                dismiss()
            }
            else -> {}
        }
    }

    companion object {

        private const val ARGS_MSG_TYPE = "MSG_TYPE"
        private const val TAG = "LoginValidationBottomSheetFragment"
        private const val ARGS_MESSAGE_SSO = "MESSAGE_SSO"
        private const val ARGS_TITLE_SSO = "TITLE_SSO"

        /**
         * Mostra la view relativa ad un errore in seguito al login
         */
        fun showErrorLogin(loginMsgType: LoginMsgType, fm: FragmentManager) {

            // The fragment is built before the tag check, so it is simply discarded when a sheet
            // with TAG is already present.
            val loginValidationBottomSheetFragment = LoginValidationBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARGS_MSG_TYPE, loginMsgType)
                }
            }

            if (fm.findFragmentByTag(TAG) == null) {
                loginValidationBottomSheetFragment.show(
                    fm,
                    TAG
                )
            }
        }

        /**
         * A blank message combined with the missing type falls back to GENERIC_ERROR in
         * onViewCreated, so the sheet never shows empty text.
         */
        fun showErrorLoginSSO(title: String?, message: String, fm: FragmentManager) {

            val loginValidationBottomSheetFragment = LoginValidationBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARGS_TITLE_SSO, title)
                    putString(ARGS_MESSAGE_SSO, message)
                }
            }

            if (fm.findFragmentByTag(TAG) == null) {
                loginValidationBottomSheetFragment.show(
                    fm,
                    TAG
                )
            }
        }
    }
}
