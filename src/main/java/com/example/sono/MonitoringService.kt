/*
 * Runs as a started service that puts the app in the foreground under one ongoing, low-importance
 * notification, and rewrites that notification's text on each later start command. The first
 * onStartCommand promotes the service with startForeground. Every later one posts under the same
 * NOTIFICATION_ID, so the system swaps the text in place instead of adding a second notification.
 */
package com.example.sono

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat

/**
 * Keeps the app in the foreground with a notification while MainActivity monitors. Its text
 * follows the extra "status" ("active" or "paused"); MainActivity stops it in onDestroy.
 */
class MonitoringService : Service() {

    companion object {
        private const val CHANNEL_ID = "monitoramento"
        private const val NOTIFICATION_ID = 1
    }

    /**
     * False until the first start command. Promotion is needed only once, so later commands just
     * refresh the notification.
     */
    private var emPrimeiroPlano = false

    override fun onCreate() {
        super.onCreate()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Monitoramento", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent, a missing extra or any other value counts as active. Only the exact
        // string "paused" selects the paused text.
        val pausado = intent?.getStringExtra("status") == "paused"
        val notificacao = criarNotificacao(if (pausado) "Monitoramento pausado" else "Monitorando seus olhos")
        if (!emPrimeiroPlano) {
            emPrimeiroPlano = true
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 the foreground start also declares the camera service type.
                startForeground(NOTIFICATION_ID, notificacao, ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA)
            } else {
                startForeground(NOTIFICATION_ID, notificacao)
            }
        } else {
            getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, notificacao)
        }
        // If the process is killed, the system does not recreate the service with a null intent.
        return START_NOT_STICKY
    }

    private fun criarNotificacao(texto: String): Notification =
        NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_eye_open)
            .setContentTitle(getString(R.string.app_name))
            .setContentText(texto)
            .setOngoing(true)
            .build()
}
