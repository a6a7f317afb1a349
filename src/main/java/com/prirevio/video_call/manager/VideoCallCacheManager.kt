/*
 * Process-wide holder for the current call's ids and options, kept in an object so it outlives the
 * call screen. It also tracks which users have video and keeps the floating window it showed, so
 * it can hide that window later.
 */
package com.prirevio.video_call.manager

import android.view.View
import com.prirevio.video_call.floating.FloatingLiveWindow
import com.prirevio.video_call.floating.FloatingLiveWindowCallback

/**
 * 当前视频通话的信息，页面进入小窗后仍然保留
 */
object VideoCallCacheManager {
    var localId: String? = null
    var localName: String? = null
    var roomId: Int = 0
    var remoteId: String? = null
    var appointmentId: String? = null
    var actionType: Int = 0
    var viewMode: Int = 1
    var isFrontCamera: Boolean = true

    /** 对方画面已经出现过，即已接通 */
    var hasConnected: Boolean = false
        private set

    private val availableUsers = mutableSetOf<String>()
    private var floatingWindow: FloatingLiveWindow? = null

    fun onUserVideoAvailable(userId: String?, available: Boolean) {
        if (userId == null) return
        if (available) availableUsers.add(userId) else availableUsers.remove(userId)
        // The local user's own video never counts, and only clear turns the flag back to false.
        // With localId "a": "a" available leaves it false, "b" available sets it, and "b" leaving
        // keeps it true.
        if (available && userId != localId) hasConnected = true
    }

    fun isUserVideoAvailable(userId: String?) = userId in availableUsers

    fun showFloatingWindow(window: FloatingLiveWindow, callback: FloatingLiveWindowCallback, videoView: View?) {
        floatingWindow = window
        window.show(callback, videoView)
    }

    fun hideFloatingWindow() {
        floatingWindow?.hide()
        floatingWindow = null
    }

    fun isFloatingWindowVisible() = floatingWindow?.isShowing == true

    /**
     * Hides the window before dropping the reference, so no overlay is left on screen, then
     * restores the declared defaults.
     */
    fun clear() {
        hideFloatingWindow()
        localId = null
        localName = null
        roomId = 0
        remoteId = null
        appointmentId = null
        actionType = 0
        viewMode = 1
        isFrontCamera = true
        hasConnected = false
        availableUsers.clear()
    }
}
