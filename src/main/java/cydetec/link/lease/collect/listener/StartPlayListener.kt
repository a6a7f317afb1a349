/*
 * Callback carrying a single Boolean status when playback starts.
 */
package cydetec.link.lease.collect.listener

interface StartPlayListener {
    fun onStartPlay(status:Boolean)
}
