/*
 * Hosts the login and registration screens in a two-page pager whose tabs take their labels from a
 * string array, and opens on the page named in the launching intent. The fragments call back into
 * the activity to switch pages, open links, show dialogs and toggle a loading overlay. The
 * sign-in, login and banner success paths set RESULT_OK and finish with a slide-down animation,
 * while the close button and back press report RESULT_CANCELED. After login, a consent check in
 * the view model decides whether a profiled-ads sheet must be dismissed before the activity
 * closes.
 */
package it.evrinex.login.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.tabs.TabLayoutMediator

import it.evrinex.login.R
import it.evrinex.login.databinding.ActivityAccessBinding
import it.evrinex.login.presentation.AdvProfiledViewModel
import it.evrinex.login.ui.login.LoginFragment
import it.evrinex.login.ui.login.LostPasswordDialogFragment
import it.evrinex.login.ui.signin.ResendEmailDialogFragment
import it.evrinex.login.ui.signin.SignInFragment
import it.evrinex.login.ui.utils.GenericWhiteBottomSheetFragment
import it.evrinex.login.ui.utils.LoginValidationBottomSheetFragment
import it.evrinex.login.ui.utils.ProfiledAdvBottomSheetFragment
import it.evrinex.login.ui.utils.isBrowserInstalled
import it.evrinex.login.ui.utils.removeUrlPrefix

import org.koin.androidx.viewmodel.ext.android.viewModel

class AccessActivity: AppCompatActivity(),
    LoginValidationBottomSheetFragment.AccessViewPagerInterface,
    SignInFragment.SignInFragmentListener,
    LoginFragment.LoginFragmentListener,
    ProfiledAdvBottomSheetFragment.ProfiledAdvBottomSheetInterface {

    private val advProfiledViewModel: AdvProfiledViewModel by viewModel()

    private lateinit var binding: ActivityAccessBinding
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var accessAdapter: AccessAdapter? = null

    companion object {
        const val TAG = "AccessActivity"
        private const val FRAGMENT_TYPE = "FRAGMENT_TYPE"

        const val RESULT_CODE = "RESULT_CODE"
        const val LOGIN_INFO = "LOGIN_INFO"
        const val ARGS_SIGNIN_NAME = "ARGS_SIGNIN_NAME"
        const val ARGS_SIGNIN_SURNAME = "ARGS_SIGNIN_SURNAME"
        const val ARGS_SIGNIN_EMAIL = "ARGS_SIGNIN_EMAIL"
        const val ARGS_SIGNIN_SOCIAL_ID = "ARGS_SIGNIN_SOCIAL_ID"
        const val ARGS_SIGNIN_LOGIN_PROVIDER = "ARGS_SIGNIN_LOGIN_PROVIDER"

        enum class FragmentType {
            LOGIN, REGISTRATION
        }

        /**
         * The page choice travels as the enum's name string, which setViews compares against
         * FragmentType.LOGIN.name to pick the starting page.
         */
        fun newInstance(context: Context, fragmentType: FragmentType): Intent =
            Intent(context, AccessActivity::class.java).apply {
                putExtra(FRAGMENT_TYPE, fragmentType.name)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccessBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setViews()
    }

    private fun setViews() {
        // Swiping is turned off, so the page changes only through the setCurrentItem calls in this
        // activity.
        binding.vpAccess.isUserInputEnabled = false
        accessAdapter = AccessAdapter(this)
        binding.vpAccess.adapter = accessAdapter
        // The mediator is only built here; onResume attaches it and onPause detaches it, so the
        // tabs are linked to the pager only while the activity is in the foreground.
        tabLayoutMediator = TabLayoutMediator(
            binding.tabAccess,
            binding.vpAccess
        ) { tab, position -> tab.text = resources.getStringArray(R.array.tab_access)[position] }

        // Any extra other than LOGIN's name selects page 1, including a missing extra. For
        // example, an intent built without newInstance opens the registration page.
        binding.vpAccess.setCurrentItem(if (intent.getStringExtra(FRAGMENT_TYPE) == FragmentType.LOGIN.name) 0 else 1, false)

        binding.closeButton.setOnClickListener {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    override fun onResume() {
        tabLayoutMediator?.attach()
        super.onResume()
    }

    override fun onPause() {
        tabLayoutMediator?.detach()
        super.onPause()
    }

    override fun goToSignIn() {
        binding.vpAccess.setCurrentItem(1)
    }

    /**
     * An empty url shows a generic error toast. A non-empty url opens in a browser when one is
     * installed for it; otherwise an alert sheet shows the url as returned by removeUrlPrefix.
     */
    override fun openWebPage(url: String) {
        if (url.isNotEmpty()) {
            if (applicationContext.isBrowserInstalled(url)) {
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse(url)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
            } else {
                GenericWhiteBottomSheetFragment.getInstance(
                    title = getString(R.string.dialog_alert_title),
                    desc = getString(R.string.dialog_browser_validator, url.removeUrlPrefix()),
                    button = getString(R.string.dialog_alert_button)
                ).let { dialog ->
                    dialog.show(supportFragmentManager, dialog.tag)
                }
            }
        } else
            Toast.makeText(this, getString(R.string.error_generic), Toast.LENGTH_LONG).show()
    }

    override fun signInSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    override fun openResendMail() {
        ResendEmailDialogFragment.getInstance(supportFragmentManager)
    }

    override fun onLoginSuccess() {
        // The consent check's answer shows the profiled-ads banner, whose dismissal finishes the
        // activity, or finishes it with RESULT_OK at once.
        advProfiledViewModel.observeShowBannerLiveData(this) { showBanner ->
            if (showBanner) ProfiledAdvBottomSheetFragment.showProfiledAdvBanner(advProfiledViewModel.getBannerMessage(), supportFragmentManager)
            else closeActivityOnLoginSuccess()
        }
        advProfiledViewModel.checkPubblicitaProfilataIsAccepted()
    }

    private fun closeActivityOnLoginSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
        overridePendingTransition(0, R.anim.slide_out_down)
    }

    /**
     * Only the result is set and the activity stays open, so the user can try again; a later
     * success overwrites this result.
     */
    override fun onLoginCancelled() {
        setResult(Activity.RESULT_CANCELED)
    }

    override fun openLostPassword() {
        LostPasswordDialogFragment.getInstance(supportFragmentManager)
    }

    /**
     * Besides moving to page 1, the bundle is handed to the adapter so that the sign-in page can
     * receive it.
     */
    override fun goToSignIn(bundle: Bundle) {
        binding.vpAccess.setCurrentItem(1)
        accessAdapter?.setSignInBundle(bundle)
    }

    /**
     * GONE rather than INVISIBLE, so the hidden overlay takes no space in the layout.
     */
    override fun onLoading(show: Boolean) {
        binding.loadingLayer.visibility = if(show) View.VISIBLE else View.GONE
    }

    /**
     * Dismissing the banner ends the flow in the same way as the no-banner case, returning
     * RESULT_OK.
     */
    override fun closeProfiledAdvBanner() {
        closeActivityOnLoginSuccess()
    }

    override fun saveUserConsent(arePersonalAdvEnabled: Boolean) {
        advProfiledViewModel.saveUserConsent(arePersonalAdvEnabled)
    }

    /**
     * The user always leaves with RESULT_CANCELED, even after a login success that is still
     * waiting for the consent answer, because super is not called.
     */
    override fun onBackPressed() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        overridePendingTransition(0, R.anim.slide_out_down)
    }
}
