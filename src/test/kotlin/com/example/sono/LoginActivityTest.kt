/*
 * Launches LoginActivity through Robolectric and checks that its layout holds both input fields
 * and both buttons, with the exact button labels Entrar and Criar conta.
 */
package com.example.sono

import android.widget.Button
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    @Test
    fun launcherOpensTheLoginForm() {
        // setup() runs the activity through create, start and resume, so the layout is inflated
        // before the views are looked up.
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<EditText>(R.id.editEmail))
        assertNotNull(activity.findViewById<EditText>(R.id.editSenha))
        assertEquals("Entrar", activity.findViewById<Button>(R.id.btnEntrar).text.toString())
        assertEquals("Criar conta", activity.findViewById<Button>(R.id.btnCadastrar).text.toString())
    }
}
