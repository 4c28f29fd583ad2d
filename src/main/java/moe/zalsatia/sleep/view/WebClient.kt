/*
 * Serves one virtual host from local data: URLs under it become file names, avatar.png is read
 * from app storage or assets, and other names come from the in-memory map. Other URLs return null
 * and load normally.
 */
package moe.zalsatia.sleep.view

import android.app.Activity
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import moe.zalsatia.sleep.utils.FileData
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

class WebClient(private val activity: Activity, private val map: Map<String, FileData>) : WebViewClient() {

    private fun getAvatar(fileName: String): InputStream {
        val file = File(activity.filesDir, fileName)
        // A copy in filesDir takes precedence over the bundled asset; if neither exists,
        // assets.open throws and the caller returns null.
        return if (file.exists()) FileInputStream(file) else activity.assets.open(fileName)
    }

    private fun getWebResourceResponse(fileName: String): WebResourceResponse? =
        try {
            if (fileName == "avatar.png") WebResourceResponse("image/png", "utf-8", getAvatar(fileName))
            else map[fileName]?.let { WebResourceResponse(it.mime, "utf-8", ByteArrayInputStream(it.bytes)) }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }

    // Requests under the virtual host are served from the bundled file map.
    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val url = request.url.toString()

        if (!url.startsWith("https://app.example/")) return null
        // The bare root, with or without a double-slash hash fragment, maps to index.html.
        if (url.startsWith("https://app.example//#")) {
            return getWebResourceResponse("index.html")
        }
        if (url == "https://app.example/") {
            return getWebResourceResponse("index.html")
        }
        return getWebResourceResponse(url.replace("https://app.example/", ""))
    }

}
