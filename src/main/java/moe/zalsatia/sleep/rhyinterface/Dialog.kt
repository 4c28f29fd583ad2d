/*
 * Shows modal dialogs and toasts from coroutines and suspends the caller until the user answers.
 * Each call switches to the main thread and builds a DialogX MessageDialog. The dialog's buttons
 * and its dismiss callback all report through the shared resume helper, so the caller gets the
 * first answer and later ones are dropped. alert and confirm yield true or false, and prompt
 * yields the entered text or null.
 */
package moe.zalsatia.sleep.rhyinterface

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.interfaces.DialogLifecycleCallback
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import moe.zalsatia.sleep.R
import kotlin.coroutines.resume

object Dialog {
    suspend fun alert(
        title: String = "提示", message: String, okText: String = "确定"
    ) = withContext(Dispatchers.Main) {
        // The dismiss callback is registered before show(), so closing the dialog without a button
        // still ends the wait, in this case with false.
        suspendCancellableCoroutine { continuation ->
            MessageDialog(title, message, okText).run {
                setOkButton { _, _ ->
                    resume(continuation, true)
                }
                // Pressing OK resumes with true; the dismissal that follows then finds the
                // continuation inactive and changes nothing.
                setDialogLifecycleCallback(onDismiss(continuation, false))
                show()
            }
        }
    }

    suspend fun confirm(
        title: String = "提示",
        message: String,
        okText: String = "确定",
        cancelText: String = "取消"
    ) = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine {continuation ->
            MessageDialog(title, message, okText, cancelText)
                .run {
                    setOkButton { _, _ ->
                        resume(continuation, true)
                    }
                    // Cancel answers false, the same value as a dismissal without a button, so
                    // callers cannot tell the two apart.
                    setCancelButton {_, _ ->
                        resume(continuation, false)
                    }
                    setDialogLifecycleCallback(onDismiss(continuation, false))
                    show()
                }
        }
    }

    suspend fun toast(activity: Activity, text: String, duration: Int = Toast.LENGTH_SHORT) =
        withContext(Dispatchers.Main) {
            // Nothing suspends here; the call only moves the Toast onto the main thread.
            Toast.makeText(activity, text, duration).show()
        }

    suspend fun prompt(
        message: String,
        defValue: String? = null,
        okText: String = "确定",
        cancelText: String = "取消",
        inputSet: (EditText.() -> Unit)? = null
    ): String? = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            MessageDialog(message, "", okText, cancelText).run {
                // Turning off cancelable keeps the input dialog open until one of its two buttons
                // is pressed.
                isCancelable = false
                setCustomView(object : OnBindView<MessageDialog>(R.layout.layout_input_view) {
                    override fun onBind(dialog: MessageDialog, v: View) {
                        v.findViewById<EditText>(R.id.dialog_input).run {
                            if (defValue != null) setText(defValue)
                            // The caller's setup runs after the default text is set, so it can
                            // replace or adjust that text.
                            inputSet?.let { it() }
                            requestFocus()
                            // The buttons are attached inside onBind because the EditText exists
                            // only there; the text is read when OK is tapped, not when the dialog
                            // binds.
                            dialog.setOkButton { _, _ ->
                                resume(continuation, text.toString())
                            }
                            dialog.setCancelButton { _, _ ->
                                resume(continuation, null)
                            }
                        }
                    }
                })
                setDialogLifecycleCallback(onDismiss(continuation, null))
                show()
            }
        }
    }

    /**
     * Resumes the caller with the value unless it was already resumed, so that a button and the
     * dismissal that follows it answer once. Returns false, so that DialogX closes the dialog.
     */
    private fun <T> resume(continuation: CancellableContinuation<T>, value: T): Boolean {
        // The isActive check lets only the first answer through; it also keeps a cancelled caller
        // from being resumed later.
        if (continuation.isActive) continuation.resume(value)
        return false
    }

    /** Resumes the caller with the value when the dialog is dismissed. */
    private fun <T> onDismiss(continuation: CancellableContinuation<T>, value: T) =
        object : DialogLifecycleCallback<MessageDialog>() {
            override fun onDismiss(dialog: MessageDialog) {
                resume(continuation, value)
            }
        }
}
