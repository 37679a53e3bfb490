package com.example.sono

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start command (mvn -q test -Dtest=LaunchApp): starts the activity that the manifest
 * marks as launcher, as Android does, and prints each view of its screen with its id and text.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        println("${activity.javaClass.simpleName}:")
        printView(activity.findViewById(android.R.id.content), 1)
    }

    private fun printView(view: View, depth: Int) {
        if (!view.isShown) return
        val id = if (view.id != View.NO_ID && view.id ushr 24 == 0x7f) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.let { it.text?.takeIf(CharSequence::isNotEmpty) ?: it.hint } ?: ""
        if (id.isNotEmpty() || text.isNotEmpty()) {
            println("  ".repeat(depth) + "${view.javaClass.simpleName} $id ${if (text.isNotEmpty()) "\"$text\"" else ""}".trimEnd())
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printView(view.getChildAt(i), depth + 1)
    }
}
