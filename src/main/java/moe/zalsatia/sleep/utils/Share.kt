package moe.zalsatia.sleep.utils

import android.app.Activity
import android.content.Intent

object Share {
    /** Offers the text to other apps in the system's share chooser. */
    fun shareToIntent(activity: Activity, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(intent, null))
    }
}
