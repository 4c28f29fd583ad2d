package moe.zalsatia.sleep.utils

import android.webkit.MimeTypeMap
import java.io.ByteArrayInputStream
import java.io.File
import java.util.zip.ZipInputStream

object Zip {
    /** Every file entry of the zip keyed by its path, with its bytes and a mime type by extension. */
    fun unzipToMemory(zip: ByteArray): Map<String, FileData> {
        val map = HashMap<String, FileData>()
        ZipInputStream(ByteArrayInputStream(zip)).use { input ->
            while (true) {
                val entry = input.nextEntry ?: break
                if (entry.isDirectory) continue
                val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(entry.name).extension)
                map[entry.name] = FileData(mime ?: "application/octet-stream", input.readBytes())
            }
        }
        return map
    }
}
