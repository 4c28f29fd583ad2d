/*
 * Calls Index as the page would, to share text and to set the avatar, then checks the intents the
 * activity started, the saved file and the callback the page receives. settle runs between steps
 * so that posted and off-thread work ends first.
 */
package moe.zalsatia.sleep

import android.app.Activity
import android.content.Intent
import android.net.Uri
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayInputStream
import java.io.File

class IndexActivityTest : AppTest() {
    private val avatar get() = File(activity.filesDir, "avatar.png")

    @Test
    fun shareFriendOffersTextNamingBothNumbers() {
        index.shareFriend("30", "7.5")
        settle()
        // The share sheet is a chooser, with the ACTION_SEND intent inside it under EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("30天") && text.contains("7.5小时"))
    }

    /** Starts setAvatar as the page does and answers the picker it opens. */
    private fun pickAvatar(resultCode: Int, data: Intent?) {
        index.setAvatar("cb")
        settle()
        // The picker is started for a result, so it sits in the for-result queue rather than in
        // nextStartedActivity.
        val pick = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_PICK, pick.action)
        assertEquals("image/*", pick.type)
        // Feeds the answer to the launcher's callback; the settle after it lets the copy and the
        // page callback finish.
        shadowOf(activity).receiveResult(pick, resultCode, data)
        settle()
    }

    @Test
    fun setAvatarSavesThePickedImage() {
        val uri = Uri.parse("content://images/1")
        val bytes = byteArrayOf(1, 2, 3)
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        pickAvatar(Activity.RESULT_OK, Intent().setData(uri))
        assertArrayEquals(bytes, avatar.readBytes())
        assertEquals("callback('cb',true)", lastJs)
    }

    @Test
    fun setAvatarCancelledWritesNothing() {
        pickAvatar(Activity.RESULT_CANCELED, null)
        // A cancelled pick yields no uri, so nothing is copied to filesDir.
        assertFalse(avatar.exists())
        assertEquals("callback('cb',false)", lastJs)
    }
}
