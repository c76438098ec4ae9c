/*
 * Pairs a TV through the settings screen or a "/associa/<code>" link, with a logged user, and
 * reads the service's answers from the screen. `send` fills in the PIN when one is given and taps
 * the send button. `error` waits for the shown error and then clears it, so that repeated calls
 * inside one test each read a fresh message. The first test also lists the paired TV and unpairs
 * it.
 */
package it.evrinex.ui.pairing

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import it.evrinex.R
import it.evrinex.core.DradeLixMobileApp
import it.evrinex.core.KotlinApp
import it.evrinex.ui.main.MainActivity
import it.evrinex.ui.settings.Destinations
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV pairing: a link's code, the service's refusals, a TV paired, listed and unpaired. */
@RunWith(RobolectricTestRunner::class)
@Config(application = DradeLixMobileApp::class)
class PairingTest {

    @After
    fun stop() = KotlinApp.stop()

    /**
     * A null PIN leaves the field as it is, which keeps a code that a link filled in. The error
     * view is returned so the caller can wait on it.
     */
    private fun send(main: MainActivity, pin: String?): TextView {
        pin?.let { main.findViewById<EditText>(R.id.edt_pairing_pin)!!.setText(it) }
        main.findViewById<View>(R.id.btn_pairing_send)!!.performClick()
        return main.findViewById(R.id.txt_pairing_error)!!
    }

    /**
     * Waits until the error text is visible and non-empty. It then empties the text, so the next
     * call cannot return this message a second time.
     */
    private fun error(main: MainActivity, pin: String): String {
        val error = send(main, pin)
        return KotlinApp.waitFor { error.text.toString().takeIf { it.isNotEmpty() && error.visibility == View.VISIBLE } }
            .also { error.text = "" }
    }

    @Test
    fun aLinksCodePairsTheTvWhichIsListedAndUnpaired() {
        // The user logs in before the link is followed, because pairing in these tests runs with a
        // logged user.
        Destinations.login(KotlinApp.startToMain())
        // The code in the link's last path segment, 482913, should appear in the PIN field.
        val main = Destinations.fromLink("https://www.tvportal.example/associa/482913")
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.pairingFragment } }
        assertEquals("482913", KotlinApp.waitFor { main.findViewById<EditText>(R.id.edt_pairing_pin) }.text.toString())
        // Sends the code the link filled in.
        send(main, null)
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.pairingSuccessFragment } }
        main.findViewById<View>(R.id.btn_pairing_success)!!.performClick()

        // The paired TV should now appear under paired devices in settings.
        Destinations.openFromSettings(main, R.id.txt_settings_pairedDevices, R.id.pairedDevicesFragment)
        val list = KotlinApp.waitFor { main.findViewById<RecyclerView>(R.id.rv_devices)?.takeIf { it.childCount == 1 } }
        assertEquals("Sony Bravia KD-55", list.getChildAt(0).findViewById<TextView>(R.id.txt_pairedDevice_name).text.toString())
        list.getChildAt(0).findViewById<View>(R.id.btn_pairedDevice_unpair).performClick()
        // Unpairing asks for confirmation in a dialog, and the test taps its confirm button.
        KotlinApp.waitFor { Destinations.view<TextView>(main, R.id.btn_redDialog_confirm) }.performClick()
        KotlinApp.waitFor { main.findViewById<TextView>(R.id.devices_empty_txt)?.takeIf { it.visibility == View.VISIBLE } }
        // Once the empty message shows, the list has no rows left.
        assertEquals(0, main.findViewById<RecyclerView>(R.id.rv_devices)!!.childCount)
    }

    @Test
    fun theServiceRefusesAMalformedAnUnknownOrAnAlreadyPairedCode() {
        val main = KotlinApp.startToMain()
        Destinations.login(main)
        Destinations.openFromSettings(main, R.id.txt_settings_pairing, R.id.pairingFragment)
        // A four-digit code is refused as too short.
        assertEquals("Il codice è di 6 cifre.", error(main, "4829"))
        // A well-formed code that no TV shows is refused.
        assertEquals("Nessuna TV mostra questo codice.", error(main, "999999"))
        // This code pairs successfully the first time.
        send(main, "105277")
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.pairingSuccessFragment } }
        main.findViewById<View>(R.id.btn_pairing_success)!!.performClick()
        // The success button leads back to settings, from where pairing is opened again.
        KotlinApp.waitFor { main.navController.currentDestination?.takeIf { it.id == R.id.settingsFragment } }
        main.findViewById<View>(R.id.txt_settings_pairing)!!.performClick()
        KotlinApp.waitFor { main.findViewById<EditText>(R.id.edt_pairing_pin) }
        // The same code sent again is refused as already paired.
        assertEquals("Questa TV è già associata.", error(main, "105277"))
    }
}
