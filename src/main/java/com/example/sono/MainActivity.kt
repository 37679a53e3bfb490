/*
 * Runs a front-camera drowsiness monitor: CameraX frames go to EyeDetector on a single background
 * thread, and each resulting EyeState is posted back to the main thread into processarEstado. That
 * method keeps two start timestamps, one for closed eyes and one for a missing face, and escalates
 * alert levels by how long each condition has lasted. alertAtual and smsMandado are shared by both
 * paths so a level is not re-triggered on every frame and the emergency SMS goes out once per
 * episode. Closed-eye episodes that reached a level are logged and counted for a session summary,
 * and thresholds are reloaded from shared preferences on every resume.
 */
package com.example.sono

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.example.sono.alert.AlertManager
import com.example.sono.alert.AlertType
import com.example.sono.databinding.ActivityMainBinding
import com.example.sono.detection.EyeDetector
import com.example.sono.detection.EyeState
import com.example.sono.log.LogEvent
import com.example.sono.log.LogManager
import com.example.sono.sms.SmsHelper
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    private lateinit var alertManager: AlertManager
    private lateinit var logManager: LogManager
    private lateinit var smsHelper: SmsHelper
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Nullable because it is only created once the camera provider future completes, which may be
     * never if the camera cannot be opened.
     */
    private var eyeDetector: EyeDetector? = null

    /**
     * Gate for every frame handler; it becomes true only after the camera is bound successfully,
     * and pause/resume toggles it.
     */
    private var isMonitoring = false
    /**
     * Zero means no closed-eye episode is in progress; otherwise it is the wall-clock start of the
     * current closure.
     */
    private var eyesClosedAt = 0L
    /**
     * Level currently sounding, shared by the eye path and the faceless path; comparing new levels
     * against it keeps triggerAlert from firing on every frame.
     */
    private var alertAtual: AlertType? = null
    /**
     * Limits the emergency SMS to one per episode; it is cleared whenever a new closure or
     * faceless period begins.
     */
    private var smsMandado = false
    private var sessionStart = 0L
    private var modoDirigindo = true
    private var pauseSuggested = false

    // Alerta de sem rosto
    private var semRostoDesde = 0L
    private var vozSemRostoFalada = false
    /**
     * Marks that alertAtual was set by the faceless path, so the eye path does not cancel it and
     * the face-returned branch knows to stop it.
     */
    private var alertaSemRosto = false

    // Contadores da sessão para o resumo
    private val contadorSession = mutableMapOf<AlertType, Int>()

    // Timers — carregados da sensibilidade nas preferências
    // sens=1: leve=1s, moderado=3s, urgente=5s
    // sens=2: leve=2s, moderado=4s, urgente=6s
    // sens=3: leve=3s, moderado=5s, urgente=7s
    private var tLeve = 2000L
    private var tModerado = 4000L
    private var tUrgente  = 6000L
    /**
     * The pattern continues two seconds apart, so sens=2 gives voice at 8s and maximum at 10s.
     */
    private var tVoz      = 8000L
    private var tMaximo   = 10000L

    // Sem rosto: 3s aviso / 6s moderado / 10s urgente
    private val T_ROSTO_AVISO    = 3000L
    /**
     * Unlike the eye thresholds, these stay fixed regardless of the sensitivity preference.
     */
    private val T_ROSTO_ALERTA   = 6000L
    private val T_ROSTO_URGENTE  = 10000L

    companion object {
        /**
         * The two request codes let onRequestPermissionsResult tell the startup camera request
         * apart from the SMS/location request made lazily during an emergency.
         */
        private const val PERM_CODE = 100
        private const val PERM_SMS_LOC = 101
        private val PERMISSIONS = arrayOf(Manifest.permission.CAMERA)
    }

    /**
     * alertManager must exist before carregarSensibilidade runs, because that method sets its
     * volume and the field is lateinit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the display awake, since monitoring runs for long periods with no touch input.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // Missing extra defaults to driving mode.
        modoDirigindo = intent.getBooleanExtra("MODO_DIRIGINDO", true)
        alertManager = AlertManager(this)
        logManager = LogManager(this)
        smsHelper = SmsHelper(this)
        cameraExecutor = Executors.newSingleThreadExecutor()
        carregarSensibilidade()
        setupUI()
        if (permissaoOk()) iniciarCamera()
        else ActivityCompat.requestPermissions(this, PERMISSIONS, PERM_CODE)
        // The timer loop starts even while the camera permission is pending; it does nothing until
        // isMonitoring is set.
        iniciarLoop()
    }

    /**
     * Reloading here applies changes made in ConfigActivity when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        carregarSensibilidade()
    }

    /**
     * Every level is derived from one preference, two seconds apart: sens_leve=3 gives 3000, 5000,
     * 7000, 9000 and 11000 ms.
     */
    private fun carregarSensibilidade() {
        val prefs = getSharedPreferences("sono_config", MODE_PRIVATE)
        val sens = prefs.getInt("sens_leve", 2).toLong()  // em segundos
        tLeve     = sens * 1000L
        tModerado = tLeve + 2000L
        tUrgente  = tLeve + 4000L
        tVoz      = tLeve + 6000L
        tMaximo   = tLeve + 8000L
        // Volume
        alertManager.volume = prefs.getInt("volume", 80)
    }

    private fun setupUI() {
        binding.tvModo.text = if (modoDirigindo) "Modo Dirigindo" else "Modo Trabalhando"
        binding.tvModo.setTextColor(
            if (modoDirigindo) Color.parseColor("#F44336") else Color.parseColor("#00BCD4")
        )
        // One button toggles between pausing and resuming based on the current monitoring flag.
        binding.btnPausar.setOnClickListener { if (isMonitoring) pausar() else retomar() }
        binding.btnVoltar.setOnClickListener {
            // The summary dialog only appears if at least one event was logged; otherwise the
            // activity closes at once.
            if (contadorSession.isNotEmpty()) mostrarResumoDaSessao() else finish()
        }
        binding.btnHistorico.setOnClickListener { startActivity(Intent(this, LogActivity::class.java)) }
        binding.btnConfiguracoes.setOnClickListener { startActivity(Intent(this, ConfigActivity::class.java)) }
        // Padding keeps each bar's existing side padding and adds the system bar height plus a
        // fixed dp margin; returning insets leaves them available to child views.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Topo: conteúdo fica abaixo da barra de status
            binding.topBar.setPadding(
                binding.topBar.paddingLeft,
                bars.top + dpToPx(16),
                binding.topBar.paddingRight,
                binding.topBar.paddingBottom
            )
            // Base: barra de controle fica acima da nav bar
            binding.bottomBar.setPadding(
                binding.bottomBar.paddingLeft,
                binding.bottomBar.paddingTop,
                binding.bottomBar.paddingRight,
                bars.bottom + dpToPx(32)
            )
            insets
        }
        resetUI()
    }

    /**
     * Truncates toward zero: 16dp at density 2.75 gives 44px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    private fun iniciarCamera() {
        val future = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so binding the camera and setting isMonitoring
        // happen on the UI thread.
        future.addListener({
            val provider = future.get()
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
            }
            // The detector callback arrives on cameraExecutor, so it is wrapped in runOnUiThread
            // before touching views or the shared state fields.
            eyeDetector = EyeDetector { state -> runOnUiThread { processarEstado(state) } }
            val analysis = ImageAnalysis.Builder()
                .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build().also { it.setAnalyzer(cameraExecutor, eyeDetector!!) }
            try {
                // Clearing earlier bindings lets this run again without binding the same use cases
                // twice.
                provider.unbindAll()
                provider.bindToLifecycle(this, CameraSelector.DEFAULT_FRONT_CAMERA, preview, analysis)
                // Monitoring and the session clock start only after binding succeeds; on failure
                // the screen stays idle with just a toast.
                isMonitoring = true
                sessionStart = System.currentTimeMillis()
                ContextCompat.startForegroundService(this, Intent(this, MonitoringService::class.java))
            } catch (e: Exception) {
                Toast.makeText(this, "Erro ao abrir câmera", Toast.LENGTH_SHORT).show()
            }
        }, ContextCompat.getMainExecutor(this))
    }

    /**
     * Frames are ignored while paused. A missing face takes priority and returns early; otherwise
     * any faceless state is cleared before closed-eye timing runs.
     */
    private fun processarEstado(state: EyeState) {
        if (!isMonitoring) return

        // ── Detectar sem rosto ────────────────────────────────────────────
        if (!state.faceDetected) {
            // Para alerta de olhos fechados enquanto sem rosto
            eyesClosedAt = 0L
            // Losing the face cancels a closed-eye alert and its timer, but leaves a faceless
            // alert already sounding.
            if (alertAtual != null && !alertaSemRosto) { alertManager.stopAlert(); alertAtual = null }

            // First faceless frame starts the episode and re-arms the SMS for it.
            if (semRostoDesde == 0L) {
                semRostoDesde = System.currentTimeMillis()
                smsMandado = false
            }
            val duracao = System.currentTimeMillis() - semRostoDesde
            processarSemRosto(duracao)
            return
        }

        // Rosto voltou — resetar estado de sem rosto
        if (semRostoDesde > 0L) {
            // The face is back, so only a faceless alert is stopped here; all faceless flags are
            // reset so the next absence starts from zero.
            if (alertaSemRosto && alertAtual != null) {
                alertManager.stopAlert()
                alertAtual = null
            }
            semRostoDesde = 0L
            alertaSemRosto = false
            vozSemRostoFalada = false
            resetUI()
        }

        // ── Lógica normal de olhos ────────────────────────────────────────
        atualizarOlhos(state)
        if (state.eyesClosed) {
            if (eyesClosedAt == 0L) { eyesClosedAt = System.currentTimeMillis(); smsMandado = false }
            val duracao = System.currentTimeMillis() - eyesClosedAt
            dispararAlerta(duracao)
        } else {
            // The closure just ended. It is logged only if an alert level was reached, using the
            // full closure time and the last level reached.
            if (eyesClosedAt > 0L) {
                val duracao = System.currentTimeMillis() - eyesClosedAt
                alertAtual?.let { if (duracao >= tLeve) registrarEvento(duracao, it) }
            }
            eyesClosedAt = 0L; smsMandado = false
            if (alertAtual != null) { alertManager.stopAlert(); alertAtual = null; resetUI() }
        }
    }

    /**
     * Branches are checked from the longest threshold down; at 7000 ms the moderate branch runs.
     * Only the urgent branch sends the SMS, once per faceless episode.
     */
    private fun processarSemRosto(duracao: Long) {
        // Atualizar UI com estado sem rosto
        when {
            duracao >= T_ROSTO_URGENTE -> {
                val alerta = AlertType.URGENTE
                atualizarUISemRosto(duracao, "#F44336")
                // Replaces any level, including one set by the eye path, but only when it differs,
                // so the alert is not restarted every frame.
                if (alerta != alertAtual) {
                    // Sobrescrever qualquer alerta de olhos com o de urgência
                    alertAtual = alerta
                    alertManager.triggerAlert(alerta)
                    alertaSemRosto = true
                }
                if (!smsMandado) {
                    smsMandado = true
                    enviarSmsEmergencia(duracao)
                }
            }
            duracao >= T_ROSTO_ALERTA -> {
                val alerta = AlertType.MODERADO
                atualizarUISemRosto(duracao, "#FF9800")
                if (alerta != alertAtual) {
                    alertAtual = alerta
                    alertManager.triggerAlert(alerta)
                    alertaSemRosto = true
                }
            }
            duracao >= T_ROSTO_AVISO -> {
                atualizarUISemRosto(duracao, "#FFC107")
                // Voz "Rosto não detectado" uma vez após 3s
                if (!vozSemRostoFalada) {
                    vozSemRostoFalada = true
                    alertManager.falarAviso("Rosto não detectado")
                }
                // Parar alerta de sem rosto já disparado, se houver
                if (alertaSemRosto && alertAtual != null) {
                    alertManager.stopAlert()
                    alertAtual = null
                }
            }
            else -> {
                // Ainda nos primeiros 3s — só mostra UI neutra
                binding.ivOlho.setImageResource(R.drawable.ic_face_off)
                binding.tvOlho.text = "Rosto não detectado"
                binding.tvOlho.setTextColor(Color.GRAY)
            }
        }
    }

    /**
     * Seconds are truncated, so 6999 ms shows as 6s.
     */
    private fun atualizarUISemRosto(duracao: Long, corHex: String) {
        val cor = Color.parseColor(corHex)
        binding.ivOlho.setImageResource(R.drawable.ic_face_off)
        binding.tvOlho.text = "Rosto não detectado"
        binding.tvOlho.setTextColor(cor)
        binding.tvAlerta.text = "Sem rosto há ${duracao / 1000}s — possível sono!"
        binding.tvAlerta.setTextColor(cor)
        binding.tvTimer.text = "${duracao / 1000}s"
    }

    /**
     * Picks the highest threshold reached: with tLeve=2000, 4500 ms is MODERADO because it is at
     * least 4000 and below 6000. Below tLeve it returns without touching the UI.
     */
    private fun dispararAlerta(duracao: Long) {
        val alerta = when {
            duracao >= tMaximo   -> AlertType.MAXIMO
            duracao >= tVoz      -> AlertType.VOZ
            duracao >= tUrgente  -> AlertType.URGENTE
            duracao >= tModerado -> AlertType.MODERADO
            duracao >= tLeve     -> AlertType.LEVE
            else -> null
        } ?: return
        // Novo nível — dispara alerta
        if (alerta != alertAtual) {
            alertAtual = alerta
            alertManager.triggerAlert(alerta)
        }
        // Only the maximum level sends the SMS, once per closure episode.
        if (alerta == AlertType.MAXIMO && !smsMandado) {
            smsMandado = true; enviarSmsEmergencia(duracao)
        }
        atualizarAlertUI(alerta, duracao)
    }

    /**
     * Persists the event with the current mode and bumps the per-level session count used by the
     * summary dialog.
     */
    private fun registrarEvento(duracaoMs: Long, alerta: AlertType) {
        val modo = if (modoDirigindo) "Dirigindo" else "Trabalhando"
        logManager.addEvent(LogEvent(System.currentTimeMillis(), duracaoMs, alerta.nivel, alerta.descricao, modo))
        contadorSession[alerta] = (contadorSession[alerta] ?: 0) + 1
        // Alerta de pausa após 3 eventos
        val total = contadorSession.values.sum()
        // The count covers all levels together; the suggestion appears once per session until
        // retomar clears the flag.
        if (total >= 3 && !pauseSuggested) {
            pauseSuggested = true
            Snackbar.make(binding.root,
                "Você já teve $total alertas. Considere parar para descansar!",
                Snackbar.LENGTH_LONG).setAction("OK") {}.show()
        }
    }

    private fun mostrarResumoDaSessao() {
        val duracaoMs = if (sessionStart > 0) System.currentTimeMillis() - sessionStart else 0L
        // 125000 ms gives mins=2 and secs=5, shown as "2min 5s"; under a minute only seconds are
        // shown.
        val mins = duracaoMs / 60000; val secs = (duracaoMs % 60000) / 1000
        val duracaoStr = if (mins > 0) "${mins}min ${secs}s" else "${secs}s"
        val lines = StringBuilder()
        lines.appendLine("Duração: $duracaoStr"); lines.appendLine()
        // Lines are ordered by level, and counts above one get the plural suffix.
        contadorSession.entries.sortedBy { it.key.nivel }.forEach { (tipo, count) ->
            lines.appendLine("• ${tipo.descricao}: $count vez${if (count > 1) "es" else ""}")
        }
        MaterialAlertDialogBuilder(this)
            .setTitle("Resumo da Sessão")
            .setMessage(lines.toString().trim())
            .setPositiveButton("Fechar") { _, _ -> finish() }
            .setNegativeButton("Continuar") { d, _ -> d.dismiss() }
            .show()
    }

    /**
     * Sends nothing unless SMS is enabled in preferences and a contact number is stored.
     */
    private fun enviarSmsEmergencia(duracaoMs: Long) {
        val prefs = getSharedPreferences("sono_config", MODE_PRIVATE)
        if (!prefs.getBoolean("sms_ativo", false)) return
        val tel = prefs.getString("contato_tel", "") ?: ""
        if (tel.isEmpty()) return
        val tpl = prefs.getString("mensagem", "ALERTA SONO! Estou com sono ha {duracao}. Hora: {hora}")
            ?: "ALERTA SONO! Estou com sono ha {duracao}. Hora: {hora}"
        // SMS e GPS — solicitar permissão se necessário
        val temSeg = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
        // Without SMS permission it asks for SMS and location together and gives up this attempt;
        // the caller has already set smsMandado, and the permission callback clears it so a later
        // frame can retry.
        if (!temSeg) {
            ActivityCompat.requestPermissions(this,
                arrayOf(Manifest.permission.SEND_SMS, Manifest.permission.ACCESS_FINE_LOCATION),
                PERM_SMS_LOC)
            return
        }
        var lat: Double? = null; var lon: Double? = null
        // Location is optional: the last known GPS fix is tried first, then the network one, and
        // null coordinates are passed on if neither exists.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val lm = getSystemService(LOCATION_SERVICE) as android.location.LocationManager
            val loc = lm.getLastKnownLocation(android.location.LocationManager.GPS_PROVIDER)
                ?: lm.getLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER)
            lat = loc?.latitude; lon = loc?.longitude
        }
        val mensagem = smsHelper.buildMessage(tpl, duracaoMs, lat, lon)
        val enviado = smsHelper.send(tel, mensagem)
        Toast.makeText(this, if (enviado) "SMS de emergência enviado!" else "Falha ao enviar o SMS de emergência",
            Toast.LENGTH_SHORT).show()
    }

    /**
     * Sets the eye icon and label for the three detector states.
     */
    private fun atualizarOlhos(state: EyeState) {
        if (!state.faceDetected) {
            // Sem rosto: cinza, sem alerta de olhos
            binding.ivOlho.setImageResource(R.drawable.ic_face_off)
            binding.tvOlho.text = "Rosto não detectado"
            binding.tvOlho.setTextColor(Color.GRAY)
        } else if (state.eyesClosed) {
            binding.ivOlho.setImageResource(R.drawable.ic_eye_closed)
            binding.tvOlho.text = "Olhos FECHADOS!"; binding.tvOlho.setTextColor(Color.RED)
        } else {
            binding.ivOlho.setImageResource(R.drawable.ic_eye_open)
            binding.tvOlho.text = "Olhos Abertos"; binding.tvOlho.setTextColor(Color.parseColor("#4CAF50"))
        }
    }

    /**
     * Lights as many of the five dots as the level number: nivel 3 lights dot1 to dot3 in the
     * level colour and dims the rest.
     */
    private fun atualizarAlertUI(alert: AlertType, duracao: Long) {
        binding.tvAlerta.text = alert.descricao; binding.tvAlerta.setTextColor(Color.parseColor(alert.corHex))
        binding.tvTimer.text = "${duracao / 1000}s"
        val dots = listOf(binding.dot1, binding.dot2, binding.dot3, binding.dot4, binding.dot5)
        dots.forEachIndexed { i, d ->
            if (i < alert.nivel) { d.alpha = 1f; d.setBackgroundColor(Color.parseColor(alert.corHex)) }
            else d.alpha = 0.2f
        }
    }

    /**
     * Restores the idle monitoring look: cyan label, zero timer, all five dots dimmed.
     */
    private fun resetUI() {
        binding.tvAlerta.text = "Monitorando..."; binding.tvAlerta.setTextColor(Color.parseColor("#00BCD4"))
        binding.tvTimer.text = "0s"
        listOf(binding.dot1, binding.dot2, binding.dot3, binding.dot4, binding.dot5).forEach {
            it.alpha = 0.2f; it.setBackgroundColor(Color.parseColor("#00BCD4"))
        }
    }

    /**
     * Refreshes the timer label every 200 ms between detector frames; lifecycleScope cancels the
     * loop when the activity is destroyed. It only runs during eye closure, not faceless periods.
     */
    private fun iniciarLoop() {
        lifecycleScope.launch {
            while (true) {
                delay(200)
                if (isMonitoring && eyesClosedAt > 0L) {
                    val d = System.currentTimeMillis() - eyesClosedAt
                    binding.tvTimer.text = "${d / 1000}s"
                }
            }
        }
    }

    private fun pausar() {
        isMonitoring = false; alertManager.stopAlert()
        // Clearing eyesClosedAt and the faceless state stops time spent before the pause from
        // counting after resuming.
        binding.btnPausar.text = "Retomar"; binding.tvAlerta.text = "Pausado"; eyesClosedAt = 0L
        semRostoDesde = 0L; alertaSemRosto = false; vozSemRostoFalada = false
        // The service is told about the pause through a status extra rather than being stopped.
        startService(Intent(this, MonitoringService::class.java).putExtra("status", "paused"))
    }

    /**
     * Resuming starts a new session: the clock, per-level counts and pause suggestion all reset,
     * so the summary covers only time since the last resume.
     */
    private fun retomar() {
        isMonitoring = true; alertAtual = null; sessionStart = System.currentTimeMillis()
        contadorSession.clear(); pauseSuggested = false
        binding.btnPausar.text = "Pausar"; resetUI()
        startService(Intent(this, MonitoringService::class.java).putExtra("status", "active"))
    }

    /**
     * True only when every permission in PERMISSIONS is granted; that array holds just the camera.
     */
    private fun permissaoOk() = PERMISSIONS.all {
        ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Camera refusal closes the activity, since nothing can be monitored without it.
            PERM_CODE -> if (permissaoOk()) iniciarCamera()
            else { Toast.makeText(this, "Permissão de câmera necessária", Toast.LENGTH_LONG).show(); finish() }
            PERM_SMS_LOC -> smsMandado = false  // permite nova tentativa de envio
        }
    }

    /**
     * Stops the foreground service and releases the alert player, the detector and the analysis
     * thread.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopService(Intent(this, MonitoringService::class.java))
        alertManager.release(); eyeDetector?.shutdown(); cameraExecutor.shutdown()
    }
}
