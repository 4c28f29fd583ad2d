/*
 * Opens each dialog that Index offers to the page, answers it through its buttons or by dismissing
 * it, and checks the callback JavaScript last evaluated. Every call passes the id cb, and lastJs
 * holds only the newest script, so a test that reuses cb checks each answer right after it is
 * given.
 */
package moe.zalsatia.sleep

import android.content.ClipboardManager
import android.content.Context
import android.widget.EditText
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.BaseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class IndexDialogTest : AppTest() {
    private val input get() = activity.window.decorView.findViewById<EditText>(R.id.dialog_input)

    @Test
    fun alertOkAnswersTrueOnceAndCloses() {
        index.alert("hi", "cb")
        settle()
        assertNotNull(shown("hi"))
        click("确定")
        assertEquals("callback('cb',true)", lastJs)
        // An empty running list means the dialog closed after the answer.
        assertTrue(BaseDialog.getRunningDialogList().isEmpty())
    }

    @Test
    fun alertClosedOtherwiseAnswersFalse() {
        index.alert("hi", "cb")
        settle()
        (BaseDialog.getRunningDialogList().single() as MessageDialog).dismiss()
        // Closing without a button still answers, with false.
        settle()
        assertEquals("callback('cb',false)", lastJs)
    }

    @Test
    fun confirmOkAnswersTrueAndCancelFalse() {
        index.confirm("sure?", "cb")
        settle()
        click("确定")
        assertEquals("callback('cb',true)", lastJs)
        index.confirm("sure?", "cb")
        settle()
        click("取消")
        assertEquals("callback('cb',false)", lastJs)
    }

    @Test
    fun promptAnswersTheEncodedTextOrEmpty() {
        index.prompt("name?", "x", "cb")
        settle()
        assertEquals("x", input.text.toString())
        // The space and apostrophe come back percent-encoded, as %20 and %27, so the quote cannot
        // end the string literal inside callback.
        input.setText("a b'c")
        click("确定")
        assertEquals("callback('cb','a%20b%27c')", lastJs)
        index.prompt("name?", "x", "cb")
        settle()
        click("取消")
        assertEquals("callback('cb','')", lastJs)
    }

    @Test
    fun promptNumAnswersANumberFrom1To23OrNull() {
        index.promptNum("hours?", 8, "cb")
        settle()
        assertEquals("8", input.text.toString())
        input.setText("12")
        // Appending 0 would make 120, beyond 23, so the filter on the field refuses it and the
        // text stays 12.
        input.text.append("0")
        assertEquals("12", input.text.toString())
        click("确定")
        assertEquals("callback('cb',12)", lastJs)
        index.promptNum("hours?", 8, "cb")
        settle()
        // An empty field passes the filter but is no number, so 确定 answers null, as 取消 does.
        input.setText("")
        click("确定")
        assertEquals("callback('cb',null)", lastJs)
        index.promptNum("hours?", 8, "cb")
        settle()
        click("取消")
        assertEquals("callback('cb',null)", lastJs)
    }

    @Test
    fun copyPutsTheTextOnTheClipboardAndSaysSo() {
        index.copy("abc")
        settle()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("abc", clipboard.primaryClip!!.getItemAt(0).text)
        // Besides the clip, a short notice with this text must show.
        assertNotNull(shown("已复制到剪贴板"))
    }

    @Test
    fun loadingShowsTheWaitDialogAndLoadedRemovesIt() {
        index.loading()
        settle()
        assertNotNull(shown("加载中..."))
        index.loaded()
        settle()
        assertNull(shown("加载中..."))
    }
}
