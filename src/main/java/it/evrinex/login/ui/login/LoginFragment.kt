/*
 * Shows the email/password and social sign-in screen and passes each user action to
 * AccessViewModel, whose results come back through two LiveData observers. The observers are
 * registered once in onCreate and turn each result into either a host callback or an error bottom
 * sheet. The host activity is reached through LoginFragmentListener, which is captured in onAttach
 * and cleared in onDetach, so every host call is a safe call that does nothing while no host is
 * attached. The fragment also passes itself to the social login calls, and its GigyaListener
 * methods handle account conflicts and social errors by stopping the loading state.
 */
package it.evrinex.login.ui.login

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import it.evrinex.login.R
import it.evrinex.login.databinding.FragmentLoginBinding
import it.evrinex.login.domain.model.GigyaRegistrationResponse
import it.evrinex.login.domain.model.response.Login
import it.evrinex.login.presentation.AccessViewModel
import it.evrinex.login.presentation.gigya.GigyaListener
import it.evrinex.login.presentation.utils.LoginResult
import it.evrinex.login.ui.accountlinking.AccountLinkingDialogFragment
import it.evrinex.login.ui.utils.LoginMsgType
import it.evrinex.login.ui.utils.LoginValidationBottomSheetFragment
import it.evrinex.login.ui.utils.setSocialButtonContentDescription
import it.evrinex.login.ui.utils.validate
import it.evrinex.login.ui.utils.validateEmail
import it.evrinex.login.utils.ConfiguratorHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own click, editor-action and Gigya listener, so every button and both text
 * fields route into onClick and onEditorAction below.
 */
class LoginFragment : Fragment(), View.OnClickListener, GigyaListener, TextView.OnEditorActionListener {

    /**
     * Assigned in onCreateView; the text watchers and observers read it, so they rely on the view
     * having been created first.
     */
    private lateinit var binding: FragmentLoginBinding

    /**
     * Null when the host context does not implement LoginFragmentListener; every use is a safe
     * call, so those events are then dropped.
     */
    private var loginFragmentListener: LoginFragmentListener? = null

    private val userApiHelper: ConfiguratorHelper by inject()

    companion object {
        fun newInstance() = LoginFragment()
    }

    /**
     * Supplied by Koin's viewModel delegate and scoped to this fragment.
     */
    private val loginViewModel: AccessViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering in onCreate rather than onViewCreated adds the observers once per fragment
        // instance, not once per view recreation.
        observeLiveData()
    }

    private fun observeLiveData() {
        loginViewModel.observeLoginLiveData(this, loginObserver)
        loginViewModel.observeSocialLiveData(this, socialLoginObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentLoginBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setContentDescription()
    }

    private fun initViews() {
        // Null when the fragment has no context; in that case the condition below is false and the
        // Google button keeps its listener.
        val gps = context?.let { ctx ->
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx)
        }
        with(binding) {
            btnLogin.setOnClickListener(this@LoginFragment)
            btnLoginFb.setOnClickListener(this@LoginFragment)
            btnLoginTwitter.setOnClickListener(this@LoginFragment)
            // When Play Services reports anything but SUCCESS, the Google button is hidden and the
            // Apple button is constrained below the Facebook button and aligned to its edges.
            // Assigning layoutParams back applies the changed constraints.
            if (gps != null && gps != ConnectionResult.SUCCESS){
                btnLoginGoogle.visibility = View.GONE
                (btnLoginApple.layoutParams as ConstraintLayout.LayoutParams).apply {
                    topToBottom = btnLoginFb.id
                    startToStart = btnLoginFb.id
                    endToEnd = btnLoginFb.id
                }.also { constraint -> btnLoginApple.layoutParams = constraint }
            } else {
                btnLoginGoogle.setOnClickListener(this@LoginFragment)
            }
            btnLoginApple.setOnClickListener(this@LoginFragment)
            txtLoginPwdLost.setOnClickListener(this@LoginFragment)
            txtLoginHelp.setOnClickListener(this@LoginFragment)
            // Uses the device's full display width in pixels. For example, a 1080-pixel-wide
            // screen gets a 9sp Apple label, while a 1440-pixel screen keeps the size from the
            // layout.
            if (Resources.getSystem().displayMetrics.widthPixels <= 1080) {
                btnLoginApple.textSize = 9f
            }
            // The password end icon starts hidden and is shown only while the field has text (see
            // pwdTextWatcher).
            inputPwd.isEndIconVisible = false
            edtPwd.addTextChangedListener(pwdTextWatcher)
            edtPwd.setOnClickListener(this@LoginFragment)
            edtPwd.setOnEditorActionListener(this@LoginFragment)
            edtEmail.setOnClickListener(this@LoginFragment)
            edtEmail.addTextChangedListener(emailTextWatcher)
            edtEmail.setOnEditorActionListener(this@LoginFragment)
        }
    }

    /**
     * Each social button's description is built from its own visible label text, so the two stay
     * in step.
     */
    private fun setContentDescription() {
        binding.btnLoginFb.setSocialButtonContentDescription(binding.btnLoginFb.text.toString())
        binding.btnLoginTwitter.setSocialButtonContentDescription(binding.btnLoginTwitter.text.toString())
        binding.btnLoginGoogle.setSocialButtonContentDescription(binding.btnLoginGoogle.text.toString())
        binding.btnLoginApple.setSocialButtonContentDescription(binding.btnLoginApple.text.toString())
        binding.btnLogin.contentDescription = context?.resources?.getString(R.string.button_log_in_account_content_description)
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard whenever the fragment pauses, using the window token of the
        // fragment's root view.
        hideKeyboard(requireContext(), requireView())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast gives null instead of throwing when the host does not implement the
        // listener.
        loginFragmentListener = context as? LoginFragmentListener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that late LiveData or Gigya callbacks never reach a detached host.
        loginFragmentListener = null
    }

    private val pwdTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            //noop
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            //noop
        }

        override fun afterTextChanged(s: Editable?) {
            // Null or empty text gives length 0 and hides the icon; typing "a" gives length 1 and
            // shows it.
            binding.inputPwd.isEndIconVisible = (s?.length ?: 0) > 0
        }
    }

    private val emailTextWatcher =
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //noop
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //noop
            }

            override fun afterTextChanged(s: Editable?) {
                // Removes a validation error from the email field as soon as the user edits it.
                if (binding.inputEmail.isErrorEnabled) { binding.inputEmail.isErrorEnabled = false }
            }
        }


    /**
     * Each emission first sets the loading state to true only for LOADING. After that, a non-blank
     * server message takes priority over the result type. For example, NO_USER with message "x"
     * shows the SSO sheet with "x", not USER_NOT_EXISTS.
     */
    private val loginObserver = Observer<Pair<LoginResult, Login?>> { pair ->
        val result = pair.first
        val login = pair.second
        loginFragmentListener?.onLoading(result == LoginResult.LOADING)
        if (result == LoginResult.SUCCESS){
            loginFragmentListener?.onLoginSuccess()
        } else {
            // When login is null, the message is null, isNullOrBlank is true, and the branch falls
            // through to the result checks.
            if (!login?.message.isNullOrBlank()) {
                LoginValidationBottomSheetFragment.showErrorLoginSSO(
                    login?.title,
                    login?.message ?: "",
                    parentFragmentManager
                )
            } else if (result == LoginResult.ACTIVATION_REQUIRED) {
                LoginValidationBottomSheetFragment.showErrorLogin(
                    LoginMsgType.NEED_ACTIVATION,
                    parentFragmentManager
                )
            } else if (result == LoginResult.NO_USER) {
                LoginValidationBottomSheetFragment.showErrorLogin(
                    LoginMsgType.USER_NOT_EXISTS,
                    parentFragmentManager
                )
            } else if (result != LoginResult.LOADING) {
                // LOADING with no message reaches none of these branches, so it only toggles the
                // loading state.
                LoginValidationBottomSheetFragment.showErrorLogin(
                    LoginMsgType.GENERIC_ERROR,
                    parentFragmentManager
                )
            }
        }

    }

    /**
     * Unlike loginObserver, this observer ignores the third element's message; the sheet shown
     * depends only on the result.
     */
    private val socialLoginObserver =
        Observer<Triple<LoginResult, GigyaRegistrationResponse?, Login?>> {

            if (it != null) {
                loginFragmentListener?.onLoading(it.first == LoginResult.LOADING)
                when (it.first) {
                    LoginResult.SUCCESS -> {
                        loginFragmentListener?.onLoginSuccess()
                    }

                    LoginResult.NO_USER, LoginResult.COMPLETE_REGISTRATION_REQUIRED -> {
                        if (loginFragmentListener != null) {
                            // The sign-up bundle is filled from the social profile in the second
                            // element. If that element is null, every key is stored with a null
                            // value.
                            loginFragmentListener?.goToSignIn(Bundle().apply {
                                putString(
                                    "ARGS_SIGNIN_SURNAME",
                                    it.second?.lastName
                                )
                                putString(
                                    "ARGS_SIGNIN_NAME",
                                    it.second?.firstName
                                )
                                putString(
                                    "ARGS_SIGNIN_EMAIL",
                                    it.second?.email
                                )
                                putString(
                                    "ARGS_SIGNIN_SOCIAL_ID",
                                    it.second?.socialId
                                )
                                putString(
                                    "ARGS_SIGNIN_LOGIN_PROVIDER",
                                    it.second?.loginProvider
                                )
                            })
                        }
                    }

                    LoginResult.FAIL -> {
                        LoginValidationBottomSheetFragment.showErrorLogin(
                            LoginMsgType.GENERIC_ERROR,
                            parentFragmentManager
                        )
                    }

                    // Shows the same generic message as FAIL.
                    LoginResult.NO_USER_DOMAIN -> {
                        LoginValidationBottomSheetFragment.showErrorLogin(
                            LoginMsgType.GENERIC_ERROR,
                            parentFragmentManager
                        )
                    }

                    LoginResult.ACTIVATION_REQUIRED -> {
                        LoginValidationBottomSheetFragment.showErrorLogin(
                            LoginMsgType.NEED_ACTIVATION,
                            parentFragmentManager
                        )
                    }

                    // Results not listed, such as LOADING, do nothing beyond the loading toggle
                    // above.
                    LoginResult.CANCELED -> { loginFragmentListener?.onLoginCancelled() }
                    else -> {}
                }
            }
        }

    /**
     * A flags value of 0 hides the keyboard with no extra conditions.
     */
    private fun hideKeyboard(context: Context, view: View) {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            view.windowToken,
            0
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_login -> {
                // The && short-circuits, so the password is validated only after the email passes,
                // and login starts only when both pass.
                if (validateEmail(binding.edtEmail, binding.inputEmail, getString(R.string.login_error_email))
                        && validate(binding.edtPwd, binding.inputPwd, getString(R.string.login_error))
                ) {
                    loginViewModel.login(
                        binding.edtEmail.text.toString(),
                        binding.edtPwd.text.toString()
                    )
                }
            }
            // These provider strings are passed to the view model unchanged, with the fragment as
            // the callback listener.
            R.id.btn_login_fb -> loginViewModel.getDataFromSocial("facebook", this)
            R.id.btn_login_twitter -> loginViewModel.getDataFromSocial("twitter", this)
            R.id.btn_login_google -> loginViewModel.getDataFromSocial("google", this)
            R.id.btn_login_apple -> loginViewModel.getDataFromSocial("apple", this)
            R.id.txt_login_pwdLost -> loginFragmentListener?.openLostPassword()
            // The help URL comes from ConfiguratorHelper; opening it is left to the host.
            R.id.txt_login_help -> loginFragmentListener?.openWebPage(userApiHelper.getWebViewLoginUrl().fullUrl)
            // Tapping either field clears its own error state.
            R.id.edt_email -> binding.inputEmail.isErrorEnabled = false
            R.id.edt_pwd -> binding.inputPwd.isErrorEnabled = false
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?) : Boolean{
        return when (v?.id) {
            // The keyboard action on the password (an Enter key on its key down only) goes through
            // the same validation and login path as tapping the login button.
            R.id.edt_pwd -> {if (event?.action != KeyEvent.ACTION_UP) binding.btnLogin.performClick(); true}
            // Moves focus from email to password; returning true consumes the action, while any
            // other view returns false so the system handles it.
            R.id.edt_email -> { v.clearFocus(); binding.edtPwd.requestFocus(); true }
            else -> false
        }
    }

    /**
     * Stops the loading state before handing the resolver to the account-linking dialog.
     */
    override fun onConflictAccount(accountsResolver: ILinkAccountsResolver) {
        loginFragmentListener?.onLoading(false)
        AccountLinkingDialogFragment.getInstance(parentFragmentManager, accountsResolver)
    }

    /**
     * Ends the loading state and reports the social login failure with a short toast.
     */
    override fun onGigyaError() {
        loginFragmentListener?.onLoading(false)
        Toast.makeText(context, getString(R.string.error_logn_gigya_social), Toast.LENGTH_SHORT).show()
    }

    /**
     * Contract the host activity implements; the fragment leaves navigation, the loading display
     * and opening pages to it.
     */
    interface LoginFragmentListener {
        fun onLoading(show: Boolean)
        fun onLoginSuccess()
        fun openLostPassword()
        fun goToSignIn(signInParams: Bundle)
        fun openWebPage(url: String)
        fun onLoginCancelled()
    }
}
