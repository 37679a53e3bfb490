/*
 * Sends an SMS through the SmsManager of the default SMS subscription and shows a toast if the
 * send fails. send gets its PendingIntent from criarSentIntent, which also registers the receiver
 * for that result. The receiver unregisters itself once a result arrives, and send unregisters it
 * if the hand-off throws. buildMessage fills a template with the time, a duration and optional
 * coordinates to produce the text.
 */
package com.example.sono.sms

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.telephony.SmsManager
import android.telephony.SubscriptionManager
import android.widget.Toast

import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SmsHelper(private val context: Context) {

    companion object {
        private const val SMS_SENT_ACTION = "com.example.sono.SMS_SENT"
    }

    /** The receiver registered for the send in progress, dropped again if that send throws. */
    private var sentReceiver: BroadcastReceiver? = null

    /**
     * Returns true once the message is handed to the SmsManager. Any failure, including having no
     * SmsManager, is printed and returns false; delivery failures come later as toasts.
     */
    fun send(phone: String, message: String): Boolean {
        // Cleared first so that the catch block only unregisters a receiver registered during this
        // call.
        sentReceiver = null
        try {
            val mgr = obterSmsManager() ?: return false
            // A single part goes through sendTextMessage, and more than one part goes through the
            // multipart call.
            val parts = mgr.divideMessage(message)
            val sentPI = criarSentIntent()

            if (parts.size > 1) {
                val sentIntents = ArrayList<PendingIntent?>().apply {
                    add(sentPI)                            // só monitora a 1ª parte
                    repeat(parts.size - 1) { add(null) }
                }
                mgr.sendMultipartTextMessage(phone, null, parts, sentIntents, null)
            } else {
                mgr.sendTextMessage(phone, null, message, sentPI, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            sentReceiver?.let { try { context.unregisterReceiver(it) } catch (_: Exception) {} }
            return false
        }
        return true
    }

    private fun criarSentIntent(): PendingIntent {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context?, intent: Intent?) {
                // Unregistering first means each receiver handles at most one result.
                try { ctx?.unregisterReceiver(this) } catch (_: Exception) {}

                // RESULT_OK shows nothing; only failures reach the toast.
                if (resultCode != Activity.RESULT_OK) {
                    val msg = when (resultCode) {
                        SmsManager.RESULT_ERROR_GENERIC_FAILURE ->
                            "SMS falhou. Abra Google Messages > Config > Recursos do chat > desative Chat RCS."
                        SmsManager.RESULT_ERROR_RADIO_OFF ->
                            "SMS falhou: modo aviao ativo."
                        SmsManager.RESULT_ERROR_NO_SERVICE ->
                            "SMS falhou: sem servico de SMS."
                        else -> "SMS falhou (cod.$resultCode). Tente desativar Chat RCS no Google Messages."
                    }
                    Toast.makeText(ctx ?: context, msg, Toast.LENGTH_LONG).show()
                }
            }
        }

        sentReceiver = receiver
        ContextCompat.registerReceiver(
            context, receiver,
            IntentFilter(SMS_SENT_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )

        // The request code is the current time truncated to Int, which normally differs between
        // calls. FLAG_ONE_SHOT lets the intent fire once.
        return PendingIntent.getBroadcast(
            context,
            System.currentTimeMillis().toInt(),
            Intent(SMS_SENT_ACTION),
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun obterSmsManager(): SmsManager? {
        return try {
            // Tries the default SMS subscription first. If none is set, or the lookup throws, it
            // uses the system service on Android 12 and later and getDefault before that.
            val defSubId = SubscriptionManager.getDefaultSmsSubscriptionId()
            if (defSubId != SubscriptionManager.INVALID_SUBSCRIPTION_ID)
                SmsManager.getSmsManagerForSubscriptionId(defSubId)
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                // If this returns null, send returns false.
                context.getSystemService(SmsManager::class.java)
            else @Suppress("DEPRECATION") SmsManager.getDefault()
        } catch (_: Exception) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                context.getSystemService(SmsManager::class.java)
            else @Suppress("DEPRECATION") SmsManager.getDefault()
        }
    }

    fun buildMessage(
        templateMsg: String,
        duracaoMs: Long,
        lat: Double?,
        lon: Double?
    ): String {
        // Uses the time of the call, not the time of the event.
        val hora = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
        // Remove caracteres fora do ASCII, exceto as letras acentuadas comuns
        val msgLimpa = templateMsg.filter { it.code < 128 || it in "áéíóúâêîôûãõàèìòùäëïöüçñ" }
        // Placeholders are replaced after filtering. The duration is truncated to whole seconds,
        // so 90500 ms gives 90s.
        val base = msgLimpa.replace("{hora}", hora).replace("{duracao}", "${duracaoMs / 1000}s")
        // The location line is added after filtering, and only when both coordinates are present.
        val gps  = if (lat != null && lon != null)
            "\nLocalizacao: maps.google.com/?q=$lat,$lon" else ""
        return "$base$gps"
    }
}
