/*
 * Shows a full-screen dialog where the user types an email address to have an email sent again.
 * Tapping the button checks the field with validateEmail and, only if that passes, hands the text
 * to AccessViewModel.resendEmail. The result comes back through the observer registered in
 * onViewCreated. Success and error each show a long toast and then dismiss the dialog, and any
 * other state is ignored. binding is set in onCreateView, so the watcher, the click listeners and
 * the observer may touch it only after that.
 */
package it.evrinex.login.ui.signin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import org.koin.androidx.viewmodel.ext.android.viewModel

import it.evrinex.login.R
import it.evrinex.login.databinding.FragmentResendEmailBinding
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.presentation.AccessViewModel
import it.evrinex.login.ui.utils.validateEmail

class ResendEmailDialogFragment : DialogFragment() {

    private lateinit var binding: FragmentResendEmailBinding

    /*
        ViewModel
     */
    private val accessViewModel by viewModel<AccessViewModel>()

    /**
    TextWatcher associated to email edit text
     */
    private val emailTextWatcher = object :
        TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Once an error is showing on the input layout, the next edit hides it. The check
            // skips the setter while no error is enabled.
            if (binding.inputResendEmail.isErrorEnabled) {
                binding.inputResendEmail.isErrorEnabled = false
            }
        }

        override fun beforeTextChanged(
            s: CharSequence?,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        override fun onTextChanged(
            s: CharSequence?,
            start: Int,
            before: Int,
            count: Int
        ) {
        }
    }

    /**
    Observer associated to ResendEmail with the following logic:
    - on success close fragment and show toast to user
    - on error close fragment and show toast to user
     */
    private val resendEmailObserver =
        Observer<ResourceState<Unit>> { resourceState ->
            when (resourceState) {
                is ResourceState.OnSuccess -> onSuccessSend()
                is ResourceState.OnError -> onErrorSend()
                else -> {
                }
            }
        }

    /**
     * Returning this style makes the dialog take FullScreenTheme instead of the default dialog
     * theme.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenTheme
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentResendEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing viewLifecycleOwner rather than the fragment ties the observer to the view's
        // lifetime, which starts here and ends before binding is replaced.
        accessViewModel.observeResendEmailLiveData(viewLifecycleOwner, resendEmailObserver)
        binding.imgHeaderSingleBack.setOnClickListener { dismiss() }
        binding.btnResendEmail.setOnClickListener { resendEmail() }
        binding.edtResendEmail.addTextChangedListener(emailTextWatcher)
    }

    private fun resendEmail() {
        // A failed validation sends nothing; what validateEmail does with the error message is
        // left to it.
        if (validateEmail(
                binding.edtResendEmail,
                binding.inputResendEmail,
                getString(R.string.login_error_email)
            )
        ) {
            // The raw field text is sent as typed, with no trimming.
            accessViewModel.resendEmail(binding.edtResendEmail.text.toString())
        }
    }

    private fun onSuccessSend() {
        Toast.makeText(
            context,
            getString(R.string.resendemail_request_send),
            Toast.LENGTH_LONG
        ).show()
        // The toast is created before dismiss so that getString still runs while the fragment is
        // attached.
        dismiss()
    }

    private fun onErrorSend() {
        Toast
            .makeText(
                context,
                getString(R.string.error_generic),
                Toast.LENGTH_LONG
            )
            .show()
        dismiss()
    }

    companion object {
        const val TAG: String = "ResendEmailDialogFragment"

        /**
        It creates a ResendEmailDialogFragment object and shows it
         */
        fun getInstance(fm: FragmentManager) {
            val dialogFragment = ResendEmailDialogFragment()
            dialogFragment.show(fm, TAG)
        }
    }
}
