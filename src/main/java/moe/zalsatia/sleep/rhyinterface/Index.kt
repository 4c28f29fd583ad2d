/*
 * Exposes methods to the JavaScript page in SleepView. Each exposed method launches a coroutine on
 * the activity's lifecycle scope, so dialogs, sharing and finishing run there rather than on the
 * WebView bridge thread that calls it. Methods that take a callbackStr return their result later
 * through a private callback overload. That overload calls the page's global callback(name, value)
 * once the dialog or image selection has finished.
 */
package moe.zalsatia.sleep.rhyinterface

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.InputType
import android.webkit.JavascriptInterface
import androidx.lifecycle.LifecycleCoroutineScope
import com.kongzue.dialogx.dialogs.WaitDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import moe.zalsatia.sleep.MainActivity
import moe.zalsatia.sleep.utils.SelectImg
import moe.zalsatia.sleep.utils.Share
import moe.zalsatia.sleep.view.SleepView
import java.net.URLEncoder

class Index(private val activity: MainActivity, val sleepView: SleepView, private val lifecycleScope: LifecycleCoroutineScope) {
    /**
     * js回调
     */
    private suspend fun callback(callbackStr: String, data : Boolean) {
        withContext(Dispatchers.Main) {
            // The Boolean is spliced in as a bare true/false literal, so the page receives a real
            // JS boolean.
            sleepView.evaluateJavascript("callback('$callbackStr',$data)",null)
        }
    }
    /**
     * A null Int becomes the literal null in the script, which is how promptNum reports an empty
     * or unparsable entry.
     */
    private suspend fun callback(callbackStr: String, data : Int?) {
        withContext(Dispatchers.Main) {
            sleepView.evaluateJavascript("callback('$callbackStr',$data)",null)
        }
    }
    private suspend fun callback(callbackStr: String, data : String) {
        val encodedParam = withContext(Dispatchers.IO) {
            // Encoding keeps quotes and line breaks from breaking the single-quoted JS literal
            // below. '+' is replaced because URLEncoder encodes spaces as '+', so "a b" is sent as
            // "a%20b" and a standard URI decoder turns it back into a space.
            URLEncoder.encode(data, "UTF-8").replace("+", "%20")
        }
        // WebView calls must run on the main thread, so the script is evaluated there after
        // encoding on IO.
        withContext(Dispatchers.Main) {
            sleepView.evaluateJavascript("callback('$callbackStr','${encodedParam}')",null)
        }
    }

    /**
     * 打开分享窗口
     */
    @JavascriptInterface
    fun shareFriend(allSignCount: String,sleepTimeHourAvg: String){
        lifecycleScope.launch {
            // Both values are inserted into the message text exactly as the page passed them,
            // without formatting.
            Share.shareToIntent(
                activity,
                "我已经记录了${allSignCount}天睡眠了,平均每天睡${sleepTimeHourAvg}小时,快来和我一起记录吧,点击链接下载:https://sleep-app.example/docs/%E8%B5%84%E6%BA%90/"
            )
        }
    }

    /**
     * 退出APP
     */
    @JavascriptInterface
    fun closeApp(){
        lifecycleScope.launch {
            activity.finish()
        }
    }

    /**
     * 显示加载弹窗
     */
    @JavascriptInterface
    fun loading(){
        lifecycleScope.launch {
            WaitDialog.show("加载中...")
        }
    }

    /**
     * 关闭加载弹窗
     */
    @JavascriptInterface
    fun loaded(){
        lifecycleScope.launch {
            WaitDialog.dismiss()
        }
    }
    /**
     * 复制到剪贴板
     */
    @JavascriptInterface
    fun copy(text: String){
        lifecycleScope.launch {
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText("label", text)
            clipboardManager.setPrimaryClip(clipData)
            // The confirmation dialog's result is ignored; copying has already happened.
            Dialog.alert(message = "已复制到剪贴板")
        }
    }

    /**
     * 选择头像回调
     */
    @JavascriptInterface
    fun setAvatar(callbackStr: String){
        lifecycleScope.launch(Dispatchers.IO) {
            // Runs on the IO dispatcher; whatever Boolean selectAvatarImg returns is forwarded
            // unchanged to the page.
            val ok = SelectImg.selectAvatarImg(activity.startActivityLauncher, activity)
            callback(callbackStr,ok)
        }
    }

    /**
     * 弹出框
     */
    @JavascriptInterface
    fun alert(msg: String,callbackStr: String){
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val ok = Dialog.alert(message = msg)
                callback(callbackStr, ok)
            }catch (e: Exception){
                callback(callbackStr, false)
            }
        }
    }

    /**
     * 选择框
     */
    @JavascriptInterface
    fun confirm(msg: String,callbackStr: String){
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val ok = Dialog.confirm(message = msg)
                callback(callbackStr, ok)
            }catch (e: Exception){
                callback(callbackStr, false)
            }
        }
    }

    /**
     * 输入框
     */
    @JavascriptInterface
    fun prompt(msg: String,defValue:String,callbackStr: String){
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val s = Dialog.prompt(msg, defValue)
                // A null result is sent as an empty string, so the page sees cancel and empty
                // input the same way.
                callback(callbackStr, s ?: "")
            }catch (e: Exception){
                callback(callbackStr, "")
            }
        }
    }

    /**
     * 数字(1-23)输入框
     */
    @JavascriptInterface
    fun promptNum(msg: String,defValue:Int,callbackStr: String){
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                // The dialog is restricted to numeric input with a 1–23 filter. Empty or
                // non-numeric text turns into null through toIntOrNull.
                val s = Dialog.prompt(msg, defValue.toString()) {
                    inputType = InputType.TYPE_CLASS_NUMBER
                    filters = arrayOf(InputFilterMinMax(1,23))
                }
                callback(callbackStr, s?.toIntOrNull())
            }catch (e: Exception){
                callback(callbackStr, null)
            }
        }
    }
}
