package moe.zalsatia.sleep.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dylanc.activityresult.launcher.StartActivityLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import java.io.File
import kotlin.coroutines.resume

object SelectImg {
    /**
     * Lets the user pick an image and copies it to filesDir/avatar.png, where WebClient serves it.
     * The picker starts on the main thread, the copy runs off it. True only when the file was written.
     */
    suspend fun selectAvatarImg(launcher: StartActivityLauncher, activity: Activity): Boolean {
        val uri = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Uri?> { continuation ->
                launcher.launch(Intent(Intent.ACTION_PICK).setType("image/*")) { resultCode, data ->
                    continuation.resume(if (resultCode == Activity.RESULT_OK) data?.data else null)
                }
            }
        } ?: return false
        return withContext(Dispatchers.IO) {
            try {
                activity.contentResolver.openInputStream(uri)?.use { input ->
                    File(activity.filesDir, "avatar.png").outputStream().use { input.copyTo(it) }
                } != null
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        }
    }
}
