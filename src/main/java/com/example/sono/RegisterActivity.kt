/*
 * Registration screen. It checks the five fields locally, then sends them to ApiClient.register in
 * a coroutine. On success it shows the server's message and closes. Local failures and server
 * refusals both appear as a snackbar, and the form stays open.
 */
package com.example.sono

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.sono.databinding.ActivityRegisterBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class RegisterActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRegisterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.btnCadastrar.setOnClickListener { fazerCadastro() }
    }

    private fun fazerCadastro() {
        val nome = binding.editNome.text.toString().trim()
        val email = binding.editEmail.text.toString().trim()
        val telefone = binding.editTelefone.text.toString().trim()
        val senha = binding.editSenha.text.toString()
        val confirmar = binding.editConfirmar.text.toString()

        // Name, email and phone are trimmed, so input of blanks alone fails here. The passwords
        // are not trimmed, so spaces count as characters and must match exactly.
        if (listOf(nome, email, telefone, senha, confirmar).any { it.isEmpty() }) {
            mostrarMsg("Preencha todos os campos")
            return
        }
        if (senha != confirmar) {
            mostrarMsg("As senhas não conferem")
            return
        }

        // Disabling the button while the request runs keeps a second tap from sending a duplicate
        // registration.
        setCarregando(true)
        lifecycleScope.launch {
            val res = ApiClient.register(nome, email, senha, telefone)
            // Reset before branching, so the form is usable again after a refusal.
            setCarregando(false)
            if (res.success) {
                // Back to the login screen, where the new account logs in.
                Toast.makeText(this@RegisterActivity, res.message, Toast.LENGTH_LONG).show()
                finish()
            } else {
                mostrarMsg(res.message)
            }
        }
    }

    private fun setCarregando(ativo: Boolean) {
        binding.progressBar.visibility = if (ativo) View.VISIBLE else View.GONE
        binding.btnCadastrar.isEnabled = !ativo
    }

    private fun mostrarMsg(msg: String) {
        Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG).show()
    }
}
