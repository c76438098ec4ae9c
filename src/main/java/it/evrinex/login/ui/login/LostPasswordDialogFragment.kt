/*
 * Shows a full-screen dialog where the user enters an email to request a password reset. Pressing
 * the send button validates the field and, if it passes, sends the address to AccessViewModel. The
 * view model's lost-password LiveData then decides the outcome. Success shows a toast. An
 * OnErrorLP result has its error body parsed with Gson into a LostPassword, which is shown in a
 * bottom sheet, and any other OnError shows a toast. Every one of these three outcomes dismisses
 * the dialog.
 */
package it.evrinex.login.ui.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.google.gson.Gson

import it.evrinex.login.R
import it.evrinex.login.databinding.FragmentLostPasswordBinding
import it.evrinex.login.domain.model.response.LostPassword
import it.evrinex.login.domain.utils.ResourceState
import it.evrinex.login.presentation.AccessViewModel
import it.evrinex.login.ui.utils.LoginValidationBottomSheetFragment
import it.evrinex.login.ui.utils.validateEmail

import java.io.Reader

import okhttp3.ResponseBody

import org.koin.androidx.viewmodel.ext.android.viewModel

class LostPasswordDialogFragment : DialogFragment() {

    /**
     * Assigned in onCreateView, so the watcher and click listeners below may only run after the
     * view has been inflated.
     */
    private lateinit var binding: FragmentLostPasswordBinding
    private val accessViewModel: AccessViewModel by viewModel()

    override fun getTheme(): Int {
        return R.style.FullScreenTheme
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLostPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to viewLifecycleOwner, so the observer is removed together with the view rather
        // than with the fragment.
        accessViewModel.observeLostPasswordLiveData(viewLifecycleOwner, lostPassObserver)

        binding.imgHeaderSingleBack.setOnClickListener {
            dismiss()
        }

        binding.btnSendEmail.setOnClickListener { sendEmail() }

        // Clears any error that validateEmail set, as soon as the user edits the text.
        binding.edtSendEmail.addTextChangedListener(emailTextWatcher)
    }

    private val emailTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (binding.inputSendEmail.isErrorEnabled) {
                binding.inputSendEmail.isErrorEnabled = false
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    private fun sendEmail() {
        // The request is sent only when validateEmail returns true; otherwise the field shows the
        // login_error_email message.
        if (validateEmail(
                binding.edtSendEmail,
                binding.inputSendEmail,
                getString(R.string.login_error_email)
            )
        ) {
            accessViewModel.lostPassword(binding.edtSendEmail.text.toString())
        }
    }

    /**
     * States that match none of the three checks, such as a loading state if one exists, leave the
     * dialog unchanged.
     */
    private val lostPassObserver = Observer<ResourceState<ResponseBody>> {
        if (it is ResourceState.OnSuccess<*>)
            onSuccessSend()
        else if (it is ResourceState.OnErrorLP)
            onErrorSend(null, it)
        else if (it is ResourceState.OnError)
            onErrorSend(getString(R.string.login_pwd_recovered_fail), null)
    }

    private fun onSuccessSend() {
        Toast.makeText(context, getString(R.string.login_pwd_recovered), Toast.LENGTH_LONG).show()
        dismiss()
    }

    private fun onErrorSend(message: String?, errorResource: ResourceState.OnErrorLP?) {
        if (errorResource != null) {
            val charStream = errorResource.errorBody?.charStream()
            // A null parse result, whether from an absent body or a parse failure, falls through
            // to the generic failure toast.
            setLostPasswordErrorMessage(charStream)?.let {
                val titleDialog = it.title
                // A missing server message becomes an empty body, so the bottom sheet is still
                // shown with just the title.
                val bodyDialog = it.message ?: ""
                LoginValidationBottomSheetFragment.showErrorLoginSSO(
                    titleDialog,
                    bodyDialog,
                    parentFragmentManager
                )
            }?: run {
                Toast.makeText(context, getString(R.string.login_pwd_recovered_fail), Toast.LENGTH_LONG).show()
            }
        } else {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
        // Runs after both branches, so the dialog closes on every error it handles.
        dismiss()
    }

    /**
     * Catches any parse exception and logs it with LOG_TAG, then returns null so the caller can
     * fall back.
     */
    private fun setLostPasswordErrorMessage(charStream: Reader?): LostPassword? {
        return try {
            Gson().fromJson(charStream, LostPassword::class.java)
        } catch (e:Exception) {
            Log.e(LOG_TAG, "Error Gson Parse : ${e.message}")
            e.printStackTrace()
            null
        }
    }

    companion object {
        const val LOG_TAG = "LostPassDialog"
        const val TAG = "LostPasswordDialogFragment"
        /**
         * Crea e mostra la dialog fragment
         *
         * @param fm: FragmentManager per mostrare la dialog
         */
        fun getInstance(fm: FragmentManager) {
            // Creates a fresh instance on each call and shows it under TAG.
            LostPasswordDialogFragment().apply {
                show(fm, TAG)
            }
        }
    }
}
