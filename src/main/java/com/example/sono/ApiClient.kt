/*
 * Sends login and registration requests as JSON POSTs to a server whose address can be changed
 * through a system property, and turns each JSON reply into an ApiResult. Both public functions
 * switch to Dispatchers.IO, build a JSONObject body, pass it to post and parse the text it
 * returns. Any exception along that path becomes a failed result with a fixed connection-error
 * message, so callers always get a result and never an exception.
 */
package com.example.sono

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object ApiClient {

    /** The system property sono.api.url points the app at another server, such as a local one. */
    private val BASE_URL: String
        get() = System.getProperty("sono.api.url", "https://api.sono.example/app_api.php")

    /**
     * The value handed back to callers; nome is filled only from a login reply that carries it,
     * and register always leaves it empty.
     */
    data class ApiResult(val success: Boolean, val message: String, val nome: String = "")

    /** Tenta login online. Em caso de falha de conexão, retorna um resultado de erro. */
    suspend fun login(email: String, senha: String): ApiResult = withContext(Dispatchers.IO) {
        return@withContext try {
            val body = JSONObject().apply {
                put("email", email)
                put("senha", senha)
            }
            // The action is picked by a query parameter on the same base address, for example
            // ...app_api.php?action=login.
            val resp = post("$BASE_URL?action=login", body.toString())
            val json = JSONObject(resp)
            ApiResult(
                success = json.getBoolean("success"),
                message = json.getString("message"),
                nome    = json.optString("nome", "")
            )
        } catch (e: Exception) {
            // Sem conexão ou timeout → retorna erro
            ApiResult(false, "Erro de conexão. Verifique sua internet.")
        }
    }

    suspend fun register(nome: String, email: String, senha: String, telefone: String): ApiResult =
        withContext(Dispatchers.IO) {
            return@withContext try {
                val body = JSONObject().apply {
                    put("nome", nome); put("email", email)
                    put("senha", senha); put("telefone", telefone)
                }
                val resp = post("$BASE_URL?action=register", body.toString())
                val json = JSONObject(resp)
                // Unlike login, any nome in the reply is ignored here.
                ApiResult(json.getBoolean("success"), json.getString("message"))
            } catch (e: Exception) {
                ApiResult(false, "Erro de conexão. Verifique sua internet.")
            }
        }

    /**
     * Returns the full response body as text, with a 12-second limit on both connecting and
     * reading. An HTTP error status makes inputStream throw, and the callers' catch turns that
     * into the connection-error result.
     */
    private fun post(url: String, body: String): String {
        val conn = (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            doOutput = true
            connectTimeout = 12000
            readTimeout    = 12000
        }
        // Writing the body first sends the request, so it has to happen before the reply is read.
        conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
        return conn.inputStream.use { it.bufferedReader(Charsets.UTF_8).readText() }
    }
}
