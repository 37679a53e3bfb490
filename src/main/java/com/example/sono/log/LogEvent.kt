/*
 * Holds one logged alert and converts it to a single pipe-separated line and back, in the order
 * timestamp, duration, level, description, mode.
 */
package com.example.sono.log

data class LogEvent(
    val timestamp: Long,
    val duracaoMs: Long,
    val nivelAlerta: Int,
    val descricaoAlerta: String,
    val modo: String
) {
    fun toStorageString(): String =
        "$timestamp|$duracaoMs|$nivelAlerta|$descricaoAlerta|$modo"

    companion object {
        fun fromStorageString(s: String): LogEvent? {
            val p = s.split("|")
            // With fewer than five fields, or a number that fails to parse, the result is null
            // rather than an exception.
            if (p.size < 5) return null
            return try {
                LogEvent(p[0].toLong(), p[1].toLong(), p[2].toInt(), p[3], p[4])
            } catch (_: Exception) { null }
        }
    }
}
