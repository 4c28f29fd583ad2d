/*
 * A WebView subclass whose three constructors apply the same setup: JavaScript, DOM and database
 * storage, file and content access, default caching and multiple-window support, then focus and
 * long-click handling. Reporting every window visibility change as VISIBLE is the only behaviour
 * that differs from a plain WebView.
 */
package moe.zalsatia.sleep.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

class SleepView : WebView {

    /**
     * Used when the view is built in code; the XML-inflation constructors below repeat this exact
     * setup, so any settings change must be made in all three.
     */
    constructor(context: Context) : super(context) {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            blockNetworkImage = false
            databaseEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            allowContentAccess = true
            // With multiple windows supported, pages that open a new window go through a
            // WebChromeClient's onCreateWindow instead of loading into this view.
            setSupportMultipleWindows(true)
        }
        isFocusable = true
        // Both focus requests are made so the view gains focus whether or not the device is in
        // touch mode.
        requestFocus()
        requestFocusFromTouch()
        isLongClickable = true
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            blockNetworkImage = false
            databaseEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            allowContentAccess = true
            setSupportMultipleWindows(true)
        }
        isFocusable = true
        requestFocus()
        requestFocusFromTouch()
        isLongClickable = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            loadWithOverviewMode = true
            blockNetworkImage = false
            databaseEnabled = true
            domStorageEnabled = true
            cacheMode = WebSettings.LOAD_DEFAULT
            allowFileAccess = true
            allowContentAccess = true
            setSupportMultipleWindows(true)
        }
        isFocusable = true
        requestFocus()
        requestFocusFromTouch()
        isLongClickable = true
    }

    // Always report the window as visible so the page keeps running while hidden.
    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(View.VISIBLE)
    }

}
