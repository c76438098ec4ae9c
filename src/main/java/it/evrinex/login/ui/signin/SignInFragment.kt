/*
 * Presents a registration form and turns it into an account, either from manual entry or prefilled
 * from a social provider's data. Setup runs in onViewCreated: restoreInstanceState picks the
 * privacy checkbox drawable, then initViews wires the click, editor-action, text-watcher and link
 * listeners and, when newInstance received a bundle, prefills and locks fields from it. Tapping
 * the submit button runs every field validator, scrolls to the first failure and, only when all
 * pass, hands the values to AccessViewModel.registration. Results return through two LiveData
 * observers registered in onCreate, which drive the host's loading indicator, the inline success
 * panel, error sheets or a social prefill, and reach the host Activity through
 * SignInFragmentListener.
 */
package it.evrinex.login.ui.signin

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.ListPopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import it.evrinex.login.R
import it.evrinex.login.databinding.FragmentSigninBinding
import it.evrinex.login.domain.model.GigyaRegistrationResponse
import it.evrinex.login.domain.model.response.Login
import it.evrinex.login.domain.model.response.Registration
import it.evrinex.login.presentation.AccessViewModel
import it.evrinex.login.presentation.gigya.GigyaListener
import it.evrinex.login.presentation.utils.LoginResult
import it.evrinex.login.presentation.utils.RegistrationResult
import it.evrinex.login.ui.AccessActivity.Companion.ARGS_SIGNIN_EMAIL
import it.evrinex.login.ui.AccessActivity.Companion.ARGS_SIGNIN_LOGIN_PROVIDER
import it.evrinex.login.ui.AccessActivity.Companion.ARGS_SIGNIN_NAME
import it.evrinex.login.ui.AccessActivity.Companion.ARGS_SIGNIN_SOCIAL_ID
import it.evrinex.login.ui.AccessActivity.Companion.ARGS_SIGNIN_SURNAME
import it.evrinex.login.ui.accountlinking.AccountLinkingDialogFragment
import it.evrinex.login.ui.utils.LoginMsgType
import it.evrinex.login.ui.utils.LoginValidationBottomSheetFragment
import it.evrinex.login.ui.utils.getRandomPasswordString
import it.evrinex.login.ui.utils.spanTextClickable
import it.evrinex.login.ui.utils.setSocialButtonContentDescription
import it.evrinex.login.ui.utils.validate
import it.evrinex.login.ui.utils.validateEmail
import it.evrinex.login.ui.utils.validateEmailPswMatch
import it.evrinex.login.ui.utils.validateAlphanumeric
import it.evrinex.login.ui.utils.validateAlphanumericWithAlertDialog
import it.evrinex.login.ui.utils.validateCheckBox
import it.evrinex.login.utils.ConfiguratorHelper
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The fragment is its own click, editor-action, date-dialog and Gigya listener, so the callbacks
 * further down dispatch on the view id or receive results directly instead of using separate
 * lambdas per view.
 */
class SignInFragment : Fragment(), View.OnClickListener, DateDialogBottomSheetFragment.DateDialogInterface,
    GigyaListener, TextView.OnEditorActionListener {

    /**
     * Assigned in onCreateView, so any code that reads it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSigninBinding
    /**
     * Set only by newInstance and held in a plain field rather than the fragment arguments, so a
     * fragment rebuilt by the system from saved state starts with null here and performs no social
     * prefill.
     */
    private var bundleSignIn: Bundle? = null
    /**
     * Koin resolves it lazily on first access; it supplies the web page URLs and the password
     * policy used by the validators.
     */
    private val userApiHelper: ConfiguratorHelper by inject()
    private val accessViewModel: AccessViewModel by viewModel<AccessViewModel>()
    /**
     * Kept so that a tap while the list is already showing returns early instead of stacking a
     * second popup; a fresh instance replaces it each time the list is opened.
     */
    private var genderPopupWindow: ListPopupWindow? = null
    /**
     * Non-null only between onAttach and onDetach, and only when the host implements the
     * interface; every use goes through ?., so events are silently dropped otherwise.
     */
    private var signInFragmentListener: SignInFragmentListener? = null

    companion object {

        /**
         * The bundle may be null, which gives a plain manual registration with no prefilled
         * fields.
         */
        fun newInstance(bundleSignIn: Bundle?) = SignInFragment().apply { this.bundleSignIn = bundleSignIn }
    }

    /**
     * Host-side callbacks: open a URL, show or hide a loading indicator, open the resend-mail
     * screen, and continue after a successful registration.
     */
    interface SignInFragmentListener {
        fun openWebPage(url: String)
        fun onLoading(show: Boolean)
        fun openResendMail()
        fun signInSuccess()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both observers are registered once per fragment instance here rather than per view, with
        // the fragment itself as owner.
        accessViewModel.observeRegistrationLiveData(this, registrationObserver)
        accessViewModel.observeSocialLiveData(this, socialObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without the container; the FragmentManager attaches the returned root view
        // itself.
        binding = FragmentSigninBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews: only the drawable is chosen from the saved flag here, while
        // initViews then forces the checkbox to checked regardless of it.
        restoreInstanceState(savedInstanceState)
        initViews()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Keyed by the checkbox view id as a string; restoreInstanceState reads the same key back.
        outState.putBoolean(binding.signinCheckPrivacy.id.toString(), binding.signinCheckPrivacy.isChecked)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? leaves the listener null instead of throwing when the host does not implement
        // SignInFragmentListener.
        signInFragmentListener = context as? SignInFragmentListener
    }

    override fun onDetach() {
        super.onDetach()
        signInFragmentListener = null
    }

    private fun initViews(){
        // Uses the whole display's width in pixels from Resources.getSystem(), not this window's;
        // at 1080 px or narrower the Apple button text drops to 9 sp, the unit setTextSize(Float)
        // uses.
        if (Resources.getSystem().displayMetrics.widthPixels <= 1080) {
            binding.btnSignInApple.setTextSize(9F)//small font for apple id button
        }
        // Runs before setEditTexts attaches the checkbox's change listener, so this initial check
        // does not trigger the drawable switch in that listener.
        view?.findViewById<CheckBox>(R.id.signin_checkPrivacy)?.isChecked = true
        setOnClickListeners()
        setSpannableTexts()
        setEditTexts()
        // Runs after setEditTexts, so the prefilled text written into the email and password
        // fields passes through emailtw and pswtw.
        setSignInArgument()
        // Runs last so the descriptions are built from the final button texts and from the
        // spannable checkbox texts set earlier.
        setContentDescription()
    }

    private fun setSignInArgument() {
        // Missing keys become "", so the response built here holds empty strings rather than
        // nulls; the values are passed positionally as name, surname, email, social id and login
        // provider.
        bundleSignIn?.let {
            val gigyaRegistrationResponse = GigyaRegistrationResponse(
                it.getString(ARGS_SIGNIN_NAME, ""),
                it.getString(ARGS_SIGNIN_SURNAME, ""),
                it.getString(ARGS_SIGNIN_EMAIL, ""),
                it.getString(ARGS_SIGNIN_SOCIAL_ID, ""),
                it.getString(ARGS_SIGNIN_LOGIN_PROVIDER, ""))
            // The form is prefilled before the same data is passed on to the ViewModel.
            initViewForSocialRegistration(gigyaRegistrationResponse)
            accessViewModel.getDataFromLogin(gigyaRegistrationResponse)
        }
    }

    private fun setEditTexts() {
        binding.signinAutctvGender.setOnClickListener(this)
        // The end icon opens the same gender popup as tapping the field itself and clears a
        // pending gender error.
        binding.inputGender.setEndIconOnClickListener {
            setGenderSelectionAction()
            if (binding.inputGender.isErrorEnabled) binding.inputGender.isErrorEnabled = false
        }
        // Tapping one of these inputs only clears its own error state; see the matching branches
        // in onClick.
        binding.edtName.setOnClickListener(this)
        binding.edtSurname.setOnClickListener(this)
        binding.edtEmail.setOnClickListener(this)
        binding.edtEmailConfirm.setOnClickListener(this)
        binding.edtPwd.setOnClickListener(this)
        binding.edtPwdConfirm.setOnClickListener(this)

        // One watcher serves both email fields; it tells them apart by the Editable's hashCode,
        // see emailtw.
        binding.edtEmail.addTextChangedListener(emailtw)
        binding.edtEmailConfirm.addTextChangedListener(emailtw)

        // The birth field accepts no typing (its input type is set to TYPE_NULL in
        // setOnClickListeners), so a tap here is what opens the date sheet.
        binding.edtBirth.setOnClickListener(this)

        binding.viewSuccess.btnSignSuc.setOnClickListener(this)
        binding.viewSuccess.txtSignSucEmail.setOnClickListener(this)
        binding.viewSuccess.txtSignSucHelp.setOnClickListener(this)

        // The password end icons stay hidden until pswtw sees text in their field.
        binding.inputPwd.isEndIconVisible = false
        binding.inputPwdConfirm.isEndIconVisible = false
        binding.edtPwd.addTextChangedListener(pswtw)
        binding.edtPwdConfirm.addTextChangedListener(pswtw)

        // Switches to the blue drawable only when the box becomes checked; unchecking leaves the
        // current drawable as it is, so the red one appears only through restoreInstanceState.
        binding.signinCheckPrivacy.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                binding.signinCheckPrivacy.setButtonDrawable(
                    ContextCompat.getDrawable(binding.signinCheckPrivacy.context, R.drawable.selector_check_blu)
                )
            }
        }

        //editor action moves the focus to the next field
        binding.edtName.setOnEditorActionListener(this)
        binding.edtSurname.setOnEditorActionListener(this)
        binding.edtEmail.setOnEditorActionListener(this)
        binding.edtEmailConfirm.setOnEditorActionListener(this)
        binding.edtPwd.setOnEditorActionListener(this)
        binding.edtPwdConfirm.setOnEditorActionListener(this)
    }

    private fun setSpannableTexts() {
        val labelPrivacy = resources.getString(R.string.label_privacy)
        val labelPrivacyPolicy = resources.getString(R.string.label_privacy_policy)
        val spannable = SpannableStringBuilder(labelPrivacy)

        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                noActionCheckBox(widget)
                signInFragmentListener?.openWebPage(userApiHelper.getWebViewPrivacyUrl().fullUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                // Draws the linked words in the theme link colour without an underline.
                ds.isUnderlineText = false
                ds.color = ds.linkColor
            }
        }, labelPrivacy.indexOf(labelPrivacyPolicy), labelPrivacy.indexOf(labelPrivacyPolicy) + labelPrivacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.signinCheckPrivacy.text = spannable
        // LinkMovementMethod is what routes touches on the checkbox text to the ClickableSpan's
        // onClick.
        binding.signinCheckPrivacy.movementMethod = LinkMovementMethod.getInstance()

        // The same privacy-URL link is applied to the cookie checkbox text through the
        // spanTextClickable helper.
        binding.signinCheckCookie.spanTextClickable(
            resources.getString(R.string.label_policy),
            resources.getString(R.string.label_privacy_policy),
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    noActionCheckBox(widget)
                    signInFragmentListener?.openWebPage(userApiHelper.getWebViewPrivacyUrl().fullUrl)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                    ds.color = ds.linkColor
                }
            })


        // This label carries two links: label_profiled_adv_1 opens the privacy URL and
        // label_profiled_adv_2 opens the getWebViewPrivacyRaiPubblicitaUrl page; both must occur
        // verbatim inside label_profiled_adv for the indexOf ranges to be valid.
        val labelProfiledAdv = resources.getString(R.string.label_profiled_adv)
        val labelProfiledAdv1 = resources.getString(R.string.label_profiled_adv_1)
        val labelProfiledAdv2 = resources.getString(R.string.label_profiled_adv_2)
        val spannableProfiledAdv = SpannableStringBuilder(labelProfiledAdv)

        spannableProfiledAdv.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                noActionCheckBox(widget)
                signInFragmentListener?.openWebPage(userApiHelper.getWebViewPrivacyUrl().fullUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ds.linkColor
            }
        }, labelProfiledAdv.indexOf(labelProfiledAdv1), labelProfiledAdv.indexOf(labelProfiledAdv1) + labelProfiledAdv1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        spannableProfiledAdv.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                noActionCheckBox(widget)
                signInFragmentListener?.openWebPage(userApiHelper.getWebViewPrivacyRaiPubblicitaUrl().fullUrl)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
                ds.color = ds.linkColor
            }
        }, labelProfiledAdv.indexOf(labelProfiledAdv2), labelProfiledAdv.indexOf(labelProfiledAdv2) + labelProfiledAdv2.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.signinCheckProfiledAdv.text = spannableProfiledAdv
        binding.signinCheckProfiledAdv.movementMethod = LinkMovementMethod.getInstance()
    }

    // Clicking a link inside the checkbox text must not toggle the checkbox
    private fun noActionCheckBox(widget: View) {
        if (widget is CheckBox) {
            // The state is captured before the tap's own toggle; the posted restore runs after the
            // current touch handling and puts that captured value back.
            val isChecked: Boolean = widget.isChecked
            widget.post { widget.isChecked = isChecked }
        }
    }

    private fun setGenderSelectionAction() {
        // Closes the keyboard first; if an earlier popup's list is still on screen, the method
        // returns without building a new one.
        hideKeyboard(requireContext(), requireView())
        genderPopupWindow?.let { if (it.listView?.isShown == true) return }

        genderPopupWindow = ListPopupWindow(requireContext())
        val genders = resources.getStringArray(R.array.gender)
        val adapter: ArrayAdapter<String> =
            ArrayAdapter(requireContext(), R.layout.item_dropdownmenu_gender, genders)
        genderPopupWindow?.setAdapter(adapter)
        genderPopupWindow?.anchorView = binding.signinAutctvGender
        genderPopupWindow?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Sized to the anchor field's current width in pixels.
        genderPopupWindow?.width = binding.signinAutctvGender.right - binding.signinAutctvGender.left
        genderPopupWindow?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                binding.signinAutctvGender.context,
                R.drawable.bkg_gender_autocompletelist
            )
        )
        genderPopupWindow?.listView?.background =
            ContextCompat.getDrawable(binding.signinAutctvGender.context, R.color.gray_light)
        genderPopupWindow?.verticalOffset = resources.getDimensionPixelOffset(R.dimen.xxxsmall_margin)
        genderPopupWindow?.setOnItemClickListener { adapterView, view, position, id ->
            val selectedItem = adapterView.adapter.getItem(position) as String
            binding.signinAutctvGender.setText(selectedItem)
            genderPopupWindow?.dismiss()
        }
        genderPopupWindow?.show()
        (genderPopupWindow?.listView?.parent as FrameLayout).elevation = 2f
    }

    private fun hideKeyboard(context: Context, _view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(_view.windowToken, 0)
    }

    /**
     * Names and email from the provider are written and locked only when non-empty; an empty name
     * leaves that field's current text and enabled state unchanged. Both email fields are cleared
     * first, and with an email the hidden confirm field gets the same value so its match check
     * still passes. Both password fields get one random string and are hidden, so the user is not
     * asked for a password and that value is what registration sends.
     */
    private fun initViewForSocialRegistration(gigyaRegistrationResponse: GigyaRegistrationResponse?) {
        //name
        gigyaRegistrationResponse?.firstName?.let {
            if (it.isNotEmpty()) {
                binding.edtName.setText(it)
                binding.edtName.isEnabled = false
                binding.inputName.isEndIconVisible = false
            }
        }
        //lastname
        gigyaRegistrationResponse?.lastName?.let {
            if (it.isNotEmpty()) {
                binding.edtSurname.setText(it)
                binding.edtSurname.isEnabled = false
                binding.inputSurname.isEndIconVisible = false
            }
        }

        //email
        binding.edtEmail.text?.clear()
        binding.edtEmailConfirm.text?.clear()
        val email = gigyaRegistrationResponse?.email
        if (!email.isNullOrEmpty()) {
            binding.edtEmail.setText(email)
            binding.edtEmailConfirm.setText(email)
            binding.edtEmail.isEnabled = false
            binding.inputEmail.isEndIconVisible = false
            binding.inputEmailConfirm.visibility = View.GONE
        } else {
            binding.edtEmail.isEnabled = true
            binding.inputEmail.isEndIconVisible = true
            binding.inputEmailConfirm.visibility = View.VISIBLE
        }

        // psw placeholder and gone
        val randomPassword = getRandomPasswordString()
        binding.edtPwd.setText(randomPassword)
        binding.edtPwdConfirm.setText(randomPassword)
        binding.inputPwd.visibility = View.GONE
        binding.inputPwdConfirm.visibility = View.GONE
    }

    private fun setOnClickListeners() {
        // gms stays null when the fragment has no context, and that case takes the else branch,
        // keeping the Google button active.
        val gms = context?.let {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(it)
        }
        // TYPE_NULL stops the keyboard from opening on the birth field; its text comes only from
        // onDateSelected.
        binding.edtBirth.inputType = InputType.TYPE_NULL
        binding.btnSignIn.setOnClickListener(this)
        binding.btnSignInFb.setOnClickListener(this)
        binding.btnSignInTwitter.setOnClickListener(this)
        // Without Google Play services the Google button is hidden and the Apple button is
        // re-anchored to the Facebook button's id: below it and aligned to its start and end.
        if(gms != null && gms != ConnectionResult.SUCCESS) {
            binding.btnSignInGoogle.visibility = View.GONE
            val mBtnLayoutParams = binding.btnSignInApple.layoutParams as ConstraintLayout.LayoutParams
            mBtnLayoutParams.topToBottom = binding.btnSignInFb.id
            mBtnLayoutParams.startToStart = binding.btnSignInFb.id
            mBtnLayoutParams.endToEnd = binding.btnSignInFb.id
            binding.btnSignInApple.layoutParams = mBtnLayoutParams
        } else {
            binding.btnSignInGoogle.setOnClickListener(this)
        }
        // The Apple and help listeners are wired in both branches.
        binding.btnSignInApple.setOnClickListener(this)
        binding.txtSignInHelp.setOnClickListener(this)
    }

    private fun setContentDescription() {
        binding.btnSignInFb.setSocialButtonContentDescription(binding.btnSignInFb.text.toString(), true)

        binding.btnSignInTwitter.setSocialButtonContentDescription(binding.btnSignInTwitter.text.toString(), true)

        binding.btnSignInGoogle.setSocialButtonContentDescription(binding.btnSignInGoogle.text.toString(), true)

        binding.btnSignInApple.setSocialButtonContentDescription(binding.btnSignInApple.text.toString(), true)

        binding.btnSignIn.contentDescription = context?.resources?.getString(R.string.button_sign_in_account_content_description)

        // The privacy checkbox uses the checkbox_cookie description and the cookie checkbox uses
        // the personalizzazione one, each formatted with the checkbox's own text.
        binding.signinCheckPrivacy.contentDescription =
            context?.resources?.getString(R.string.checkbox_cookie_content_description, binding.signinCheckPrivacy.text.toString())

        binding.signinCheckCookie.contentDescription =
            context
                ?.resources
                ?.getString(
                    R.string.checkbox_personalizzazione_content_description,
                    binding.signinCheckCookie.text.toString()
                )

        // The gender field always gets the "required" description, whatever is selected.
        binding.signinAutctvGender.contentDescription =
            context?.resources?.getString(R.string.gender_alert_required_content_description)
    }

    private fun restoreInstanceState(savedInstanceState: Bundle?) {
        // No saved bundle or no stored key means true and the blue drawable; only a saved false
        // shows the red one.
        val isp = savedInstanceState?.getBoolean(binding.signinCheckPrivacy.id.toString(), true) ?: true
        if (isp) {
            binding.signinCheckPrivacy.setButtonDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.selector_check_blu)
            )
        } else {
            binding.signinCheckPrivacy.setButtonDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.bkg_check_red)
            )
        }
    }

    /**
     * Single dispatcher for every view that registered this fragment as its click listener; a null
     * view or an unlisted id does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.edt_name -> binding.inputName.isErrorEnabled = false
            R.id.edt_surname -> binding.inputSurname.isErrorEnabled = false
            R.id.edt_email -> binding.inputEmail.isErrorEnabled = false
            R.id.edt_email_confirm -> binding.inputEmailConfirm.isErrorEnabled = false
            R.id.edt_pwd -> binding.inputPwd.isErrorEnabled = false
            R.id.edt_pwd_confirm -> binding.inputPwdConfirm.isErrorEnabled = false
            R.id.signin_autctv_gender -> {
                setGenderSelectionAction()
                if (binding.inputGender.isErrorEnabled) binding.inputGender.isErrorEnabled = false
            }
            R.id.edt_birth -> {
                // The sheet is looked up by tag in the parent FragmentManager and shown only when
                // not already added, so rapid double taps do not add it twice; newInstance(this)
                // makes this fragment the receiver of onDateSelected.
                val dateDialogBottomSheetFragment =
                    (parentFragmentManager.findFragmentByTag("DateDialogBottomSheetFragment") as DateDialogBottomSheetFragment?)
                        ?: DateDialogBottomSheetFragment.newInstance(this)
                if (!dateDialogBottomSheetFragment.isAdded)
                    dateDialogBottomSheetFragment.show(parentFragmentManager, "DateDialogBottomSheetFragment")
                if (binding.inputBirth.isErrorEnabled) binding.inputBirth.isErrorEnabled = false
            }
            R.id.btn_signIn -> {
                var enableCxC = true
                // Two index-aligned lists: the result of each check and the view to scroll to for
                // it. Every validator runs, with no short-circuit, so all failing fields show
                // their errors at once.
                val validationList: Pair<ArrayList<Boolean>, ArrayList<View>> = Pair(ArrayList(), ArrayList())

                validationList.first.add(validate(binding.edtName, binding.inputName, getString(R.string.login_error)))
                validationList.second.add(binding.inputName)
                validationList.first.add(
                    validate(
                        binding.edtSurname,
                        binding.inputSurname,
                        getString(R.string.login_error)
                    )
                )
                validationList.second.add(binding.inputSurname)
                validationList.first.add(
                    validateEmail(
                        binding.edtEmail,
                        binding.inputEmail,
                        getString(R.string.login_error_email)
                    )
                )
                validationList.second.add(binding.inputEmail)
                validationList.first.add(
                    validateEmailPswMatch(
                        binding.edtEmailConfirm,
                        binding.edtEmail.text.toString(),
                        binding.inputEmailConfirm,
                        getString(R.string.login_error_email_match)
                    )
                )
                validationList.second.add(binding.inputEmailConfirm)
                //password
                if (!validationList.first.contains(false))
                    validationList.first.add(
                        validateAlphanumericWithAlertDialog(
                            binding.edtPwd,
                            binding.inputPwd,
                            userApiHelper.getLoginPolicyPassword(),
                            parentFragmentManager
                        )
                    )
                else
                    validationList.first.add(
                        validateAlphanumeric(
                            binding.edtPwd,
                            binding.inputPwd,
                            userApiHelper.getLoginPolicyPassword()
                        )
                    )

                validationList.second.add(binding.inputPwd)
                validationList.first.add(
                    validateEmailPswMatch(
                        binding.edtPwdConfirm,
                        binding.edtPwd.text.toString(),
                        binding.inputPwdConfirm,
                        getString(R.string.login_error_psw_match)
                    )
                )

                validationList.second.add(binding.inputPwdConfirm)
                validationList.first.add(
                    validate(
                        binding.edtBirth,
                        binding.inputBirth,
                        getString(R.string.login_error)
                    )
                )
                validationList.second.add(binding.inputBirth)
                validationList.first.add(
                    validate(
                        binding.signinAutctvGender,
                        binding.inputGender,
                        getString(R.string.login_error)
                    )
                )
                validationList.second.add(binding.inputGender)
                validationList.first.add(
                    validateCheckBox(
                        binding.signinCheckPrivacy
                    )
                )
                validationList.second.add(binding.signinCheckPrivacy)

                // Registration proceeds only when every check in the list returned true.
                if (validationList.first.contains(false)) enableCxC = false
                // scroll to the first invalid field
                for (index in validationList.first.indices) {
                    if (!validationList.first[index]) {
                        binding.signinScrview.smoothScrollTo(0, validationList.second[index].top)
                        break
                    }
                }
                if (enableCxC) {
                    hideKeyboard(requireContext(), requireView())
                    // For example, text equal to registration_gender_f gives "F"; any text
                    // matching neither string, including a third array entry, gives "A".
                    val gender = when (binding.signinAutctvGender.text.toString()) {
                        getString(R.string.registration_gender_m) -> "M"
                        getString(R.string.registration_gender_f) -> "F"
                        else -> "A"
                    }
                    // The birth date is sent exactly as displayed, in the date_picker_string
                    // format, and privacyPolicyDomain is always true.
                    accessViewModel.registration(
                        email = binding.edtEmail.text.toString(),
                        password = binding.edtPwd.text.toString(),
                        lastName = binding.edtSurname.text.toString(),
                        firstName = binding.edtName.text.toString(),
                        gender = gender,
                        birthDate = binding.edtBirth.text.toString(),
                        privacyPolicy = binding.signinCheckPrivacy.isChecked,
                        privacyPolicyDomain = true,//di default a true
                        personalizzazione = binding.signinCheckCookie.isChecked,
                        pubblicitaProfilata = binding.signinCheckProfiledAdv.isChecked
                    )
                }
            }
            R.id.btn_signIn_fb -> {
                // Each social button passes its provider name and this fragment as GigyaListener,
                // so account conflicts and errors can return through onConflictAccount and
                // onGigyaError below.
                accessViewModel.getDataFromSocial("facebook", this)
            }
            R.id.btn_signIn_twitter -> {
                accessViewModel.getDataFromSocial("twitter", this)
            }
            R.id.btn_signIn_google -> {
                accessViewModel.getDataFromSocial("google", this)
            }
            R.id.btn_signIn_apple -> {
                accessViewModel.getDataFromSocial("apple", this)
            }
            R.id.txt_signIn_help -> {
                signInFragmentListener?.openWebPage(userApiHelper.getWebViewHelpSignInUrl().fullUrl)
            }
            // Both help links open the same sign-in help URL.
            R.id.txt_sign_suc_help -> {
                signInFragmentListener?.openWebPage(userApiHelper.getWebViewHelpSignInUrl().fullUrl)
            }
            R.id.btn_sign_suc -> {
                // Continue button of the inline success panel shown for SUCCESS_IN_PENDING.
                signInFragmentListener?.signInSuccess()
            }
            R.id.txt_sign_suc_email -> {
                signInFragmentListener?.openResendMail()
            }
        }
    }

    /**
     * Moves focus down the form from name to surname, email, email confirmation, password and
     * password confirmation, and closes the keyboard after the last one. Returns true for these
     * fields whatever the actionId, consuming the action, and false for any other view so the
     * default handling runs.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when (v?.id) {
            R.id.edt_name -> {
                v.clearFocus()
                binding.edtSurname.requestFocus()
            }
            R.id.edt_surname -> {
                v.clearFocus()
                binding.edtEmail.requestFocus()
            }
            R.id.edt_email -> {
                v.clearFocus()
                binding.edtEmailConfirm.requestFocus()
            }
            R.id.edt_email_confirm -> {
                v.clearFocus()
                binding.edtPwd.requestFocus()
            }
            R.id.edt_pwd -> {
                v.clearFocus()
                binding.edtPwdConfirm.requestFocus()
            }
            R.id.edt_pwd_confirm -> {
                v.clearFocus()
                hideKeyboard(requireContext(), requireView())
            }
            else -> return false
        }
        return true
    }

    override fun onDateSelected(dayOfMonth: Int, month: Int, year: Int) {
        // Day, month and year are passed to date_picker_string in that order, with the month used
        // exactly as DateDialogBottomSheetFragment supplies it.
        binding.edtBirth.setText(
            String.format(resources.getString(R.string.date_picker_string), dayOfMonth, month, year)
        )
    }

    /**
     * Shows each password field's end icon only while that field holds text. The source field is
     * found by comparing the Editable's hashCode with each field's current text.
     */
    private val pswtw: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            when (s.hashCode()) {
                binding.edtPwd.text.hashCode() -> binding.inputPwd.isEndIconVisible = s?.isNotEmpty() == true
                binding.edtPwdConfirm.text.hashCode() -> binding.inputPwdConfirm.isEndIconVisible =
                    s?.isNotEmpty() == true
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Acts only while an error is showing on the edited field: isErrorEnabled becomes
     * s.isNullOrEmpty(), so typing any character clears the error, while a field edited down to
     * empty keeps it.
     */
    private val emailtw: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            when (s.hashCode()) {
                binding.edtEmail.text.hashCode() -> if (binding.inputEmail.isErrorEnabled) binding.inputEmail.isErrorEnabled =
                    s.isNullOrEmpty()
                binding.edtEmailConfirm.text.hashCode() -> if (binding.inputEmailConfirm.isErrorEnabled) binding.inputEmailConfirm.isErrorEnabled =
                    s.isNullOrEmpty()
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

    /**
     * Maps each registration state to the UI. A null state does nothing, LOADING shows the
     * indicator, and every other state hides it first. SUCCESS_AND_COMPLETED hands over to the
     * host, SUCCESS_IN_PENDING shows the inline success panel wired in setEditTexts, and the
     * failure states open error sheets, with FAIL_WITH_MESSAGE using the returned title and a
     * message that defaults to "".
     */
    private val registrationObserver = Observer<Pair<RegistrationResult?, Registration?>> {
        when (it.first) {
            null -> {}
            RegistrationResult.LOADING -> {
                signInFragmentListener?.onLoading(true)
            }
            RegistrationResult.SUCCESS_AND_COMPLETED -> {
                signInFragmentListener?.onLoading(false)
                signInFragmentListener?.signInSuccess()
            }
            RegistrationResult.SUCCESS_IN_PENDING -> {
                signInFragmentListener?.onLoading(false)
                binding.viewSuccess.viewSigninSuccess.visibility = View.VISIBLE
            }
            RegistrationResult.ALREADY_EXIST -> {
                signInFragmentListener?.onLoading(false)
                LoginValidationBottomSheetFragment.showErrorLogin(LoginMsgType.USER_ALREADY_EXISTS, parentFragmentManager)
            }
            RegistrationResult.FAIL_WITH_MESSAGE -> {
                signInFragmentListener?.onLoading(false)
                LoginValidationBottomSheetFragment.showErrorLoginSSO(
                    it.second?.title,
                    it.second?.message ?: "",
                    parentFragmentManager
                )
            }
            RegistrationResult.FAIL -> {
                signInFragmentListener?.onLoading(false)
                LoginValidationBottomSheetFragment.showErrorLogin(
                    LoginMsgType.GENERIC_ERROR,
                    parentFragmentManager
                )
            }
        }
    }

    /**
     * LOADING and SUCCESS are handled first. Any other result without registration data only hides
     * the loading indicator, as do COMPLETE_REGISTRATION_REQUIRED and ACTIVATION_REQUIRED. Every
     * remaining result that carries data scrolls back to the name field and prefills the form
     * through initViewForSocialRegistration, so the user completes the registration manually.
     */
    private val socialObserver = Observer<Triple<LoginResult?, GigyaRegistrationResponse?, Login?>> {
        if (it == null) return@Observer
        when {
            it.first == LoginResult.LOADING ->
                signInFragmentListener?.onLoading(true)
            it.first == LoginResult.SUCCESS ->
            {
                signInFragmentListener?.onLoading(false)
                signInFragmentListener?.signInSuccess()
            }
            else -> it.second?.let { gigResp ->

                if (it.first == LoginResult.COMPLETE_REGISTRATION_REQUIRED || it.first == LoginResult.ACTIVATION_REQUIRED) {
                    signInFragmentListener?.onLoading(false)
                } else {
                    signInFragmentListener?.onLoading(false)
                    binding.signinScrview.smoothScrollTo(0, binding.inputName.top)
                    initViewForSocialRegistration(gigResp)
                }
            }?: run{
                signInFragmentListener?.onLoading(false)
            }
        }
    }

    /**
     * Hides the loading indicator and hands the resolver to the account-linking dialog, which is
     * shown through the parent FragmentManager.
     */
    override fun onConflictAccount(accountsResolver: ILinkAccountsResolver) {
        signInFragmentListener?.onLoading(false)
        AccountLinkingDialogFragment.getInstance(parentFragmentManager, accountsResolver)
    }

    /**
     * Hides the loading indicator and reports the social sign-in failure with a short Toast.
     */
    override fun onGigyaError() {
        signInFragmentListener?.onLoading(false)
        Toast.makeText(context, getString(R.string.error_logn_gigya_social), Toast.LENGTH_SHORT).show()
    }
}
