/*
 * Tests SmsHelper against Robolectric's shadow SmsManager. buildMessage fills {duracao} and
 * {hora}, drops some characters and appends a map location only when it has both coordinates. send
 * picks single or multipart sending by the length of the text.
 */
package com.example.sono

import com.example.sono.sms.SmsHelper
import android.telephony.SmsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager

@RunWith(RobolectricTestRunner::class)
class SmsHelperTest {

    /**
     * A fresh helper for each test, built on the Robolectric application.
     */
    private val helper = SmsHelper(RuntimeEnvironment.getApplication())

    @Test
    fun buildMessageFillsTheTemplateAndFiltersCharacters() {
        val msg = helper.buildMessage("Sono há {duracao}! 😴 ÉÇ às {hora}", 65000, null, null)
        // 65000 ms give 65s. The emoji, É and Ç are dropped while the spaces around them stay,
        // hence three spaces after the exclamation mark, and á and à are kept.
        assertTrue(msg, msg.matches(Regex("Sono há 65s!   às \\d\\d:\\d\\d")))
    }

    @Test
    fun locationIsAddedOnlyWhenBothCoordinatesAreKnown() {
        // With both coordinates present the location follows a newline, and with either one null
        // the text comes back unchanged.
        assertEquals("x\nLocalizacao: maps.google.com/?q=-23.5,-46.6", helper.buildMessage("x", 0, -23.5, -46.6))
        assertEquals("x", helper.buildMessage("x", 0, -23.5, null))
        assertEquals("x", helper.buildMessage("x", 0, null, -46.6))
    }

    @Test
    fun sendUsesOneMessageOrSeveralPartsWhenLong() {
        // Subscription 1 is made the default so the shadow read below belongs to the manager that
        // send uses.
        ShadowSubscriptionManager.setDefaultSmsSubscriptionId(1)
        val sms = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1))
        helper.send("5511988887777", "curta")
        assertEquals("curta", sms.lastSentTextMessageParams.text)
        assertNull(sms.lastSentMultipartTextMessageParams)
        sms.clearLastSentTextMessageParams()

        // A 400-character text is sent in parts, and joining the parts must restore it exactly.
        val longa = "a".repeat(400)
        helper.send("5511988887777", longa)
        assertNull(sms.lastSentTextMessageParams)
        assertEquals(longa, sms.lastSentMultipartTextMessageParams.parts.joinToString(""))
    }
}
