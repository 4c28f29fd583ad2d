/*
 * Stand-in for DialogX's iOS style (com.kongzue.dialogx.style:DialogXIOSStyle), which no registry
 * serves here: DialogX's own MaterialStyle under the iOS style's name, so the dialogs still show.
 */
package com.kongzue.dialogx.style

class IOSStyle : MaterialStyle() {
    companion object {
        fun style() = IOSStyle()
    }
}
