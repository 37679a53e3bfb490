/*
 * Robolectric tests of the settings screen. Each test opens a fresh ConfigActivity, edits its
 * views and presses save. It then checks the toast, whether the screen closes, and what was
 * written to the sono_config preferences. The last test runs MainActivity with a front camera
 * installed, changes the sensitivity through the settings screen, and feeds frames to show the
 * monitor applies it after resuming.
 */
package com.example.sono

import android.Manifest
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.slider.Slider
import com.google.android.material.switchmaterial.SwitchMaterial
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

// The app's own classes are instrumented so that their clock is Robolectric's.
@Config(instrumentedPackages = ["com.example.sono"])
@RunWith(RobolectricTestRunner::class)
class ConfigActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Read directly, to check what saving wrote or that nothing was written.
     */
    private val prefs = app.getSharedPreferences("sono_config", 0)

    private fun open(): ConfigActivity = Robolectric.buildActivity(ConfigActivity::class.java).setup().get()

    private fun ConfigActivity.field(id: Int) = findViewById<EditText>(id)

    private fun ConfigActivity.save() = findViewById<Button>(R.id.btnSalvar).performClick()

    /**
     * Called after every test, though only the monitoring test starts CameraX.
     */
    @After
    fun shutDown() = shutDownCameraX()

    @Test
    fun savedSettingsComeBackWhenTheScreenOpensAgain() {
        // With both permissions already granted, saving with SMS on closes the screen without a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION)
        val tela = open()
        tela.findViewById<SwitchMaterial>(R.id.switchSms).isChecked = true
        // Surrounding spaces are dropped on save, so the name comes back as Mãe.
        tela.field(R.id.etNome).setText(" Mãe ")
        tela.field(R.id.etTelefone).setText("5511988887777")
        tela.field(R.id.etMensagem).setText("Ajuda {hora}")
        tela.field(R.id.etSensibilidade).setText("4")
        tela.findViewById<Slider>(R.id.sliderVolume).value = 30f
        tela.save()
        assertEquals("Configurações salvas!", ShadowToast.getTextOfLatestToast())
        assertTrue(tela.isFinishing)

        val again = open()
        assertTrue(again.findViewById<SwitchMaterial>(R.id.switchSms).isChecked)
        assertEquals("Mãe", again.field(R.id.etNome).text.toString())
        assertEquals("5511988887777", again.field(R.id.etTelefone).text.toString())
        assertEquals("Ajuda {hora}", again.field(R.id.etMensagem).text.toString())
        assertEquals("4", again.field(R.id.etSensibilidade).text.toString())
        assertEquals(30f, again.findViewById<Slider>(R.id.sliderVolume).value)
    }

    @Test
    fun smsWithoutAPhoneIsNotSaved() {
        val tela = open()
        tela.findViewById<SwitchMaterial>(R.id.switchSms).isChecked = true
        tela.save()
        assertEquals("Informe o número do contato", ShadowToast.getTextOfLatestToast())
        assertFalse(tela.isFinishing)
        // A failed check writes nothing, not even the switch.
        assertFalse(prefs.contains("sms_ativo"))
    }

    @Test
    fun sensitivityIsClampedAndNonNumbersFallBackToTwo() {
        // "0" rises to the minimum 1, "25" falls to the maximum 10, and text that is not a number
        // becomes 2.
        for ((typed, stored) in listOf("0" to 1, "25" to 10, "abc" to 2)) {
            val tela = open()
            tela.field(R.id.etSensibilidade).setText(typed)
            tela.save()
            // The default -1 would show if the key had not been written.
            assertEquals(stored, prefs.getInt("sens_leve", -1))
        }
    }

    @Test
    fun limparPutsTheDefaultMessageBackWithoutSaving() {
        val tela = open()
        tela.field(R.id.etMensagem).setText("outra")
        tela.findViewById<Button>(R.id.btnLimpar).performClick()
        assertEquals(ConfigActivity.MSG_PADRAO, tela.field(R.id.etMensagem).text.toString())
        // Limpar only resets the field; no message key is written.
        assertFalse(prefs.contains("mensagem"))
    }

    @Test
    fun savingWithSmsOnAsksForSmsAndLocation() {
        val tela = open()
        tela.findViewById<SwitchMaterial>(R.id.switchSms).isChecked = true
        tela.field(R.id.etTelefone).setText("5511988887777")
        tela.save()
        val pedido = shadowOf(tela).lastRequestedPermission
        // Both are requested together, SMS first, then fine location.
        assertArrayEquals(arrayOf(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION), pedido.requestedPermissions)
        assertFalse(tela.isFinishing)
        // -1 is PERMISSION_DENIED for both. The screen still closes, with a toast pointing to the
        // system settings.
        tela.onRequestPermissionsResult(pedido.requestCode, pedido.requestedPermissions, intArrayOf(-1, -1))
        assertEquals("Permita o SMS nas configurações do sistema para alertas de emergência", ShadowToast.getTextOfLatestToast())
        assertTrue(tela.isFinishing)
    }

    @Test
    fun monitoringUsesTheNewSensitivityOnReturn() {
        installFrontCamera()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val monitor = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until MainActivity has started a service before going on.
        waitUntil { shadowOf(app).nextStartedService != null }
        monitor.get().findViewById<android.view.View>(R.id.btnConfiguracoes).performClick()
        val config = Robolectric.buildActivity(ConfigActivity::class.java, shadowOf(monitor.get()).nextStartedActivity).setup().get()
        config.field(R.id.etSensibilidade).setText("5")
        config.save()
        // Pausing and resuming makes MainActivity pick up the saved sensitivity 5.
        monitor.pause().resume()

        val alerta = { monitor.get().findViewById<TextView>(R.id.tvAlerta).text.toString() }
        // Dark frames of luma 40 are sent at 0, 4000 and 5000 ms of total elapsed time. With
        // sensitivity 5 saved, the light alert appears once 5000 ms have passed, not at 4000.
        for ((after, expected) in listOf(0L to "Monitorando...", 4000L to "Monitorando...", 1000L to "Alerta Leve")) {
            sendFrame(monitor.get(), 40, after)
            assertEquals(expected, alerta())
        }
    }
}
