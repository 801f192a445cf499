// Stand-in for Anko (org.jetbrains.anko): logging, toast and the view property setters the app uses.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

interface AnkoLogger {
    val loggerTag: String
        get() = javaClass.simpleName.take(23)
}

fun AnkoLogger.info(message: Any?, thr: Throwable? = null) {
    if (Log.isLoggable(loggerTag, Log.INFO)) Log.i(loggerTag, message?.toString() ?: "null", thr)
}

inline fun AnkoLogger.info(message: () -> Any?) {
    if (Log.isLoggable(loggerTag, Log.INFO)) Log.i(loggerTag, message()?.toString() ?: "null")
}

fun Context.toast(message: CharSequence): Toast = Toast.makeText(this, message, Toast.LENGTH_SHORT).apply { show() }

var View.backgroundDrawable: Drawable?
    get() = background
    set(v) { background = v }

/**
 * Like textColor below, the getter throws UnsupportedOperationException here, where Anko throws
 * its own AnkoException.
 */
var View.backgroundResource: Int
    get() = throw UnsupportedOperationException("no getter")
    set(v) = setBackgroundResource(v)

var TextView.textColor: Int
    get() = throw UnsupportedOperationException("no getter")
    set(v) = setTextColor(v)
