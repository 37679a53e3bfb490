package com.example.sono

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.net.ServerSocket
import java.net.Socket
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until done holds, for work that finishes on another thread. */
fun waitUntil(done: () -> Boolean) {
    repeat(1500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(10)
    }
    throw AssertionError("timed out waiting")
}

/** Every text shown in the activity's window, snackbars included. */
fun screenTexts(activity: Activity): List<String> = textsIn(activity.window.decorView)

fun textsIn(root: View): List<String> {
    shadowOf(Looper.getMainLooper()).idle()
    val texts = mutableListOf<String>()
    fun walk(v: View) {
        if (v is TextView) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return texts
}

fun freePort(): Int = ServerSocket(0).use { it.localPort }

/** Points ApiClient at a server on this machine's loopback port. */
fun pointApiClientAt(port: Int) {
    System.setProperty("sono.api.url", "http://127.0.0.1:$port/app_api.php")
}

/** Runs stubs/server/ApiServer.java on a free loopback port. */
class StubServer : AutoCloseable {
    val port = freePort()
    private val process = ProcessBuilder(
        File(System.getProperty("java.home"), "bin/java").path, "stubs/server/ApiServer.java", port.toString()
    ).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()

    init {
        var up = false
        for (i in 0 until 600) {
            up = runCatching { Socket("127.0.0.1", port).close() }.isSuccess
            if (up) break
            Thread.sleep(50)
        }
        check(up) { "ApiServer did not start" }
    }

    override fun close() = process.destroy()
}
