/*
 * Lets a signed-in user choose driving or working monitoring, and offers sign-out and two external
 * links. Each mode card starts MainActivity with the boolean extra MODO_DIRIGINDO and leaves this
 * activity on the back stack. Sign-out clears UserSession and restarts LoginActivity in a new
 * task. The screen stays on while this window is visible, and padding follows the system bar
 * insets.
 */
package com.example.sono

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.example.sono.databinding.ActivityModoBinding
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ModoActivity : AppCompatActivity() {

    private lateinit var binding: ActivityModoBinding
    private lateinit var session: UserSession

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityModoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        session = UserSession(this)

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Left and right padding are kept. Top becomes the status bar height plus 24dp, and
            // bottom the navigation bar height plus 8dp. The insets are returned as given.
            view.setPadding(view.paddingLeft, bars.top + dpToPx(24), view.paddingRight, bars.bottom + dpToPx(8))
            insets
        }

        // The greeting changes only when a name is stored; otherwise the layout's own text stays.
        if (session.nome.isNotEmpty()) {
            binding.tvSub.text = "Olá, ${session.nome}! Escolha o modo"
        }

        binding.tvSair.setOnClickListener { confirmarSair() }
        binding.cardDirigindo.setOnClickListener { abrirMonitoramento(true) }
        binding.cardTrabalhando.setOnClickListener { abrirMonitoramento(false) }

        binding.cardPromo.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.promo.example")))
        }
        binding.layoutWhatsapp.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://wa.me/5500000000000")))
        }
    }

    private fun confirmarSair() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Sair")
            .setMessage("Deseja sair da sua conta?")
            .setPositiveButton("Sair") { _, _ ->
                session.clear()
                val intent = Intent(this, LoginActivity::class.java)
                // CLEAR_TASK together with NEW_TASK removes every activity in the task, including
                // this one, so Back cannot reach signed-in screens.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun abrirMonitoramento(modoDirigindo: Boolean) {
        val intent = Intent(this, MainActivity::class.java)
        // The driving card passes true and the working card passes false.
        intent.putExtra("MODO_DIRIGINDO", modoDirigindo)
        startActivity(intent)
    }

    /**
     * For example, 24dp at density 2.75 gives 66 px. toInt truncates any fractional pixel.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
}
