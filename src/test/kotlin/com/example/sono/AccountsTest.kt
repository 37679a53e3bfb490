/*
 * Robolectric tests that drive the registration and login screens through their views, against a
 * StubServer started once for the whole class. Before each test the API client is pointed at that
 * server. Two tests repoint it at freePort() and expect the connection-error message. Replies
 * arrive after the click returns, so most assertions use waitUntil to wait for the activity to
 * finish or for a message to appear among screenTexts.
 */
package com.example.sono

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.view.View
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountsTest {

    companion object {
        /**
         * One server lives across all tests of the class. Each test uses its own email, so one
         * test's registrations do not meet another's.
         */
        private lateinit var server: StubServer

        @JvmStatic @BeforeClass fun startServer() { server = StubServer() }

        @JvmStatic @AfterClass fun stopServer() = server.close()
    }

    /**
     * Runs before every test because some tests point the client elsewhere.
     */
    @Before fun useServer() = pointApiClientAt(server.port)

    /**
     * A shown snackbar stays current until it times out, and Material holds the one queued behind
     * it only weakly, so a garbage collection can drop that one. Letting each time out shows the
     * next message at once.
     */
    @After fun letSnackbarsTimeOut() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

    /**
     * confirmar defaults to senha, so only a test that passes a different value gets a mismatch.
     * The phone is fixed.
     */
    private fun register(nome: String, email: String, senha: String, confirmar: String = senha): RegisterActivity {
        val activity = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editNome).setText(nome)
        activity.findViewById<EditText>(R.id.editEmail).setText(email)
        activity.findViewById<EditText>(R.id.editTelefone).setText("11999990000")
        activity.findViewById<EditText>(R.id.editSenha).setText(senha)
        activity.findViewById<EditText>(R.id.editConfirmar).setText(confirmar)
        activity.findViewById<Button>(R.id.btnCadastrar).performClick()
        return activity
    }

    private fun login(email: String, senha: String): LoginActivity {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        activity.findViewById<EditText>(R.id.editEmail).setText(email)
        activity.findViewById<EditText>(R.id.editSenha).setText(senha)
        activity.findViewById<Button>(R.id.btnEntrar).performClick()
        return activity
    }

    @Test
    fun signUpThenLogInReachesTheModeScreenGreetingTheName() {
        val cadastro = register("Ana", "ana@sono.test", "segredo1")
        waitUntil { cadastro.isFinishing }
        assertEquals("Cadastro realizado com sucesso", ShadowToast.getTextOfLatestToast())

        val entrada = login("ana@sono.test", "segredo1")
        waitUntil { entrada.isFinishing }
        // nextStartedActivity takes the intent LoginActivity started. Building ModoActivity from
        // it carries over any extras that intent holds.
        val next = shadowOf(entrada).nextStartedActivity
        assertEquals(ModoActivity::class.java.name, next.component!!.className)
        val modo = Robolectric.buildActivity(ModoActivity::class.java, next).setup().get()
        // The name typed at registration reaches the mode screen's greeting through the login.
        assertEquals("Olá, Ana! Escolha o modo", modo.findViewById<android.widget.TextView>(R.id.tvSub).text.toString())
        assertTrue(UserSession(modo).isLoggedIn())
    }

    @Test
    fun registeringAnEmailTwiceShowsTheServersRefusal() {
        val first = register("Bia", "bia@sono.test", "s1")
        waitUntil { first.isFinishing }
        val again = register("Bia", "bia@sono.test", "s1")
        // With the same email a second time, the screen stays open and shows the server's refusal
        // text.
        waitUntil { "Email já cadastrado" in screenTexts(again) }
        assertFalse(again.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val cadastro = register("Caio", "caio@sono.test", "certa")
        waitUntil { cadastro.isFinishing }
        val activity = login("caio@sono.test", "errada")
        waitUntil { "Email ou senha incorretos" in screenTexts(activity) }
        assertFalse(activity.isFinishing)
        assertFalse(UserSession(activity).isLoggedIn())
    }

    @Test
    fun emptyFieldsAskForEmailAndPassword() {
        // Empty fields are refused before any request. The message is already there without
        // waiting, and the progress bar was never shown.
        val activity = login("", "")
        assertTrue("Preencha email e senha" in screenTexts(activity))
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
    }

    @Test
    fun localAdminPassesWithoutTheServerOnlyWithTheSetPassword() {
        pointApiClientAt(freePort())
        // Without the system property set, the admin address goes to the server like any other and
        // meets the connection error.
        val semSenha = login("admin@app.example", "ADMIN_PASSWORD_PLACEHOLDER")
        waitUntil { "Erro de conexão. Verifique sua internet." in screenTexts(semSenha) }
        assertFalse(UserSession(semSenha).isLoggedIn())

        // With the property set, the admin logs in at once. The activity is finishing right after
        // the click, with no wait and no server, and the session is saved under the name Admin.
        System.setProperty("sono.admin.senha", "senha-local")
        try {
            val activity = login("admin@app.example", "senha-local")
            assertTrue(activity.isFinishing)
            assertEquals(ModoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
            assertEquals("Admin", UserSession(activity).nome)
        } finally {
            // Cleared in finally, so a failed assertion does not leave the property set for later
            // tests.
            System.clearProperty("sono.admin.senha")
        }
    }

    @Test
    fun savedSessionSkipsTheLogin() {
        // A session saved before the screen starts makes LoginActivity forward to ModoActivity and
        // finish during setup, with no click.
        UserSession(RuntimeEnvironment.getApplication()).save("Duda", "duda@sono.test")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(ModoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withNoServerTheConnectionErrorShows() {
        pointApiClientAt(freePort())
        val activity = login("eva@sono.test", "x")
        waitUntil { "Erro de conexão. Verifique sua internet." in screenTexts(activity) }
        // After the failure the button is enabled again, so the user can retry.
        assertTrue(activity.findViewById<Button>(R.id.btnEntrar).isEnabled)
    }

    @Test
    fun registerRefusesAMismatchedConfirmationWithoutCallingTheServer() {
        val activity = register("Fabi", "fabi@sono.test", "um", "outro")
        assertTrue("As senhas não conferem" in screenTexts(activity))
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
        // Clears the mismatch snackbar so that the login's refusal can be shown and found.
        letSnackbarsTimeOut()
        // The account was not created: logging in with it is refused.
        val entrada = login("fabi@sono.test", "um")
        waitUntil { "Email ou senha incorretos" in screenTexts(entrada) }
    }
}
