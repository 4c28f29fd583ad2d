package moe.zalsatia.sleep.utils

import android.content.Context
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.IOSStyle

object RhyIOSStyle {
    /** Sets DialogX up, with the iOS style for every dialog. */
    fun init(context: Context) {
        DialogX.init(context)
        DialogX.globalStyle = IOSStyle.style()
    }
}
