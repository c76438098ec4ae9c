/*
 * Exercises login, registration and password recovery in AccessActivity against the local sign-in
 * service. Each test begins on the main screen: it opens the login-required sheet, taps its
 * confirm button and builds AccessActivity from the intent that tap started. Teardown destroys
 * every activity and stops Koin. Results are read from the views, from the active profile in
 * LoginRepository and from the accounts MobileBackend holds.
 */
package it.evrinex.login

import android.app.Activity
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import backend.MobileBackend
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.login.domain.LoginRepository
import it.evrinex.login.ui.AccessActivity
import it.evrinex.login.ui.login.LostPasswordDialogFragment
import it.evrinex.login.ui.signin.DateDialogBottomSheetFragment
import it.evrinex.login.ui.utils.LoginValidationBottomSheetFragment
import it.evrinex.playrai.OldApp
import it.evrinex.ui.dialog.LoginRequiredBottomSheetFragment
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** Login, registration and password recovery against the replacement sign-in service. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class AccessTest {

    /**
     * Set in setup before each test; every helper reads its views.
     */
    private lateinit var access: AccessActivity

    /** The main screen asks for a login: its sheet opens AccessActivity on the login page. */
    @Before
    fun openAccessFromTheLoginSheet() {
        val main = KotlinApp.startToMain()
        // The callback is empty, because the test only needs the sheet's button to start the
        // access activity.
        val sheet = LoginRequiredBottomSheetFragment.getInstance(R.string.dialog_alert_title, R.string.dialog_login_message) {}!!
        sheet.show(main.supportFragmentManager, "login_required")
        // The button exists only once the fragment's view is created, so the looper is idled until
        // it appears.
        KotlinApp.waitFor { sheet.view?.findViewById<View>(R.id.btn_loginRequired_ok) }.performClick()
        access = Robolectric.buildActivity(AccessActivity::class.java, KotlinApp.nextStarted(main)).setup().get()
        // Dismissed once the access activity is built, so the sheet doesn't stay on the main
        // screen.
        sheet.dismissAllowingStateLoss()
    }

    @After
    fun stop() = KotlinApp.stop()

    /**
     * The repository getter is suspending, so runBlocking reads it on the test thread. A null
     * result means nobody is logged in.
     */
    private fun activeUser() = runBlocking { GlobalContext.get().get<LoginRepository>().getActiveProfile() }

    /**
     * The !! fails the test at once if the field is not in the current layout.
     */
    private fun type(id: Int, text: String) = access.findViewById<EditText>(id)!!.setText(text)

    private fun login(email: String, password: String) {
        // Waits for the login button before typing, since the login page appears after the
        // activity starts.
        KotlinApp.waitFor { access.findViewById<View>(R.id.btn_login) }
        // The layout holds the old app's login too: its form doesn't show here.
        assertFalse(access.findViewById<View>(R.id.btnmyemail)!!.isShown)
        type(R.id.edt_email, email)
        type(R.id.edt_pwd, password)
        access.findViewById<View>(R.id.btn_login)!!.performClick()
    }

    @Test
    fun loginWithGoodCredentialsSignsTheUserIn() {
        // Correct credentials make the activity finish with RESULT_OK and leave the typed email on
        // the active profile.
        login("mario.rossi@example.it", "Password1")
        KotlinApp.waitFor { access.isFinishing.takeIf { it } }
        assertEquals(Activity.RESULT_OK, shadowOf(access).resultCode)
        assertEquals("mario.rossi@example.it", activeUser()?.email)
    }

    @Test
    fun loginWithAWrongPasswordShowsTheServiceMessage() {
        // A wrong password opens the validation sheet with the service's message, and no profile
        // becomes active.
        login("mario.rossi@example.it", "Sbagliata1")
        val sheet = KotlinApp.waitFor {
            access.supportFragmentManager.fragments.filterIsInstance<LoginValidationBottomSheetFragment>().firstOrNull()?.view
        }
        assertEquals("E-mail o password errate.", sheet.findViewById<TextView>(R.id.txt_loginValidator_desc)!!.text.toString())
        assertNull(activeUser())
    }

    @Test
    fun tappingThePasswordFieldClearsItsError() {
        KotlinApp.waitFor { access.findViewById<View>(R.id.btn_login) }
        type(R.id.edt_email, "mario.rossi@example.it")
        // No password: its field tells so.
        access.findViewById<View>(R.id.btn_login)!!.performClick()
        // The empty password sets an error on its TextInputLayout, and tapping the field switches
        // the error off.
        val password = access.findViewById<TextInputLayout>(R.id.input_pwd)!!
        assertTrue(password.isErrorEnabled)
        access.findViewById<View>(R.id.edt_pwd)!!.performClick()
        assertFalse(password.isErrorEnabled)
    }

    @Test
    fun registrationCreatesAnAccountAwaitingActivation() {
        // The login page's "Registrati" tab opens the registration.
        KotlinApp.waitFor { access.findViewById<TabLayout>(R.id.tab_access)?.getTabAt(1)?.view }.performClick()
        KotlinApp.waitFor { access.findViewById<View>(R.id.btn_signIn)?.takeIf { it.isShown } }
        // The success view is hidden before signing in, so its later visibility can only come from
        // this registration.
        assertEquals(View.GONE, access.findViewById<View>(R.id.viewSuccess)!!.visibility)
        type(R.id.edt_name, "Luca")
        type(R.id.edt_surname, "Bianchi")
        type(R.id.edt_email, "luca.bianchi@example.it")
        type(R.id.edt_email_confirm, "luca.bianchi@example.it")
        type(R.id.edt_pwd, "Password3")
        type(R.id.edt_pwd_confirm, "Password3")
        // The birth date opens no keyboard but its dialog: a tap on its year's upper row takes the year back by one
        // (the wheel turns as the window draws), a tap beside the pickers confirms the date.
        access.findViewById<View>(R.id.edt_birth)!!.performClick()
        val dialog = KotlinApp.waitFor { access.supportFragmentManager.findFragmentByTag("DateDialogBottomSheetFragment") as DateDialogBottomSheetFragment? }
        val picker = KotlinApp.waitFor { dialog.view?.findViewById<DatePicker>(R.id.datePicker) }
        // The year before the taps, compared once the dialog has closed.
        val year = picker.year
        // The year wheel is found by its platform resource id and tapped at its horizontal middle,
        // a tenth of its height down.
        picker.findViewById<View>(Resources.getSystem().getIdentifier("year", "id", "android")).let { OldApp.tap(it, it.width / 2f, it.height / 10f) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Drawing the dialog window into a bitmap makes the wheel apply the scroll the tap
        // started.
        dialog.dialog!!.window!!.decorView.let { it.draw(Canvas(Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888))) }
        OldApp.tap(picker, 0f, 0f)
        // The dialog has closed, and the picker's year is one less than before.
        assertEquals(null to year - 1, dialog.dialog to picker.year)
        // The field shows the day and month as two digits each, then the year. The picker's month
        // is zero-based, so one is added: month index 2 on day 5 reads 05/03.
        assertEquals("%02d/%02d/%d".format(picker.dayOfMonth, picker.month + 1, year - 1), access.findViewById<EditText>(R.id.edt_birth)!!.text.toString())
        // Gender is typed into its field directly rather than picked from a list.
        type(R.id.signin_autctv_gender, "Uomo")
        access.findViewById<View>(R.id.btn_signIn)!!.performClick()
        // The success page tells the user to activate the account from the mail.
        KotlinApp.waitFor { access.findViewById<View>(R.id.viewSuccess)?.takeIf { it.visibility == View.VISIBLE } }
        // The service holds the new account, not yet active; nobody is logged in.
        val account = synchronized(MobileBackend.accounts) { MobileBackend.accounts.single { it.email == "luca.bianchi@example.it" } }
        // The account is read under the list's own lock, since the service adds accounts on its
        // serving thread. It keeps the names and password as entered and is not active.
        assertEquals(listOf("Luca", "Bianchi", "Password3", false), listOf(account.firstName, account.lastName, account.password, account.active))
        assertNull(activeUser())
    }

    @Test
    fun lostPasswordSendsTheRecoveryMail() {
        // Opens the dialog through the activity's own method, not through a view on the login
        // page.
        access.openLostPassword()
        val dialog = KotlinApp.waitFor { access.supportFragmentManager.fragments.filterIsInstance<LostPasswordDialogFragment>().firstOrNull()?.view }
        dialog.findViewById<EditText>(R.id.edt_send_email)!!.setText("mario.rossi@example.it")
        dialog.findViewById<View>(R.id.btn_send_email)!!.performClick()
        // The toast appears only after the service answers, so the looper is idled until one
        // exists; it must then be the recovery message.
        KotlinApp.waitFor { ShadowToast.getTextOfLatestToast() }
        assertEquals(access.getString(R.string.login_pwd_recovered), ShadowToast.getTextOfLatestToast())
    }
}
