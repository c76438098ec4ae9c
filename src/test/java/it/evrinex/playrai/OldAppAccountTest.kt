package it.evrinex.playrai

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import backend.MobileBackend
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.AssistanceWebViewActivity
import it.evrinex.playrai.activity.EditProfileActivity
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.activity.RegistrationActivity
import it.evrinex.playrai.fragment.EditPasswordFragment
import it.evrinex.playrai.fragment.LoginFragment
import it.evrinex.playrai.fragment.PolicyFragmentForSmartphone
import it.evrinex.playrai.fragment.ProfileFragment
import it.evrinex.playrai.fragment.RecoverPasswordFragment
import it.evrinex.playrai.fragment.ResendActivationEmailFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.net.URL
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


    /** The registration form, from the login page's link. */
    private fun registrationForm(): RegistrationActivity {
        val (home, page) = loginPage()
        OldApp.click(page, "Registrati")
        return Robolectric.buildActivity(RegistrationActivity::class.java, nextStarted(home)).setup().get()
    }

    @Test
    fun registrationAsksForAnEmptyFieldAndANewAddressThenMakesTheAccount() {
        val form = registrationForm()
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
        // An address already registered: the backend's answer tells it in words.
        fun email(address: String) = listOf(R.id.registration_email, R.id.registration_email_confirm).forEach { field(it).text = address }
        email("mario.rossi@example.it")
        form.window.decorView.findViewById<View>(R.id.registration_button).performClick()
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Indirizzo e-mail già registrato" } }
        email("luca.bianchi@example.it")
        pause()
        form.window.decorView.findViewById<View>(R.id.registration_button).performClick()
        waitFor { form.takeIf { it.isFinishing } }
        assertEquals(form.getString(R.string.confirm_mail), ShadowToast.getTextOfLatestToast())
        // The new account waits for its activation: its login is refused until then.
        val made = account("luca.bianchi@example.it")!!
        assertEquals(listOf("Luca", "Bianchi", "M", "1995-03-10"), listOf(made.firstName, made.lastName, made.gender, made.birthDate))
        assertFalse(made.active)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the text laid out as drawn, where a finger finds its words
    fun registrationsCookiePolicyOpensThePageTheBackendServes() {
        val form = registrationForm()
        // The disclaimer's words "Cookie Policy", tapped where its layout draws them, list the policies; the cookie
        // policy's row opens the page the configuration names.
        val disclaimer = form.window.decorView.findViewById<TextView>(R.id.registration_checkbox)
        val words = disclaimer.text.indexOf("Cookie Policy") + 3
        val line = disclaimer.layout.getLineForOffset(words)
        OldApp.tap(disclaimer, disclaimer.totalPaddingLeft + disclaimer.layout.getPrimaryHorizontal(words),
            disclaimer.totalPaddingTop + (disclaimer.layout.getLineTop(line) + disclaimer.layout.getLineBottom(line)) / 2f)
        OldApp.click(waitFor { (form.supportFragmentManager.findFragmentById(R.id.container) as? PolicyFragmentForSmartphone)?.view }, "Cookie policy")
        val page = Robolectric.buildActivity(AssistanceWebViewActivity::class.java, nextStarted(form)).setup().get()
        val url = shadowOf(page.findViewById<WebView>(R.id.assistance_webview)).lastLoadedUrl
        assertTrue(URL(url).readText().contains("DradeLix usa i cookie tecnici per far funzionare il servizio"))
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

    /** Mario signed in and his profile, opened with the profile button of his row in the drawer, as a finger taps it. */
    private fun profile(): Triple<OnlineHomeActivity, Intent, EditProfileActivity> {
        val home = OldAppUserTest.loggedIn()
        OldApp.frames(home)
        val drawer = OldApp.openDrawer(home)
        OldApp.tap(waitFor { OldApp.find(drawer) { it.id == R.id.user_profile && it.isShown } })
        val opened = nextStarted(home)
        return Triple(home, opened, Robolectric.buildActivity(EditProfileActivity::class.java, opened).setup().get())
    }

    private fun page(profile: EditProfileActivity) =
        waitFor { (profile.supportFragmentManager.findFragmentById(R.id.container) as? ProfileFragment)?.view }

    @Test
    fun profileFromTheDrawerChangesThePassword() {
        val profile = profile().third
        val page = page(profile)
        assertEquals("mario.rossi@example.it", page.findViewById<TextView>(R.id.registration_email).text.toString())
        // The password change opens over the profile, in the same activity; a wrong current password is told as such.
        OldApp.click(page, "Modifica password")
        val change = waitFor { (profile.supportFragmentManager.findFragmentById(R.id.container) as? EditPasswordFragment)?.view }
        change.findViewById<EditText>(R.id.curr_password).setText("Sbagliata1")
        for (id in listOf(R.id.new_password, R.id.repeat_new)) change.findViewById<EditText>(id).setText("Password9")
        OldApp.click(change, "Salva")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "la vecchia password non coincide con quella inserita!" } }
        change.findViewById<EditText>(R.id.curr_password).setText("Password1")
        pause()
        OldApp.click(change, "Salva")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Password modificata!" } }
        assertEquals("Password9", account("mario.rossi@example.it")!!.password)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the greeting's lines broken where drawn text breaks them
    fun savedProfileGreetsTheNewNameBackOnTheHome() {
        val (home, opened, profile) = profile()
        val page = page(profile)
        page.findViewById<EditText>(R.id.registration_name).setText("Marcello")
        page.findViewById<EditText>(R.id.registration_lastname).setText("Rossini")
        OldApp.click(page, "Salva")
        waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Aggiornamento effettuato con successo" } }
        // Back on the home, which reads the profile again from the backend (sso/info) and greets the new name.
        profile.onBackPressed()
        shadowOf(home).receiveResult(opened, shadowOf(profile).resultCode, shadowOf(profile).resultIntent)
        waitFor { OldApp.texts(home.findViewById<View>(R.id.drawer)!!).takeIf { "Ciao Marcello" in it } }
        // The greeting shows whole: its lines break only at a space, no word is cut across two.
        OldApp.frames(home)
        val greeting = OldApp.find(home.findViewById<View>(R.id.drawer)!!) { it is TextView && it.text.toString() == "Ciao Marcello" } as TextView
        assertTrue((0 until greeting.lineCount - 1).all { greeting.text[greeting.layout.getLineEnd(it) - 1] == ' ' })
        assertEquals("Rossini", Application.getUserController().userInformation!!.lastName)
        assertTrue(Application.getUserController().isLoggedIn)
    }
}
