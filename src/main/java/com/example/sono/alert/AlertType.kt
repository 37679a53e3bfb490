/*
 * Defines five alert levels, nivel 1 to 5, each with a description, a tempoMs rising 2000 per
 * level and a hex color.
 */
package com.example.sono.alert

enum class AlertType(
    val nivel: Int,
    val descricao: String,
    val tempoMs: Long,
    val corHex: String
) {
    LEVE(1, "Alerta Leve", 2000L, "#FFC107"),
    MODERADO(2, "Alerta Moderado", 4000L, "#FF9800"),
    URGENTE(3, "Alerta Urgente", 6000L, "#F44336"),
    VOZ(4, "Aviso por Voz", 8000L, "#E91E63"),
    MAXIMO(5, "Alerta Máximo", 10000L, "#9C27B0")
}
