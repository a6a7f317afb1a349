// Stand-in for KOOM's base helpers: runs a block on the main thread.
package com.kwai.koom.base

import android.os.Handler
import android.os.Looper

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

fun runOnMainThread(delayMillis: Long = 0, block: () -> Unit) {
    if (delayMillis == 0L && Looper.myLooper() == Looper.getMainLooper()) block()
    else mainHandler.postDelayed(block, delayMillis)
}
