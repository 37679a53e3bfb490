package com.example.sono.alert

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.media.ToneGenerator
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.speech.tts.TextToSpeech
import java.util.Locale

class AlertManager(private val context: Context) {

    private var toneGenerator: ToneGenerator? = null
    private var textToSpeech: TextToSpeech? = null
    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null
    private var alertThread: Thread? = null

    private var currentType: AlertType? = null
    private var ttsReady = false

    /**
     * Volatile because the worker threads read this flag in their loops while stopAlert clears it
     * from the caller's thread.
     */
    @Volatile private var isAlerting = false

    var volume: Int = 80
        set(value) {
            // ToneGenerator takes its volume only when it is built, so any change rebuilds it.
            // Values are clamped, so 150 becomes 100.
            field = value.coerceIn(0, 100)
            try {
                toneGenerator?.release()
                toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, field)
            } catch (_: Exception) {}
        }

    init {
        try {
            toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, volume)
        } catch (_: Exception) {}

        // TTS starts asynchronously. Until this callback reports success, ttsReady stays false and
        // speech requests are dropped.
        textToSpeech = TextToSpeech(context) { status ->
            if (status == TextToSpeech.SUCCESS) {
                textToSpeech?.language = Locale("pt", "BR")
                ttsReady = true
            }
        }

        vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vm.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    // =========================================================================
    // API Pública
    // =========================================================================

    /** Dispara o alerta de acordo com o nível selecionado. */
    fun triggerAlert(type: AlertType) {
        // Repeating the active level is ignored, so loops don't restart. A different level stops
        // the current one first.
        if (isAlerting && currentType == type) return
        stopAlert()

        // Must be set before any worker starts, because the loops exit as soon as it is false.
        isAlerting = true
        currentType = type

        when (type) {
            AlertType.LEVE     -> alertLeve()
            AlertType.MODERADO -> alertModerado()
            AlertType.URGENTE  -> alertUrgente()
            AlertType.VOZ      -> alertVoz()
            AlertType.MAXIMO   -> alertMaximo()
        }
    }

    /** Fala um texto via TTS fora do ciclo de alerta (ex: instrução de emergência). */
    fun falarAviso(texto: String) {
        if (ttsReady) {
            // QUEUE_ADD waits for any speech in progress instead of cutting it.
            textToSpeech?.speak(texto, TextToSpeech.QUEUE_ADD, null, "aviso_id") }
    }

    /** Para todos os alertas imediatamente. */
    fun stopAlert() {
        isAlerting = false
        currentType = null

        // Interrupt wakes a sleeping worker at once instead of waiting out its sleep.
        alertThread?.interrupt()
        alertThread = null

        toneGenerator?.stopTone()

        mediaPlayer?.apply {
            try { if (isPlaying) stop() } catch (_: Exception) {}
            reset()
            release()
        }
        mediaPlayer = null

        vibrator?.cancel()
        textToSpeech?.stop()
    }

    fun release() {
        // Stops the workers, and waits for them to end, before the tone generator they use is
        // released.
        val worker = alertThread
        stopAlert()
        worker?.join()
        toneGenerator?.release()
        toneGenerator = null
        textToSpeech?.shutdown()
        textToSpeech = null
    }

    // =========================================================================
    // Implementações de cada nível
    // =========================================================================

    // Nível 1 – Leve: tom único de 500 ms
    private fun alertLeve() {
        toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 500)
    }

    // Nível 2 – Moderado: 3 bips rápidos
    private fun alertModerado() {
        alertThread = Thread {
            repeat(3) {
                if (!isAlerting) return@Thread
                toneGenerator?.startTone(ToneGenerator.TONE_PROP_BEEP, 200)
                // A 200 ms beep plus a 350 ms sleep leaves 150 ms of silence, so three beeps take
                // about 1.65 s.
                try { Thread.sleep(350) } catch (_: InterruptedException) { return@Thread }
            }
        }.also { it.start() }
    }

    // Nível 3 – Urgente: alarme contínuo até o alerta ser parado
    private fun alertUrgente() {
        alertThread = Thread {
            while (isAlerting) {
                toneGenerator?.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 900)
                // A 900 ms tone every 1100 ms leaves a 200 ms gap per cycle.
                try { Thread.sleep(1100) } catch (_: InterruptedException) { break }
            }
        }.also { it.start() }
    }

    // Nível 4 – Voz: alarme + fala em PT-BR
    private fun alertVoz() {
        // This sets alertThread, so stopAlert still stops the alarm loop.
        alertUrgente() // alarme em paralelo

        if (ttsReady) {
            textToSpeech?.speak(
                "Atenção! Você está com sono! Pare em local seguro!",
                TextToSpeech.QUEUE_FLUSH,
                null,
                "voz_id"
            )
        }
    }

    // Nível 5 – Máximo: toque de alarme em loop + vibração intensa + voz de emergência
    private fun alertMaximo() {
        // Toque de alarme do sistema
        try {
            // Some devices have no default alarm sound, so the notification sound is used instead.
            val uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Kept in the field before it is set up, so stopAlert releases it even if setup throws.
            mediaPlayer = MediaPlayer()
            mediaPlayer?.apply {
                setAudioStreamType(AudioManager.STREAM_ALARM)
                setDataSource(context, uri)
                isLooping = true
                prepare()
                // MediaPlayer expects 0..1, so volume 80 becomes 0.8 per channel.
                setVolume(volume / 100f, volume / 100f)
                start()
            }
        } catch (_: Exception) {
            // Only the sound falls back here. Vibration and speech below still run.
            alertUrgente() // fallback
        }

        // Padrão de vibração: [espera, vibra, pausa, vibra, pausa, vibra-longo]
        val pattern = longArrayOf(0, 600, 300, 600, 300, 1200)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Repeat index 0 loops the whole 3000 ms pattern until stopAlert cancels it.
            vibrator?.vibrate(VibrationEffect.createWaveform(pattern, 0))
        } else {
            @Suppress("DEPRECATION")
            vibrator?.vibrate(pattern, 0)
        }

        if (ttsReady) {
            textToSpeech?.speak(
                "PERIGO! Pare o veículo imediatamente em local seguro!",
                TextToSpeech.QUEUE_FLUSH,
                null,
                "maximo_id"
            )
        }
    }
}
