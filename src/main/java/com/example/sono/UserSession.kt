package com.example.sono

import android.content.Context

/**
 * The logged-in account, kept in SharedPreferences until clear. An empty email means no session.
 */
class UserSession(context: Context) {

    private val prefs = context.getSharedPreferences("sono_session", Context.MODE_PRIVATE)

    val nome: String get() = prefs.getString("nome", "") ?: ""

    fun save(nome: String, email: String) {
        prefs.edit().putString("nome", nome).putString("email", email).apply()
    }

    fun isLoggedIn(): Boolean = !prefs.getString("email", "").isNullOrEmpty()

    fun clear() = prefs.edit().clear().apply()
}
