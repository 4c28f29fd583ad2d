/*
 * Builds a small page bundle as a zip, unzips it with Zip and feeds requests to a WebClient built
 * from the result, checking what it serves. serve hands the client a bare GET request for the main
 * frame, and a null answer means the client serves nothing for that URL.
 */
package moe.zalsatia.sleep.view

import android.net.Uri
import android.webkit.WebResourceRequest
import moe.zalsatia.sleep.AppTest
import moe.zalsatia.sleep.utils.Zip
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class WebClientTest : AppTest() {
    private val html = "<html></html>".toByteArray()
    private val js = "callback()".toByteArray()

    /** A page bundle as a zip: index.html at the top, a folder entry, and a .js file in it. */
    private val zip = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { out ->
            for ((name, data) in listOf("index.html" to html, "js/" to null, "js/app.js" to js)) {
                out.putNextEntry(ZipEntry(name))
                // The folder entry js/ has no data; its trailing slash makes ZipEntry report it as
                // a directory, so the unzip skips it.
                data?.let(out::write)
            }
        }
    }.toByteArray()

    /** Built as MainActivity builds it, once for the test. */
    private val client by lazy { WebClient(activity, Zip.unzipToMemory(zip)) }

    /**
     * client is lazy, so it is first built here, after start has set up the activity it needs.
     */
    private fun serve(url: String) = client.shouldInterceptRequest(sleepView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun unzipKeepsNestedPathsAndLeavesFoldersOut() {
        assertEquals(setOf("index.html", "js/app.js"), Zip.unzipToMemory(zip).keys)
    }

    @Test
    fun servesTheBundleUnderTheHostOnly() {
        // A bare root and a doubled slash with a fragment both get index.html.
        for (url in listOf("https://app.example/", "https://app.example//#/diary")) {
            val page = serve(url)!!
            assertEquals("text/html", page.mimeType)
            assertArrayEquals(html, page.data.readBytes())
        }
        val script = serve("https://app.example/js/app.js")!!
        // The mime type comes from the js extension.
        assertEquals("text/javascript", script.mimeType)
        assertArrayEquals(js, script.data.readBytes())
        assertNull(serve("https://app.example/missing.js"))
        // A path the bundle lacks, or another host, gets null.
        assertNull(serve("https://other.example/index.html"))
    }

    @Test
    fun servesTheSavedAvatarElseTheBundledOne() {
        val bundled = activity.assets.open("avatar.png").readBytes()
        assertArrayEquals(bundled, serve("https://app.example/avatar.png")!!.data.readBytes())
        val saved = byteArrayOf(9, 8, 7)
        // A file saved in filesDir takes the place of the asset.
        File(activity.filesDir, "avatar.png").writeBytes(saved)
        val avatar = serve("https://app.example/avatar.png")!!
        assertEquals("image/png", avatar.mimeType)
        assertArrayEquals(saved, avatar.data.readBytes())
    }
}
