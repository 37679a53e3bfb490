/*
 * Drives MainActivity with synthetic camera frames and checks how the screen, the service status,
 * tones, speech and SMS respond while the eyes stay closed or the face is missing. Most tests call
 * open(), which installs a front camera and waits for the first service start. They then feed
 * frames whose luma sets the scene and whose after value is the gap in milliseconds, as the 3000
 * that brings the three-second text shows. Shadows of SmsManager, ToneGenerator, TextToSpeech,
 * Toast and Dialog record the effects the assertions read. The last test builds MonitoringService
 * on its own to check its notification.
 */
package com.example.sono

import android.Manifest
import android.content.Intent
import android.media.ToneGenerator
import android.os.Looper
import android.telephony.SmsManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.example.sono.alert.AlertType
import com.example.sono.log.LogManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSubscriptionManager
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowToneGenerator

// The app's own classes are instrumented so that their clock is Robolectric's.
@Config(instrumentedPackages = ["com.example.sono"])
@RunWith(RobolectricTestRunner::class)
class MonitoringTest {

    /**
     * The Robolectric application that the helpers use for permissions, preferences, started
     * services and the notification manager.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by open() or, in the two camera-failure tests, built directly without the extra or a
     * front camera.
     */
    private lateinit var activity: MainActivity

    /**
     * Runs before every test, so deniedCameraPermissionClosesTheScreen has to deny the permission
     * again.
     */
    @Before
    fun grantCamera() = shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

    @After
    fun shutDown() = shutDownCameraX()

    /** Opens MainActivity as ModoActivity does and waits until the camera is bound. */
    private fun open(dirigindo: Boolean = true) {
        // Without this front camera the activity cannot bind one, which is the case
        // withNoCameraTheScreenSaysSo checks.
        installFrontCamera()
        val intent = Intent(app, MainActivity::class.java).putExtra("MODO_DIRIGINDO", dirigindo)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Reading the first service start also removes it from the queue, so later serviceStatus()
        // calls see only starts made after opening.
        waitUntil { serviceStatus() != null }
    }

    /** The status MainActivity last sent to MonitoringService ("" for its first start). */
    private fun serviceStatus(): String? = shadowOf(app).nextStartedService?.let { it.getStringExtra("status") ?: "" }

    private fun frame(luma: Int, after: Long = 0) = sendFrame(activity, luma, after)

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Only an alpha of exactly 1 counts as lit, so the result is the number of dots the current
     * level shows.
     */
    private fun litDots() = listOf(R.id.dot1, R.id.dot2, R.id.dot3, R.id.dot4, R.id.dot5)
        .count { activity.findViewById<View>(it).alpha == 1f }

    private fun enableSms(mensagem: String = "Socorro {duracao} as {hora}") {
        // commit() writes synchronously, so these settings are stored before open() starts the
        // activity.
        app.getSharedPreferences("sono_config", 0).edit().putBoolean("sms_ativo", true)
            .putString("contato_tel", "5511988887777").putString("mensagem", mensagem).commit()
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS)
        // Subscription 1 becomes the default so that sent messages land on the shadow that sms()
        // returns.
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1)
    }

    private fun sms() = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1))

    @Test
    fun closedEyesRaiseEachLevelSendOneSmsAndLogTheEpisode() {
        enableSms()
        open()
        // The first closed frame starts the episode, and each later frame two seconds on is
        // expected to raise one AlertType level and light as many dots as its nivel.
        frame(CLOSED)
        for (level in AlertType.values()) {
            frame(CLOSED, after = 2000)
            assertEquals(level.descricao, text(R.id.tvAlerta))
            assertEquals(level.nivel, litDots())
        }
        assertEquals("Olhos FECHADOS!", text(R.id.tvOlho))
        // The template's {duracao} and {hora} must be filled, for example Socorro 10s as 14:05,
        // and the regex accepts any clock time.
        val sent = sms().lastSentTextMessageParams
        assertEquals("5511988887777", sent.destinationAddress)
        assertTrue(sent.text, sent.text.matches(Regex("Socorro 10s as \\d\\d:\\d\\d")))
        sms().clearLastSentTextMessageParams()
        // Another second of closed eyes must not send a second SMS.
        frame(CLOSED, after = 1000)
        assertNull(sms().lastSentTextMessageParams)

        frame(OPEN)
        assertEquals("Olhos Abertos", text(R.id.tvOlho))
        assertEquals("Monitorando...", text(R.id.tvAlerta))
        // OPEN ends the episode and logs exactly one event, and the extra second counts in it:
        // 11000 to 11999 ms give 11 by integer division.
        val event = LogManager(app).getEvents().single()
        assertEquals(AlertType.MAXIMO.nivel, event.nivelAlerta)
        assertEquals(11, event.duracaoMs / 1000)
        assertEquals("Dirigindo", event.modo)
    }

    @Test
    fun thirdLoggedEventSuggestsARest() {
        // With MODO_DIRIGINDO false, events are logged under Trabalhando, and each round of 2.5 s
        // closed and then open logs one level-1 event.
        open(dirigindo = false)
        repeat(3) {
            frame(CLOSED)
            frame(CLOSED, after = 2500)
            frame(OPEN)
        }
        assertEquals(3, LogManager(app).getEvents().count { it.modo == "Trabalhando" && it.nivelAlerta == 1 })
        // The suggestion may appear anywhere in the window, snackbars included, once the third
        // event is logged.
        assertTrue("Você já teve 3 alertas. Considere parar para descansar!" in screenTexts(activity))
    }

    @Test
    fun missingFaceWarnsThenAlertsAndSendsOneSmsUntilItReturns() {
        enableSms()
        open()
        // The device's speech engine reports that it is ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).onInitListener.onInit(0)
        frame(DARK)
        assertEquals("Rosto não detectado", text(R.id.tvOlho))
        // After 3000 ms without a face, the spoken warning and the three-second text are expected,
        // but neither tones nor an SMS.
        frame(DARK, after = 3000)
        assertEquals("Rosto não detectado", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).lastSpokenText)
        assertEquals("Sem rosto há 3s — possível sono!", text(R.id.tvAlerta))
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty())
        assertNull(sms().lastSentTextMessageParams)

        // Three more seconds start the beeps, which play off the main thread, so the test waits
        // rather than checking at once.
        frame(DARK, after = 3000)
        waitUntil { ShadowToneGenerator.getPlayedTones().size == 3 }  // MODERADO's three beeps
        frame(DARK, after = 500)
        // The sleep gives a restarted beep sequence time to add tones before the count is checked.
        Thread.sleep(500)
        assertEquals(3, ShadowToneGenerator.getPlayedTones().size)  // a later frame does not restart them
        assertNull(sms().lastSentTextMessageParams)

        // The total gap is now 3000 + 3000 + 500 + 4000 = 10500 ms, shown as 10s in whole seconds,
        // and the SMS text carries the same 10s.
        frame(DARK, after = 4000)
        assertEquals("Sem rosto há 10s — possível sono!", text(R.id.tvAlerta))
        waitUntil {  // URGENTE's alarm
            ShadowToneGenerator.getPlayedTones().any { it.type() == ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK }
        }
        assertTrue(sms().lastSentTextMessageParams.text.startsWith("Socorro 10s"))
        sms().clearLastSentTextMessageParams()
        // While the face is still missing a second later, no second SMS goes out.
        frame(DARK, after = 1000)
        assertNull(sms().lastSentTextMessageParams)

        // A face with open eyes ends the episode, and the alarm must stop with it, which the
        // unchanged tone count checks.
        frame(OPEN)
        assertEquals("Olhos Abertos", text(R.id.tvOlho))
        assertEquals("Monitorando...", text(R.id.tvAlerta))
        val played = ShadowToneGenerator.getPlayedTones().size
        Thread.sleep(1500)  // the alarm repeats every 1.1 s while it sounds
        assertEquals(played, ShadowToneGenerator.getPlayedTones().size)
    }

    @Test
    fun pauseStopsAlertsAndResumeStartsANewSession() {
        open()
        frame(CLOSED)
        frame(CLOSED, after = 2000)
        // Pausing mid-episode reports paused to the service and relabels the button, and even 10 s
        // more of closed eyes leaves the alert text at Pausado.
        activity.findViewById<Button>(R.id.btnPausar).performClick()
        assertEquals("paused", serviceStatus())
        assertEquals("Retomar", text(R.id.btnPausar))
        frame(CLOSED, after = 10000)
        assertEquals("Pausado", text(R.id.tvAlerta))

        // Resuming reports active, resets the alert text and turns every dot off, so the earlier
        // episode does not carry over.
        activity.findViewById<Button>(R.id.btnPausar).performClick()
        assertEquals("active", serviceStatus())
        assertEquals("Pausar", text(R.id.btnPausar))
        assertEquals("Monitorando...", text(R.id.tvAlerta))
        assertEquals(0, litDots())

        // Time paused without a face does not count after resuming.
        frame(DARK)
        activity.findViewById<Button>(R.id.btnPausar).performClick()
        frame(DARK, after = 10000)
        activity.findViewById<Button>(R.id.btnPausar).performClick()
        frame(DARK)
        // If the 10 s spent paused counted, this frame would be past the three-second warning seen
        // in the missing-face test.
        assertEquals("Monitorando...", text(R.id.tvAlerta))
    }

    @Test
    fun aFailedEmergencySmsIsReportedAsFailed() {
        // With the usual number and permission but this template, the emergency send after 10 s of
        // closed eyes is expected to end in the failure toast.
        enableSms(mensagem = "")
        open()
        frame(CLOSED)
        frame(CLOSED, after = 10000)
        assertEquals("Falha ao enviar o SMS de emergência", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun leavingShowsTheSessionSummaryOnlyAfterLoggedEvents() {
        open()
        frame(CLOSED)
        // Four seconds of closed eyes log one event, which the summary must list as Alerta
        // Moderado once.
        frame(CLOSED, after = 4000)
        frame(OPEN)
        activity.findViewById<Button>(R.id.btnVoltar).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val texts = textsIn(dialog.window!!.decorView)
        assertTrue(texts.toString(), "Resumo da Sessão" in texts && "• Alerta Moderado: 1 vez" in texts.joinToString("\n"))
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the work the positive button posted before the test checks that the screen
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)

        // A second opening starts a new session with nothing logged in it, so btnVoltar finishes
        // at once without a dialog.
        open()
        activity.findViewById<Button>(R.id.btnVoltar).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedCameraPermissionClosesTheScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA)
        // Built without open(), so it has no front camera and no MODO_DIRIGINDO extra, and the
        // denied permission makes the activity request the camera alone.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions.single())
        // The test answers request code 100 with -1, which is PackageManager.PERMISSION_DENIED, as
        // the system would after a refusal.
        activity.onRequestPermissionsResult(100, arrayOf(Manifest.permission.CAMERA), intArrayOf(-1))
        assertEquals("Permissão de câmera necessária", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withNoCameraTheScreenSaysSo() {
        // With no installFrontCamera, binding fails and the toast arrives from another thread,
        // while no service is started because that start follows a bound camera.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Erro ao abrir câmera" }
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun serviceNotificationFollowsTheStatus() {
        // Started with no status extra, the service shows the active text, and android.text is the
        // notification's EXTRA_TEXT.
        val service = Robolectric.buildService(MonitoringService::class.java).create().startCommand(0, 1).get()
        val notification = { shadowOf(service).lastForegroundNotification.extras.getString("android.text") }
        assertEquals("Monitorando seus olhos", notification())
        service.onStartCommand(Intent().putExtra("status", "paused"), 0, 2)
        // The paused text is read from the notification manager, where the update under id 1
        // lands.
        assertEquals("Monitoramento pausado", shadowOf(app.getSystemService(android.app.NotificationManager::class.java))
            .getNotification(1).extras.getString("android.text"))
    }

    companion object {
        /**
         * Frame luma levels: the assertions show that CLOSED and OPEN frames read as closed and
         * open eyes, and DARK as no face.
         */
        const val CLOSED = 40
        const val OPEN = 200
        const val DARK = 0
    }
}
