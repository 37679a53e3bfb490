/*
 * Shows a fixed list of LogEvent records in a RecyclerView, one item_log row per event. VH looks
 * up the four text views once per row; onBindViewHolder fills them from the event at that position
 * and colours the level text by nivelAlerta.
 */
package com.example.sono.log

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.example.sono.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class LogAdapter(private val events: List<LogEvent>) :
    RecyclerView.Adapter<LogAdapter.VH>() {

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val tvData:    TextView = v.findViewById(R.id.tvData)
        val tvDuracao: TextView = v.findViewById(R.id.tvDuracao)
        val tvNivel:   TextView = v.findViewById(R.id.tvNivel)
        val tvModo:    TextView = v.findViewById(R.id.tvModoLog)
    }

    /**
     * One formatter is shared by every row and uses the device locale and the current time zone.
     */
    private val fmt = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_log, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val e = events[position]
        holder.tvData.text    = fmt.format(Date(e.timestamp))
        // Integer division truncates, so 2500 ms shows as 2s.
        holder.tvDuracao.text = "Duração: ${e.duracaoMs / 1000}s"
        holder.tvNivel.text   = e.descricaoAlerta
        holder.tvModo.text    = e.modo

        // Levels 1 to 5 each get their own colour; any other value, including 0 or a negative
        // level, falls back to the else colour.
        val cor = when (e.nivelAlerta) {
            1 -> "#FFC107"; 2 -> "#FF9800"; 3 -> "#F44336"
            4 -> "#E91E63"; 5 -> "#9C27B0"; else -> "#607D8B"
        }
        holder.tvNivel.setTextColor(Color.parseColor(cor))
    }

    override fun getItemCount() = events.size
}
