/*
 * Signs a user in and sends them to the mode chooser. onCreate skips the form when UserSession
 * already reports a login. Otherwise fazerLogin checks the fields, then either accepts the local
 * admin pair or calls ApiClient.login inside lifecycleScope. On success it stores the returned
 * name and the email in UserSession. irParaModo finishes this activity, so Back does not return to
 * the form.
 */
package com.example.sono

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.example.sono.databinding.ActivityLoginBinding
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    private lateinit var session: UserSession

    companion object {
        /**
         * The admin password getter reads the system property on every access, so it reflects the
         * property's value at login time.
         */
        private const val ADMIN_EMAIL = "admin@app.example"
        /** Set by the system property sono.admin.senha; unset, there is no local admin. */
        private val ADMIN_SENHA: String? get() = System.getProperty("sono.admin.senha")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        session = UserSession(this)

        // With a stored session, the form listeners are never set and this activity finishes at
        // once.
        if (session.isLoggedIn()) {
            irParaModo()
            return
        }

        binding.btnEntrar.setOnClickListener { fazerLogin() }
        binding.btnCadastrar.setOnClickListener {
            startActivity(Intent(this, RegisterActivity::class.java))
        }
    }

    private fun fazerLogin() {
        // The email is trimmed but the password is not, so spaces count as part of the password.
        val email = binding.editEmail.text.toString().trim()
        val senha = binding.editSenha.text.toString()

        if (email.isEmpty() || senha.isEmpty()) {
            mostrarMsg("Preencha email e senha")
            return
        }

        // Local admin account, accepted without contacting the server
        if (email == ADMIN_EMAIL && senha == ADMIN_SENHA) {
            // The password is non-empty by this point, so an unset property (null) never matches
            // and this branch runs only when the property is set.
            session.save("Admin", email)
            irParaModo()
            return
        }

        // The button stays disabled while the request runs, which blocks repeated submits. The
        // coroutine runs on the main thread and is cancelled if the activity is destroyed.
        setCarregando(true)
        lifecycleScope.launch {
            // On failure, the server's message is shown unchanged in a Snackbar.
            val res = ApiClient.login(email, senha)
            setCarregando(false)
            if (res.success) {
                session.save(res.nome, email)
                irParaModo()
            } else {
                mostrarMsg(res.message)
            }
        }
    }

    private fun irParaModo() {
        startActivity(Intent(this, ModoActivity::class.java))
        finish()
    }

    private fun setCarregando(ativo: Boolean) {
        binding.progressBar.visibility = if (ativo) View.VISIBLE else View.GONE
        binding.btnEntrar.isEnabled = !ativo
    }

    private fun mostrarMsg(msg: String) {
        Snackbar.make(binding.root, msg, Snackbar.LENGTH_LONG).show()
    }
}
