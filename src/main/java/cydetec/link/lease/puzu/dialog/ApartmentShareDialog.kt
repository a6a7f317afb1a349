/*
 * Bottom-sheet share dialog that shows the given channels as a four-column grid. On a tap it tells
 * the global and transient share listeners, checks that the content to share is present, runs a
 * one-off share through SingleShareUtil and closes. Channels are filtered by which beans were
 * supplied, so the grid depends on shareBean and shareToSmsBean. The cancel button removes the
 * transient listener from ShareManager before closing.
 */
package cydetec.link.lease.puzu.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cydetec.alliance.share.ShareDialog
import com.cydetec.alliance.share.ShareManager
import com.cydetec.alliance.share.SingleShareUtil
import com.cydetec.alliance.share.util.ShareConstants
import com.cydetec.lease.common.LibConfig
import com.cydetec.lease.common.base.plugin.PluginDialogContext
import cydetec.link.lease.R

class ApartmentShareDialog @JvmOverloads constructor(private val shareBean: ShareDialog.ShareToThirdAppBean?,
                           private val shareToSmsBean: ShareDialog.ShareToSmsBean?,
                           private val shareType: Int = ShareConstants.ShareType.SHARE_TYPE_WEBPAGE,
                           private val channelList: List<Int> = arrayListOf(ShareConstants.ShareChannel.SHARE_WORK_WECHAT,
                                   ShareConstants.ShareChannel.SHARE_WEIXIN,
                                   ShareConstants.ShareChannel.SHARE_FRIEND,
                                   ShareConstants.ShareChannel.SHARE_LINK,
                                   ShareConstants.ShareChannel.SHARE_COPY_LINK,
                                   ShareConstants.ShareChannel.SHARE_SMS, ShareConstants.ShareChannel.SHARE_BROWSER),
                           private val transientListener: ShareDialog.IShareStateListener?) : DialogFragment() {
    /**
     * No-argument form so the framework can re-create the fragment. Here all beans and the
     * transient listener are null, so only the channels that need no bean remain.
     */
    constructor() : this(null, null, transientListener = null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The window is set up before the layout is inflated: no title, no decor padding, full
        // width, content height, and pinned to the bottom.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val dialogWindow = dialog!!.window
        dialogWindow!!.decorView.setPadding(0, 0, 0, 0)
        val lp = dialogWindow.attributes
        val width = WindowManager.LayoutParams.MATCH_PARENT
        val height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = width//宽高可设置具体大小
        lp.height = height
        lp.gravity = Gravity.BOTTOM
        dialogWindow.attributes = lp
        // A ColorDrawable with no colour is transparent, so only the inflated layout's own
        // background shows.
        dialogWindow.setBackgroundDrawable(ColorDrawable())
        val view = inflater.inflate(R.layout.lease_share_dialog_layout, null, false)
        initView(view)
        return view
    }

    fun initView(view: View) {
        // 页面填充
        val recyclerView = view.findViewById<RecyclerView>(R.id.share_item_list)
        // Without an activity, this returns before the grid adapter and the cancel button are set
        // up.
        val activity = this@ApartmentShareDialog.activity ?: return
        recyclerView.layoutManager = GridLayoutManager(activity, 4)
        // The click handler runs only when both the item info and shareBean exist; otherwise a tap
        // just closes the dialog.
        recyclerView.adapter = LeaseShareDialog.ShareItemAdapter(activity, shareBean, generateItems(), { _, _, info ->
            if (info != null && shareBean != null) {
                // Both listeners hear onShareExecute before the content checks below, so they are
                // told even when those checks close the dialog without sharing.
                ShareManager.getInstance().stateListener?.apply {
                    this.onShareExecute(info.mShareChannel, shareBean)
                }
                transientListener?.onShareExecute(info.mShareChannel, shareBean)

                if (shareType == ShareConstants.ShareType.SHARE_TYPE_WEBPAGE) {
                    // SMS skips the URL check, so an SMS share goes ahead even with an empty URL.
                    if (info.mShareChannel == ShareConstants.ShareChannel.SHARE_SMS) {
                        //分享短信
                    } else if (TextUtils.isEmpty(shareBean.mWebUrl)) {
                        dismiss()
                        return@ShareItemAdapter
                    }
                }
                // Picture shares need a bitmap; without one the dialog closes and nothing is
                // shared.
                if (shareType == ShareConstants.ShareType.SHARE_TYPE_PICTURE) {
                    if (shareBean.mBitmap == null) {
                        dismiss()
                        return@ShareItemAdapter
                    }
                }
                // The share context wraps the host activity together with the application context.
                val dialogContext = PluginDialogContext(activity, LibConfig.getContext().applicationContext)
                // Only this channel passes the transient listener on to the share builder; the
                // other branch builds the same request without it.
                if (info.mShareChannel == ShareConstants.ShareChannel.SHARE_LINK) {//微聊分享
                    SingleShareUtil.Builder()
                            .setmContext(dialogContext)
                            .setmShareType(shareType)
                            .setmShareChannel(ShareConstants.ShareChannel.SHARE_LINK)
                            .setmThirdAppBean(shareBean)
                            .setmShareToSmsBean(shareToSmsBean)
                            .setmTransientListener(transientListener)
                            .build()
                            .doShare()
                } else {
                    SingleShareUtil.Builder()
                            .setmContext(dialogContext)
                            .setmShareType(shareType)
                            .setmShareChannel(info.mShareChannel)
                            .setmThirdAppBean(shareBean)
                            .setmShareToSmsBean(shareToSmsBean)
                            .build()
                            .doShare()
                }

                // Closes the dialog, then reports success to the transient listener with a null
                // second argument once doShare has returned.
                dismiss()
                transientListener?.onShareSucc(info.mShareChannel, null)
            } else {
                dismiss()
            }
        })

        val btnCancel = view.findViewById<View>(R.id.btn_cancel)
        btnCancel.setOnClickListener {
            // Cancel clears the transient listener held by ShareManager before closing.
            ShareManager.getInstance().removeTransientStateListener()
            dismiss()
        }
    }

    /**
     * Keeps the order of channelList and drops every channel that channelString gives no icon. For
     * example, the default list with both beans null leaves link, copy link and browser.
     */
    private fun generateItems(): MutableList<LeaseShareDialog.ItemInfo> {
        val dataList = ArrayList<LeaseShareDialog.ItemInfo>()
        channelList.forEach {
            // Without a context, this returns what was collected so far.
            val context = this@ApartmentShareDialog.context ?: return dataList
            val channelTitle = channelString(context, it)
            if (channelTitle.second == null){
                return@forEach
            }
            dataList.add(LeaseShareDialog.ItemInfo(it, channelTitle.first, channelTitle.second!!))
        }

        return dataList
    }

    /**
     * Returns a title and an icon. Channels whose bean is missing, and unknown types, get an empty
     * title with a null icon, and generateItems drops them. SHARE_WORK_WECHAT, SHARE_WEIXIN and
     * SHARE_FRIEND need shareBean, SHARE_SMS needs shareToSmsBean, and the rest need neither.
     */
    private fun channelString(context: Context, type: Int): Pair<String, Drawable?> {
        val s: String
        when (type) {
            ShareConstants.ShareChannel.SHARE_WORK_WECHAT -> return if (shareBean == null) Pair("", null) else Pair(resources.getString(R.string.lease_share_wechat_work), ContextCompat.getDrawable(context, R.drawable.lease_share_icon_work_wechat))
            ShareConstants.ShareChannel.SHARE_WEIXIN -> return if (shareBean == null) Pair("", null) else Pair(resources.getString(R.string.lease_share_wechat), ContextCompat.getDrawable(context, R.drawable.lease_icon_share_weichat))
            ShareConstants.ShareChannel.SHARE_FRIEND -> return if (shareBean == null) Pair("", null) else Pair(resources.getString(R.string.lease_share_wechat_circle), ContextCompat.getDrawable(context, R.drawable.lease_icon_share_friend))
            ShareConstants.ShareChannel.SHARE_COPY_LINK -> return Pair(resources.getString(R.string.lease_share_copy_link), ContextCompat.getDrawable(context, R.drawable.lease_share_icon_copy_link))
            ShareConstants.ShareChannel.SHARE_LINK -> return Pair(resources.getString(R.string.lease_share_im), ContextCompat.getDrawable(context, R.drawable.lease_share_icon_link))
            ShareConstants.ShareChannel.SHARE_BROWSER -> return Pair(resources.getString(R.string.lease_share_open_in_browser), ContextCompat.getDrawable(context, R.drawable.share_icon_browser))
            ShareConstants.ShareChannel.SHARE_SMS -> return if (shareToSmsBean == null) Pair("", null) else Pair(resources.getString(R.string.lease_share_sms), ContextCompat.getDrawable(context, R.drawable.lease_share_icon_sms))
            else -> s = ""
        }
        return Pair(s, null)
    }
}
