/*
 * Hosts a SleepView web page whose content comes from an encrypted asset shipped with the app.
 * onCreate registers the "index" JavaScript bridge, then decrypts the asset bytes with an MD5 key
 * derived from a string resource. It unzips the result in memory and hands it to a WebClient
 * before loading the start URL. The back handler is registered only when decryption succeeds, and
 * onDestroy tears the view down.
 */
package moe.zalsatia.sleep

import android.os.Bundle
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import com.dylanc.activityresult.launcher.StartActivityLauncher
import moe.zalsatia.sleep.rhyinterface.Index
import moe.zalsatia.sleep.utils.Inter
import moe.zalsatia.sleep.utils.RhyIOSStyle
import moe.zalsatia.sleep.utils.Zip
import moe.zalsatia.sleep.view.SleepView
import moe.zalsatia.sleep.view.WebClient

class MainActivity : AppCompatActivity() {
    // 用于记录上次按下返回键的时间戳
    var exitTime: Long = 0
    private lateinit var sleepView: SleepView
    lateinit var startActivityLauncher: StartActivityLauncher
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        startActivityLauncher = StartActivityLauncher(this)
        // 状态栏使用深色字体
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        // 初始化样式
        RhyIOSStyle.init(this)
        sleepView = findViewById(R.id.SleepView)
        // Must run after sleepView is assigned above, since addInterface reads this lateinit
        // field.
        addInterface()

        /* 解密并解压内置资源，解密失败则不加载页面 */
        val hashKey = Inter.md5(getString(R.string.title_notifications))
        val binary = assets.open("assets.so").use { it.readBytes() }
        val decrypt = Inter.decrypt(binary, hashKey)
        // On null the view stays blank and the system's default back behaviour applies.
        if (decrypt != null) {
            val zipFile = Zip.unzipToMemory(decrypt)
            // The client is set before loadUrl so it is in place for the first request.
            sleepView.setWebViewClient(WebClient(this, zipFile))
            sleepView.loadUrl("https://app.example/")
            // 监听返回事件
            onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (sleepView.canGoBack()) {
                        sleepView.goBack()
                    } else {
                        val currentTime = System.currentTimeMillis()
                        // exitTime starts at 0, so the first press always shows the toast. A
                        // second press 2500 ms later finishes the activity, while one 3500 ms
                        // later shows the toast again and resets the timestamp.
                        if (currentTime - exitTime > 3000) {
                            // 距上次按下超过3秒，显示提示
                            Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT)
                                .show()
                            // 记录时间 (毫秒）
                            exitTime = currentTime
                        } else {
                            // 3秒内再次按下，退出应用
                            finish()
                        }
                    }
                }
            })
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // 停止加载页面以及释放内存占用
        sleepView.stopLoading()
        sleepView.destroy()
    }

    // html接口方法注册
    public fun addInterface() {
        val inter = Index(this, sleepView, lifecycleScope)
        // Page scripts reach the Index object through the global name index.
        sleepView.addJavascriptInterface(inter, "index")

    }
}
