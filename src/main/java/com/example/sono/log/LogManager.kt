/*
 * Keeps the event log as newline-separated storage strings under one SharedPreferences key, newest
 * first. addEvent prepends and trims, getEvents parses the lines back, and clear deletes the key.
 */
package com.example.sono.log

import android.content.Context
import android.content.SharedPreferences

class LogManager(context: Context) {

    private val prefs = context.getSharedPreferences("sono_log", Context.MODE_PRIVATE)

    fun addEvent(event: LogEvent) {
        val atual = prefs.getString("events", "") ?: ""
        // Prepending keeps the newest event first, so trimming to 200 lines drops the oldest ones.
        val novo  = if (atual.isEmpty()) event.toStorageString()
                    else "${event.toStorageString()}\n$atual"
        // guarda no máximo 200 eventos
        val linhas = novo.lines().take(200).joinToString("\n")
        prefs.edit().putString("events", linhas).apply()
    }

    fun getEvents(): List<LogEvent> {
        val raw = prefs.getString("events", "") ?: ""
        if (raw.isEmpty()) return emptyList()
        // Lines that fail to parse are skipped silently.
        return raw.lines().mapNotNull { LogEvent.fromStorageString(it) }
    }

    fun clear() = prefs.edit().remove("events").apply()
}
