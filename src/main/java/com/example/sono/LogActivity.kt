/*
 * Shows the saved alert log as a list with three summary figures, and lets the user clear it.
 * onCreate builds the view and a LogManager, then carregarLog reads the events, refreshes the
 * figures and switches between the empty-state text and the list. The clear button calls
 * LogManager.clear and then carregarLog again, so the screen shows the emptied log.
 */
package com.example.sono

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.example.sono.databinding.ActivityLogBinding
import com.example.sono.log.LogAdapter
import com.example.sono.log.LogEvent
import com.example.sono.log.LogManager

class LogActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLogBinding
    private lateinit var logManager: LogManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLogBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener { finish() }

        logManager = LogManager(this)

        binding.recyclerLog.layoutManager = LinearLayoutManager(this)

        carregarLog()

        binding.btnLimparLog.setOnClickListener {
            logManager.clear()
            carregarLog()
        }
    }

    /**
     * The figures are updated before the empty check, so they drop to zero after clearing. Each
     * call builds a new LogAdapter instead of changing the old one.
     */
    private fun carregarLog() {
        val events = logManager.getEvents()
        atualizarStats(events)

        if (events.isEmpty()) {
            binding.tvVazio.visibility = View.VISIBLE
            binding.recyclerLog.visibility = View.GONE
        } else {
            binding.tvVazio.visibility = View.GONE
            binding.recyclerLog.visibility = View.VISIBLE
            binding.recyclerLog.adapter = LogAdapter(events)
        }
    }

    private fun atualizarStats(events: List<LogEvent>) {
        val agora = System.currentTimeMillis()
        // 7 × 24 × 60 × 60 = 604800 is computed as Int, and multiplying by 1000L makes the result
        // a Long of 604800000.
        val umaSemanaMs = 7 * 24 * 60 * 60 * 1000L
        val umaSemanaAtras = agora - umaSemanaMs

        // An event stamped exactly at the cutoff counts as within the week.
        val totalSemana = events.count { it.timestamp >= umaSemanaAtras }

        // Finds the description with the most events. On a tie, maxByOrNull keeps the first group
        // met, which follows list order. It then strips the two prefixes, and shows a dash when
        // there are no events.
        val alertaMaisComum = events
            .groupBy { it.descricaoAlerta }
            .maxByOrNull { it.value.size }
            ?.key
            ?.replace("Alerta ", "")
            ?.replace("Aviso por ", "")
            ?: "—"

        binding.tvStatsTotal.text = events.size.toString()
        binding.tvStatsWeek.text = totalSemana.toString()
        binding.tvStatsMais.text = alertaMaisComum
    }
}
