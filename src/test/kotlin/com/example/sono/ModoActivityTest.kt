/*
 * Opens ModoActivity with a saved session and checks where its controls lead. Each mode card
 * starts MainActivity with MODO_DIRIGINDO set for that mode. Confirming the dialog behind tvSair
 * clears the session and starts LoginActivity as a new task. The promo card and WhatsApp row open
 * ACTION_VIEW intents. The click() helper performs a click and returns the intent it started.
 */
package com.example.sono

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ModoActivityTest {

    private lateinit var activity: ModoActivity

    @Before
    fun open() {
        // The session is saved before the activity is built, so the screen opens logged in and the
        // logout test can watch isLoggedIn turn false.
        UserSession(RuntimeEnvironment.getApplication()).save("Gil", "gil@sono.test")
        activity = Robolectric.buildActivity(ModoActivity::class.java).setup().get()
    }

    private fun click(id: Int): Intent {
        activity.findViewById<View>(id).performClick()
        // nextStartedActivity takes the intent off the queue, so each click is checked only
        // against the start it caused.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun modeCardsOpenMonitoringInTheirMode() {
        val dirigindo = click(R.id.cardDirigindo)
        assertEquals(MainActivity::class.java.name, dirigindo.component!!.className)
        assertEquals(true, dirigindo.getBooleanExtra("MODO_DIRIGINDO", false))
        // A default of true makes this check fail unless the extra is present and set to false.
        assertEquals(false, click(R.id.cardTrabalhando).getBooleanExtra("MODO_DIRIGINDO", true))
    }

    @Test
    fun sairClearsTheSessionAndOpensLoginAsANewTask() {
        activity.findViewById<View>(R.id.tvSair).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs the work the dialog button posted before the session and the
        // started activity are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(UserSession(activity).isLoggedIn())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // The flags are compared exactly, so the intent must carry these two and no others.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }

    @Test
    fun linksOpenTheirPages() {
        val promo = click(R.id.cardPromo)
        assertEquals(Intent.ACTION_VIEW, promo.action)
        assertEquals("https://www.promo.example", promo.dataString)
        val whatsapp = click(R.id.layoutWhatsapp)
        assertEquals(Intent.ACTION_VIEW, whatsapp.action)
        assertEquals("https://wa.me/5500000000000", whatsapp.dataString)
    }
}
