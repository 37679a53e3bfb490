/*
 * Robolectric tests of the event history screen. Events are written with LogManager, which keeps
 * them in the sono_log preferences. LogActivity is then opened, and its totals, rows and empty
 * state are checked.
 */
package com.example.sono

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.sono.log.LogEvent
import com.example.sono.log.LogManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val logManager = LogManager(app)
    /**
     * One day in ms: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    private fun open(): LogActivity = Robolectric.buildActivity(LogActivity::class.java).setup().get()

    private fun LogActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun listsEventsNewestFirstWithTheirTotals() {
        val agora = System.currentTimeMillis()
        // The events are ten days, one day and zero days old. All three count in the total but
        // only the last two in the week, and Moderado wins the most-frequent count two to one.
        logManager.addEvent(LogEvent(agora - 10 * day, 2500, 1, "Alerta Leve", "Dirigindo"))
        logManager.addEvent(LogEvent(agora - day, 4200, 2, "Alerta Moderado", "Trabalhando"))
        logManager.addEvent(LogEvent(agora, 10500, 2, "Alerta Moderado", "Dirigindo"))
        val tela = open()
        assertEquals(listOf("3", "2", "Moderado"), listOf(tela.text(R.id.tvStatsTotal), tela.text(R.id.tvStatsWeek), tela.text(R.id.tvStatsMais)))
        assertEquals(View.GONE, tela.findViewById<View>(R.id.tvVazio).visibility)

        // The first row shown is the newest event, at timestamp agora.
        val first = tela.findViewById<RecyclerView>(R.id.recyclerLog).getChildAt(0)
        fun row(id: Int) = first.findViewById<TextView>(id)
        assertEquals(SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date(agora)), row(R.id.tvData).text.toString())
        // 10500 ms is shown as 10s, in whole seconds only.
        assertEquals("Duração: 10s", row(R.id.tvDuracao).text.toString())
        assertEquals("Alerta Moderado", row(R.id.tvNivel).text.toString())
        assertEquals(Color.parseColor("#FF9800"), row(R.id.tvNivel).currentTextColor)
        assertEquals("Dirigindo", row(R.id.tvModoLog).text.toString())
    }

    @Test
    fun emptyHistoryShowsItsTextAndLimparEmptiesIt() {
        logManager.addEvent(LogEvent(System.currentTimeMillis(), 3000, 3, "Alerta Urgente", "Dirigindo"))
        val tela = open()
        tela.findViewById<View>(R.id.btnLimparLog).performClick()
        assertEquals(View.VISIBLE, tela.findViewById<View>(R.id.tvVazio).visibility)
        assertEquals(View.GONE, tela.findViewById<View>(R.id.recyclerLog).visibility)
        // With no events the totals read 0, and the most-frequent field shows a dash.
        assertEquals(listOf("0", "0", "—"), listOf(tela.text(R.id.tvStatsTotal), tela.text(R.id.tvStatsWeek), tela.text(R.id.tvStatsMais)))
        assertEquals(0, LogManager(app).getEvents().size)
    }

    @Test
    fun malformedLinesAreSkippedAndAtMost200EventsAreKept() {
        // One line has x in a number field and one has no separators. Both are skipped, leaving no
        // events.
        app.getSharedPreferences("sono_log", 0).edit().putString("events", "1|2|x|Alerta Leve|Dirigindo\nquebrada").commit()
        assertEquals(0, logManager.getEvents().size)
        // 205 events are added with timestamps 0 to 204. 200 are kept, and the first one returned
        // is 204, the last added.
        repeat(205) { logManager.addEvent(LogEvent(it.toLong(), 1000, 1, "Alerta Leve", "Dirigindo")) }
        val events = logManager.getEvents()
        assertEquals(200, events.size)
        assertEquals(204L, events.first().timestamp)
        assertEquals("200", open().text(R.id.tvStatsTotal))
    }
}
