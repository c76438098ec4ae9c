package it.evrinex.playrai

import android.view.View
import android.widget.CheckBox
import android.widget.Switch
import android.widget.TextView
import it.evrinex.R
import it.evrinex.core.KotlinApp.nextStarted
import it.evrinex.core.KotlinApp.waitFor
import it.evrinex.playrai.activity.EditProfileActivity
import it.evrinex.playrai.activity.OnlineHomeActivity
import it.evrinex.playrai.fragment.HomePageFragment
import it.evrinex.playrai.fragment.NewPrivacyAcceptFragment
import it.evrinex.playrai.fragment.PresentazioneContinuaFragment
import it.evrinex.playrai.fragment.PrivacyCheckFragment
import it.evrinex.playrai.fragment.ProfileFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The privacy acceptance pages, met by Luca (data/mobile/users.json), whose privacy is not accepted yet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h800dp")
class OldAppPrivacyTest {
    companion object {
        @JvmStatic
        @BeforeClass
        fun backend() = OldApp.startBackend()
    }

    /** Ticks the boxes [ids] of the acceptance page and taps its "Accedi": the home greets Luca. */
    private fun accept(home: OnlineHomeActivity, vararg ids: Int) {
        val page = OldApp.content<NewPrivacyAcceptFragment>(home).view!!
        // A box is ticked on its square, left of its text (whose words link the policies).
        ids.forEach { page.findViewById<CheckBox>(it).let { box -> OldApp.tap(box, box.totalPaddingLeft / 2f, box.height / 2f) } }
        OldApp.tap(page.findViewById(R.id.btn_accedi))
        OldApp.content<HomePageFragment>(home)
        waitFor { OldApp.texts(home.findViewById<View>(R.id.drawer)!!).takeIf { "Ciao Luca" in it } }
    }

    @Test
    fun loginAsksForThePrivacyUntilAcceptedAndTheNextStartNoMore() {
        val home = OldApp.home()
        OldAppUserTest.login(home, "luca.galli@example.it", "Password3")
        // The acceptance page, once the login's answer brought it and the drawer has slid shut.
        val acceptance = OldApp.content<NewPrivacyAcceptFragment>(home).view!!
        OldApp.frames(home)
        // "Accedi" with the privacy box unticked: the check page tells to accept it; its button leads back.
        OldApp.tap(acceptance.findViewById(R.id.btn_accedi))
        val check = OldApp.content<PrivacyCheckFragment>(home).view!!
        assertTrue(home.getString(R.string.privacy_alert) in OldApp.texts(check))
        OldApp.tap(check.findViewById(R.id.button_ok_back))
        accept(home, R.id.registration_checkbox)
        // Started again: the home, no privacy page; the profile reads the personalisation left unticked.
        val again = OldApp.restart()
        OldApp.closeTutorial(again)
        OldApp.frames(again)
        OldApp.tap(waitFor { OldApp.find(OldApp.openDrawer(again)) { it.id == R.id.user_profile && it.isShown } })
        val profile = Robolectric.buildActivity(EditProfileActivity::class.java, nextStarted(again)).setup().get()
        val page = waitFor { (profile.supportFragmentManager.findFragmentById(R.id.container) as? ProfileFragment)?.view }
        assertFalse(page.findViewById<Switch>(R.id.switch_personalizzazione).isChecked)
        OldApp.content<HomePageFragment>(again)
    }

    @Test
    fun theAcceptanceAnsweredAfterTheScreenTurnedIsKept() {
        val home = OldApp.home()
        OldAppUserTest.login(home, "luca.galli@example.it", "Password3")
        val page = OldApp.content<NewPrivacyAcceptFragment>(home).view!!
        OldApp.frames(home)
        val box = page.findViewById<CheckBox>(R.id.registration_checkbox)
        OldApp.tap(box, box.totalPaddingLeft / 2f, box.height / 2f)
        // "Accedi", and the screen turns before the answer comes.
        page.findViewById<View>(R.id.btn_accedi).performClick()
        home.recreate()
        waitFor { Application.getUserController().userInformation!!.isPrivacyAccepted.takeIf { it } }
    }

    @Test
    fun theStartOfAUserWithoutPrivacyLeadsToItsAcceptance() {
        val home = OldApp.home()
        OldAppUserTest.login(home, "luca.galli@example.it", "Password3")
        OldApp.content<NewPrivacyAcceptFragment>(home)
        // Luca doesn't choose; the app is started again.
        val again = OldApp.restart()
        val proceed = OldApp.content<PresentazioneContinuaFragment>(again).view!!.findViewById<TextView>(R.id.btn_prosegui_come)
        assertEquals("Prosegui come Luca", proceed.text.toString())
        OldApp.tap(proceed)
        accept(again, R.id.registration_checkbox, R.id.cwise_checkbox)
    }
}
