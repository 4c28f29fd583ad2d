/*
 * Stand-in for the StartActivityLauncher of com.dylanc's ActivityResultLauncher library, which no
 * registry serves here: registers a start-for-result contract with the activity (so it is built in
 * onCreate) and hands each result to the callback of the launch that asked for it.
 */
package com.dylanc.activityresult.launcher

import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts

class StartActivityLauncher(caller: ActivityResultCaller) {
    private var callback: ((resultCode: Int, data: Intent?) -> Unit)? = null
    private val launcher =
        caller.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            callback?.invoke(it.resultCode, it.data)
        }

    fun launch(intent: Intent, callback: (resultCode: Int, data: Intent?) -> Unit) {
        this.callback = callback
        launcher.launch(intent)
    }
}
