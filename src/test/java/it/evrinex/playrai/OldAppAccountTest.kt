package it.evrinex.playrai

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.MobileBackend
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.EditProfileActivity
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.activity.RegistrationActivity
import it.evrinex.playrai.fragment.EditPasswordFragment
import it.evrinex.playrai.fragment.LoginFragment
import it.evrinex.playrai.fragment.ProfileFragment
import it.evrinex.playrai.fragment.RecoverPasswordFragment
import it.evrinex.playrai.fragment.ResendActivationEmailFragment
import it.evrinex.playrai.model.user.UserInformation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit

/** The old app's account pages from the login page and the drawer: registration, recovery, activation, profile. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppAccountTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** The login page, opened from the drawer. */
    private fun loginPage(): Pair<OnlineHomeActivity, View> {
        val home = OldApp.home()
        OldApp.openMenu(home, "Accedi / Registrati")
        return home to OldApp.content<LoginFragment>(home).view!!
    }

    /** Lets a second pass: the submit buttons take one click a second. */
    private fun pause() = ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)

    private fun account(email: String) = synchronized(MobileBackend.accounts) { MobileBackend.accounts.firstOrNull { it.email == email } }


    @Test
    fun registrationAsksForAnEmptyFieldThenMakesTheAccount() {
        val (home, page) = loginPage()
        OldApp.click(page, "Registrati")
        val form = Robolectric.buildActivity(RegistrationActivity::class.java, nextStarted(home)).setup().get()
        fun field(id: Int) = form.window.decorView.findViewById<View>(id) as TextView
        val birth = GregorianCalendar(1995, 2, 10).time
        field(R.id.registration_day).text = SimpleDateFormat("dd").format(birth)
        field(R.id.registration_month).text = SimpleDateFormat("MMM").format(birth)
        field(R.id.registration_year).text = SimpleDateFormat("yyyy").format(birth)
        field(R.id.registration_lastname).text = "Bianchi"
        for (id in listOf(R.id.registration_email, R.id.registration_email_confirm)) field(id).text = "luca.bianchi@example.it"
        for (id in listOf(R.id.registration_password, R.id.registration_password_confirm)) field(id).text = "Password3"
        form.window.decorView.findViewById<View>(R.id.registration_m).performClick()
        (field(R.id.registration_checkbox) as CheckBox).isChecked = true
        // The name is left empty: the form shows it and sends nothing.
        form.window.decorView.findViewById<View>(R.id.registration_button).performClick()
        assertEquals("Campo obbligatorio", field(R.id.registration_name).error)
        assertNull(account("luca.bianchi@example.it"))
        field(R.id.registration_name).text = "Luca"
        pause()
        form.window.decorView.findViewById<View>(R.id.registration_button).performClick()
        waitFor { form.takeIf { it.isFinishing } }
        assertEquals(form.getString(R.string.confirm_mail), ShadowToast.getTextOfLatestToast())
        // The new account waits for its activation: its login is refused until then.
        val made = account("luca.bianchi@example.it")!!
        assertEquals(listOf("Luca", "Bianchi", "M", "1995-03-10"), listOf(made.firstName, made.lastName, made.gender, made.birthDate))
        assertFalse(made.active)
    }

    /** The e-mail form that the login page's [link] opens, as the page [T]. */
    private inline fun <reified T : android.support.v4.app.Fragment> emailForm(link: String): View {
        val (home, page) = loginPage()
        OldApp.click(page, link)
        return OldApp.content<T>(home).view!!
    }

    /** Sends [email] with the form and waits for the toast that tells [answer]. */
    private fun send(form: View, email: String, answer: String) {
        form.findViewById<EditText>(R.id.registration_email).setText(email)
        pause()
        OldApp.click(form, "Invia")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == answer } }
    }

    @Test
    fun passwordRecoveryForAKnownAndAnUnknownAddress() {
        val form = emailForm<RecoverPasswordFragment>("Password dimenticata?")
        send(form, "nessuno@example.it", "indirizzo email non esistente!")
        send(form, "mario.rossi@example.it", "Richiesta inviata!")
    }

    @Test
    fun activationEmailAgainForAnAccountToActivate() =
        send(emailForm<ResendActivationEmailFragment>("Non hai ricevuto l'e-mail di attivazione?"), "anna.verdi@example.it", "Richiesta inviata!")

    @Test
    fun profileFromTheDrawerChangesThePasswordAndTheName() {
        val home = OldAppUserTest.loggedIn()
        OldApp.openMenu(home, "Ciao Mario")
        val profile = Robolectric.buildActivity(EditProfileActivity::class.java, nextStarted(home)).setup().get()
        val page = waitFor { (profile.supportFragmentManager.findFragmentById(R.id.container) as? ProfileFragment)?.view }
        assertEquals("mario.rossi@example.it", page.findViewById<TextView>(R.id.registration_email).text.toString())
        // The password change opens over the profile, in the same activity.
        OldApp.click(page, "Modifica password")
        val change = waitFor { (profile.supportFragmentManager.findFragmentById(R.id.container) as? EditPasswordFragment)?.view }
        change.findViewById<EditText>(R.id.curr_password).setText("Password1")
        for (id in listOf(R.id.new_password, R.id.repeat_new)) change.findViewById<EditText>(id).setText("Password9")
        OldApp.click(change, "Salva")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Password modificata!" } }
        assertEquals("Password9", account("mario.rossi@example.it")!!.password)
        // Back on the profile: a new name, saved.
        val back = waitFor { (profile.supportFragmentManager.findFragmentById(R.id.container) as? ProfileFragment)?.view }
        back.findViewById<EditText>(R.id.registration_name).setText("Marco")
        OldApp.click(back, "Salva")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Aggiornamento effettuato con successo" } }
        assertEquals("Marco", account("mario.rossi@example.it")!!.firstName)
        assertEquals("Marco", UserInformation.load(Application.getSharedPreferences()).firstName)
        assertTrue(Application.getUserController().isLoggedIn)
    }
}
