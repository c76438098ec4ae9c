/*
 * Runs the login screen, covering email/password login and social-provider login, and shows each
 * outcome as navigation or an error bottom sheet. onCreate subscribes to the view model's loading
 * state and to the LoginViewModel.loginResult stream shared through the class. onViewCreated wires
 * this fragment in as the click, touch and key listener for the buttons and the two input fields.
 * A form login observes the LiveData returned by viewModel.login, while social results arrive
 * through socialLoginObserver, which resets the shared stream after handling. The loading overlay
 * is toggled from the view model state, and onResume and onPause start and cancel a delayed check
 * that hides an overlay left visible.
 */
package it.evrinex.ui.access.login

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer

import com.gigya.android.sdk.account.models.GigyaAccount
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.crashlytics.internal.common.CommonUtils

import it.evrinex.R
import it.evrinex.analytics.caldalin.CaldalinFacade
import it.evrinex.ui.access.AccessViewPagerInterface
import it.evrinex.ui.access.accountlinking.AccountLinkingDialogFragment
import it.evrinex.ui.common.BaseFragment
import it.evrinex.ui.common.DataState
import it.evrinex.ui.common.DataStateStatus
import it.evrinex.ui.common.LoadingInterface
import it.evrinex.ui.dialog.LoginMsgType
import it.evrinex.ui.dialog.LoginValidationBottomSheetFragment
import it.evrinex.ui.main.MainActivity
import it.evrinex.user.LoginResult
import it.evrinex.user.UserProfile
import it.evrinex.user.extensions.OnLinkingAccountsInterface
import it.evrinex.utils.extensions.validate
import it.evrinex.utils.extensions.validateEmail

import org.koin.android.ext.android.inject
import org.koin.android.viewmodel.ext.android.viewModel

/**
 * The fragment is itself the listener for clicks, touches and keys, so each callback dispatches on
 * the view id. It is also handed to loginSocial as the OnLinkingAccountsInterface.
 */
class LoginFragment : BaseFragment(), View.OnClickListener, View.OnTouchListener, LoadingInterface,
    View.OnKeyListener, OnLinkingAccountsInterface {

    /**
     * Stays null when the parent fragment does not implement AccessViewPagerInterface, and then
     * the NO_USER social result does nothing.
     */
    private var accessViewPagerInterface: AccessViewPagerInterface? = null

    companion object {
        /**
         * Arguments are set to an empty Bundle, so the fragment reads nothing from them.
         */
        fun newInstance(): LoginFragment {
            val fragment = LoginFragment()

            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    private val viewModel: LoginViewModel by viewModel()
    private val userProfile: UserProfile by inject()
    private val caldalinFacade: CaldalinFacade by inject()

    /**
     * Posts checkLoadingStatus after a delay. onPause removes that callback so it cannot fire
     * while the fragment is paused.
     */
    private val mHandler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //init live data
        viewModel.getViewModelState().observe(this, modelViewStateObserver)
        // Both observers use the fragment, not the view, as lifecycle owner. loginResult is read
        // through the class, so a result posted before this fragment exists is still delivered
        // here.
        LoginViewModel.loginResult.observe(this, socialLoginObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //init listener click


        val displayMetrics = DisplayMetrics()
        // Fills widthPixels for the check below. If there is no activity, the metrics are never
        // filled and the check still sees a width of zero.
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        view.findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(this)

        view.findViewById<AppCompatButton>(R.id.btn_login_fb).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.btn_login_twitter).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.btn_login_google).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.btn_login_apple).setOnClickListener(this)
        view.findViewById<AppCompatButton>(R.id.btn_login_huawei).setOnClickListener(this)

        view.findViewById<AppCompatTextView>(R.id.txt_login_pwdLost).setOnClickListener(this)
        view.findViewById<AppCompatTextView>(R.id.txt_login_help).setOnClickListener(this)
        // shrink the apple button text on low resolution devices
        if (displayMetrics.widthPixels <= 1080) {
            // For example, a width of 1080 or less sets the text to 9sp, while a width of 1440
            // keeps the layout's size.
            view.findViewById<AppCompatButton>(R.id.btn_login_apple).textSize = 9f
        }

        // The password end icon starts hidden, and pwdTextWatcher shows it once the field has
        // text.
        view.findViewById<TextInputLayout>(R.id.input_pwd).isEndIconVisible = false


        view.findViewById<TextInputEditText>(R.id.edt_pwd).addTextChangedListener(pwdTextWatcher)
        view.findViewById<TextInputEditText>(R.id.edt_pwd).setOnTouchListener(this)
        view.findViewById<TextInputEditText>(R.id.edt_pwd).setOnKeyListener(this)
        view.findViewById<TextInputEditText>(R.id.edt_email).setOnTouchListener(this)
        view.findViewById<TextInputEditText>(R.id.edt_email).addTextChangedListener(emailTextWatcher)

        // Resolved on each view creation from the parent fragment with a safe cast, so a parent of
        // another type leaves it null.
        accessViewPagerInterface = parentFragment as? AccessViewPagerInterface


    }

    override fun onResume() {
        super.onResume()
        // if loading status bar is visible do a check after 1 sec. if it is visibile hide it
        val loadingLayout = view?.findViewById<ConstraintLayout>(R.id.root_loadingCentralBlocking_white)
        if (loadingLayout != null && loadingLayout.visibility == View.VISIBLE) {
            // For example, if the overlay is still visible on resume, checkLoadingStatus runs 1000
            // ms later and decides whether to hide it.
            mHandler.postDelayed(checkLoadingStatus,1000)
        }
    }

    private val pwdTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null or empty text gives length 0 and hides the icon. One typed character makes it
            // visible.
            view?.findViewById<TextInputLayout>(R.id.input_pwd)?.isEndIconVisible = (s?.length ?: 0) > 0
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    private val emailTextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Any edit to the email clears an error set earlier by validateEmail, so the message
            // disappears as soon as the user corrects the address.
            if (view?.findViewById<TextInputLayout>(R.id.input_email)?.isErrorEnabled!!) {
                view?.findViewById<TextInputLayout>(R.id.input_email)?.isErrorEnabled = false
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    override fun onPause() {
        // Cancels the delayed check before pausing, so it never touches the view after the user
        // has left.
        mHandler.removeCallbacks(this.checkLoadingStatus)
        super.onPause()
        val currentActivity: MainActivity? = context as MainActivity
        // Hides the soft keyboard using the activity's decor view.
        context?.let { CommonUtils.hideKeyboard(it, currentActivity!!.window.decorView) }
        // When a logged-in user leaves the screen and the analytics user data is not yet
        // initialized, it is filled from the selected user. Nothing happens if no user is
        // selected.
        if (userProfile.isLogged() && !caldalinFacade.isUserDataInitialized()) {
            userProfile.getSelectedUser()?.let {
                caldalinFacade.initUserData(
                    it.ua,
                    it.gender,
                    it.bday,
                    it.personalizzazione
                )
            }
        }

    }

    private val checkLoadingStatus = object : Runnable {
        override fun run() {
            val loadingLayout = view?.findViewById<ConstraintLayout>(R.id.root_loadingCentralBlocking_white)
            // The overlay is hidden only when no login is pending, so an in-flight login keeps it
            // visible. If the user is already logged in, the flow goes back.
            if (loadingLayout != null && loadingLayout.visibility == View.VISIBLE && !viewModel.loginInPending) {
                hideAllLoading()
                if(userProfile.isLogged()) {
                    flowManager.back()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_login_fb -> {
                // Each social button passes a provider string to loginSocial, for example
                // "oidc-huawei" for the Huawei button. The result comes back through
                // socialLoginObserver rather than a return value.
                viewModel.loginSocial("facebook", this)
            }
            R.id.btn_login_twitter -> {
                viewModel.loginSocial("twitter", this)
            }
            R.id.btn_login_google -> {
                viewModel.loginSocial("google", this)
            }
            R.id.btn_login_apple -> {
                viewModel.loginSocial("apple", this)
            }
            R.id.btn_login_huawei -> {
                viewModel.loginSocial("oidc-huawei", this)
            }
            R.id.btn_login -> {

                // validateEmail and validate each get the field, its layout and an error string.
                // The password is checked only after the email passes, and login starts only when
                // both return true.
                if (validateEmail(
                        requireView().findViewById<TextInputEditText>(R.id.edt_email),
                        requireView().findViewById<TextInputLayout>(R.id.input_email),
                        getString(R.string.login_error_email)

                    )
                ) {
                    if (validate(
                            requireView().findViewById<TextInputEditText>(R.id.edt_pwd),
                            requireView().findViewById<TextInputLayout>(R.id.input_pwd),
                            getString(R.string.login_error)
                        )
                    ) {
                        // login returns a LiveData of a pair. When first is true, backAfterLogin
                        // runs. Otherwise second is compared with toString() of the LoginResult
                        // constants to choose the bottom sheet, and any unmatched string shows the
                        // generic error.
                        viewModel.login(
                            requireView().findViewById<TextInputEditText>(R.id.edt_email).text.toString(),
                            requireView().findViewById<TextInputEditText>(R.id.edt_pwd).text.toString()
                        )
                            .observe(this, Observer { pair ->
                                if (pair.first) {
                                    flowManager.backAfterLogin(activity)
                                } else {
                                    if (pair.second == LoginResult.ACTIVATION_REQUIRED.toString()) {
                                        LoginValidationBottomSheetFragment.showErroLogin(
                                            LoginMsgType.NEED_ACTIVATION,
                                            parentFragmentManager

                                        )

                                    } else if (pair.second == LoginResult.NO_USER.toString()) {
                                        LoginValidationBottomSheetFragment.showErroLogin(
                                            LoginMsgType.USER_NOT_EXISTS,
                                            parentFragmentManager

                                        )
                                    } else {
                                        LoginValidationBottomSheetFragment.showErroLogin(
                                            LoginMsgType.GENERIC_ERROR,
                                            parentFragmentManager

                                        )
                                    }
                                }
                            })
                    }
                }
            }
            R.id.txt_login_pwdLost -> {
                flowManager.openLostPassword()
            }
            R.id.txt_login_help -> {
                // The help link is observed when the link is tapped. Support opens only for a
                // non-null, non-empty link while a context is attached.
                viewModel.helpLink.observe(this, Observer { helpLink ->
                    if (helpLink != null && helpLink.isNotEmpty()) {
                        context?.let {
                            flowManager.openSupport(
                                it,
                                childFragmentManager,
                                helpLink
                            )
                        }
                    }

                })
            }

        }
    }

    override fun onTouch(v: View?, motionEvent: MotionEvent?): Boolean {
        when (v?.id) {
            R.id.edt_email -> {
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    // On ACTION_DOWN in the email field, any shown error is cleared before the
                    // user edits.
                    if (view?.findViewById<TextInputLayout>(R.id.input_email)?.isErrorEnabled!!) {
                        view?.findViewById<TextInputLayout>(R.id.input_email)?.isErrorEnabled = false
                    }
                }
            }
            R.id.edt_pwd -> {
                if (motionEvent?.action == MotionEvent.ACTION_DOWN) {
                    if (view?.findViewById<TextInputLayout>(R.id.input_pwd)?.isErrorEnabled!!) {
                        view?.findViewById<TextInputLayout>(R.id.input_pwd)?.isErrorEnabled = false
                    }
                }
            }
        }
        // Returning false leaves the touch unconsumed, so the field still takes focus and places
        // the cursor as usual.
        return false

    }

    override fun onKey(view: View?, keycode: Int, keyEvent: KeyEvent?): Boolean {
        // Consumes every Enter event and clicks the login button on key down, so the password
        // field never receives that key; all other keys pass through.
        if (keycode == KeyEvent.KEYCODE_ENTER) {
            if (keyEvent?.action == KeyEvent.ACTION_DOWN) {
                requireView().findViewById<AppCompatButton>(R.id.btn_login).performClick()
            }
            return true
        } else {
            return false
        }
    }

    /**
     * Maps each social login result to an action. SUCCESS navigates back, CANCELED and
     * PRIVACY_DOMAIN_REQUIRED do nothing, NO_USER switches to the sign-in tab with the account,
     * and any unlisted result shows the generic error.
     */
    private val socialLoginObserver = Observer<Pair<LoginResult, GigyaAccount?>> {
        it?.let {
            when (it.first) {
                LoginResult.SUCCESS -> {
                    flowManager.backAfterLogin(activity)
                }
                LoginResult.CANCELED -> {
                    //ignore
                }
                LoginResult.ACTIVATION_REQUIRED -> {
                    // Only this branch passes the account to the bottom sheet, so activation can
                    // continue for that account.
                    LoginValidationBottomSheetFragment.showErroLogin(
                        LoginMsgType.NEED_ACTIVATION,
                        parentFragmentManager,
                        it.second//pass gigya account to activation
                    )
                }
                LoginResult.NO_USER_DOMAIN -> {
                    LoginValidationBottomSheetFragment.showErroLogin(
                        LoginMsgType.GENERIC_ERROR,
                        parentFragmentManager

                    )
                }
                LoginResult.FAIL -> {
                    LoginValidationBottomSheetFragment.showErroLogin(
                        LoginMsgType.GENERIC_ERROR,
                        parentFragmentManager
                    )
                }
                LoginResult.PRIVACY_DOMAIN_REQUIRED -> {
                    //ignore
                }
                LoginResult.NO_USER -> {
                    // get to signin view from email/password tab if it exists
                    accessViewPagerInterface?.goToSignIn(it.second)

                }
                else -> {
                    LoginValidationBottomSheetFragment.showErroLogin(
                        LoginMsgType.GENERIC_ERROR,
                        parentFragmentManager
                    )
                }
            }
            // Runs after every non-null result, ignored ones included, so the shared result is not
            // handled again on a later subscription.
            LoginViewModel.reset()
        }

    }


    override fun showCentralLoading(isLoading: Boolean) {
        // requireView means this throws if the fragment has no view at the time it is called.
        requireView().findViewById<ConstraintLayout>(R.id.root_loadingCentralBlocking_white).visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * Bottom loading is not shown on this screen, so calls here have no effect.
     */
    override fun showBottomLoading(isLoading: Boolean) {
    }

    /**
     * Hides the overlay unconditionally. checkLoadingStatus uses this when no login is pending.
     */
    override fun hideAllLoading() {
        requireView().findViewById<ConstraintLayout>(R.id.root_loadingCentralBlocking_white).visibility = View.GONE
    }

    /**
     * LOADING shows the central overlay, while LOADING_ERROR and LOADING_COMPLETE hide it. Each
     * call goes through the inherited loading reference and is skipped when that is null.
     */
    private val modelViewStateObserver = Observer<DataState> {
        it?.let {
            when (it.status) {
                DataStateStatus.LOADING -> {
                    loading?.showCentralLoading(true)
                }
                DataStateStatus.LOADING_ERROR -> {
                    loading?.showCentralLoading(false)
                }
                DataStateStatus.LOADING_COMPLETE -> {
                    loading?.showCentralLoading(false)
                }
            }
        }
    }

    /************************************************
     * implemented methods of OnLinkingAccountsInterface
     * **********************************************
     */
    override fun onLinkingAccounts() {
        // Called back during social login account linking, and opens the linking dialog on the
        // parent fragment manager.
        AccountLinkingDialogFragment.getInstance(parentFragmentManager)
    }
}
