/*
 * Screen for editing the alert settings kept in the sono_config shared preferences: the SMS
 * switch, contact name and phone, message template, sensitivity and volume. onCreate fills the
 * form from the stored values. Save checks the form and writes it back, then asks for SMS and
 * fine-location permissions if SMS is on. The screen closes once that request is answered,
 * whatever the answer, or right away when no request is needed.
 */
package com.example.sono

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.example.sono.databinding.ActivityConfigBinding

class ConfigActivity : AppCompatActivity() {

    private lateinit var binding: ActivityConfigBinding

    /**
     * Preference file and key names; MSG_PADRAO keeps the {duracao} and {hora} placeholders, which
     * this screen stores as they are.
     */
    companion object {
        const val PREFS          = "sono_config"
        const val KEY_SMS_ATIVO  = "sms_ativo"
        const val KEY_CONTATO_NOME = "contato_nome"
        const val KEY_CONTATO_TEL  = "contato_tel"
        const val KEY_MSG        = "mensagem"
        const val KEY_SENS_LEVE  = "sens_leve"
        const val KEY_VOLUME     = "volume"
        const val MSG_PADRAO     =
            "ALERTA SONO! Estou com sono ha {duracao}. Hora: {hora}"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityConfigBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        carregarConfigs()

        binding.btnSalvar.setOnClickListener { salvarConfigs() }
        binding.btnLimpar.setOnClickListener {
            // Resets only the message field to the default; nothing is saved until Save is
            // pressed.
            binding.etMensagem.setText(MSG_PADRAO)
        }
    }

    private fun carregarConfigs() {
        val p = getSharedPreferences(PREFS, MODE_PRIVATE)
        binding.switchSms.isChecked = p.getBoolean(KEY_SMS_ATIVO, false)
        binding.etNome.setText(p.getString(KEY_CONTATO_NOME, ""))
        binding.etTelefone.setText(p.getString(KEY_CONTATO_TEL, ""))
        // With nothing stored, the form shows SMS off, an empty contact, the default message,
        // sensitivity 2 and volume 80.
        binding.etMensagem.setText(p.getString(KEY_MSG, MSG_PADRAO))
        binding.etSensibilidade.setText(p.getInt(KEY_SENS_LEVE, 2).toString())
        binding.sliderVolume.value = p.getInt(KEY_VOLUME, 80).toFloat()
    }

    private fun salvarConfigs() {
        val tel = binding.etTelefone.text.toString().trim()
        // A phone number is needed only when SMS is on; the text is trimmed first, so spaces alone
        // count as empty. Returning here keeps the screen open with nothing saved.
        if (binding.switchSms.isChecked && tel.isEmpty()) {
            Toast.makeText(this, "Informe o número do contato", Toast.LENGTH_SHORT).show()
            return
        }
        // Empty or non-numeric input falls back to 2, and the value is then clamped to 1..10 when
        // saved, so 0 becomes 1 and 25 becomes 10.
        val sens = binding.etSensibilidade.text.toString().toIntOrNull() ?: 2
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().apply {
            putBoolean(KEY_SMS_ATIVO,     binding.switchSms.isChecked)
            putString(KEY_CONTATO_NOME,   binding.etNome.text.toString().trim())
            putString(KEY_CONTATO_TEL,    tel)
            // The message is stored untrimmed, unlike the name and phone.
            putString(KEY_MSG,            binding.etMensagem.text.toString())
            putInt(KEY_SENS_LEVE,         sens.coerceIn(1, 10))
            putInt(KEY_VOLUME,            binding.sliderVolume.value.toInt())
            // apply writes in the background, so the toast and the closing of the screen do not
            // wait for the disk.
            apply()
        }
        Toast.makeText(this, "Configurações salvas!", Toast.LENGTH_SHORT).show()

        // Verifica permissões de SMS/localização antes de fechar
        if (binding.switchSms.isChecked) {
            solicitarPermissoesSms()
        } else {
            finish()
        }
    }

    /**
     * Request code 200 links this request to onRequestPermissionsResult. If both permissions are
     * already granted, the screen closes at once.
     */
    private fun solicitarPermissoesSms() {
        val perms = arrayOf(
            Manifest.permission.SEND_SMS,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        val precisaPedir = perms.any {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (precisaPedir) {
            ActivityCompat.requestPermissions(this, perms, 200)
        } else {
            finish()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 200) {
            // A refusal of either permission shows the hint. An empty grantResults array gives
            // false here, so no toast is shown.
            val negadas = grantResults.any { it != PackageManager.PERMISSION_GRANTED }
            if (negadas) {
                Toast.makeText(this,
                    "Permita o SMS nas configurações do sistema para alertas de emergência",
                    Toast.LENGTH_LONG).show()
            }
        }
        // Runs for every request code and every outcome; the settings were already saved before
        // the request was made.
        finish()
    }
}
