/*
 * A bottom sheet that shows where a house key is and who holds it, built from the KeyInfo passed
 * to the constructor. The init block inflates the layout, looks up the three text views and wires
 * the close button. It then sets the content view, the window layout and the key texts, in that
 * order. Tapping the user name opens that person's user page through PluginCommonRouter and closes
 * the sheet.
 */
package cydetec.link.lease.trusteeship.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.cydetec.lease.common.bus.PluginCommonRouter
import com.cydetec.lease.common.view.dialog.SafeDialog
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import cydetec.link.lease.R
import cydetec.link.lease.trusteeship.bean.TrusteeshipHouseDetailVo

class HouseDetailKeyInfoBottomDialog(context: Context, keyInfoData: TrusteeshipHouseDetailVo.KeyInfo?) : SafeDialog(context, R.style.dialog_at_bottom) {

    private val keyInfoTitleTv: TextView
    private val keyInfoStoreTv: TextView
    private val keyInfoUserTv: TextView

    /**
     * Stretches the window to full width and pins it to the bottom; the changed attributes take
     * effect only when they are assigned back to the window.
     */
    private fun initWindow() {
        val dialogWindow: Window? = this.window
        val lp: WindowManager.LayoutParams? = dialogWindow?.attributes
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT

        lp?.gravity = Gravity.BOTTOM
        dialogWindow?.attributes = lp
    }

    private fun setKeyInfoDate(keyInfo: TrusteeshipHouseDetailVo.KeyInfo?){
        // State 2 shows the keeping organisation and the creator, and state 3 shows the lent-out
        // label with keyCreatorName as the user; any other state, or a null keyInfo, leaves the
        // layout's own texts in place.
        if(keyInfo != null && keyInfo.keyStateEnum == 2){
            keyInfoTitleTv.text = "钥匙在 "
            keyInfoStoreTv.text = "${keyInfo.keyKeepingOrgName} · "
            keyInfoUserTv.text = keyInfo.keyCreatorName
        } else if(keyInfo != null && keyInfo.keyStateEnum == 3){
            keyInfoTitleTv.text = "已借出 "
            keyInfoStoreTv.text = "领用人 · "
            keyInfoUserTv.text = keyInfo.keyCreatorName
        }

        keyInfoUserTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return
                }
                // State 2 opens the creator's page; every other case, including state 3, opens the
                // page for keyHolderId.
                if(keyInfo != null && keyInfo.keyStateEnum == 2){
                    PluginCommonRouter.goToUserActivity(context, keyInfo?.keyCreatorId.toString())
                } else {
                    PluginCommonRouter.goToUserActivity(context, keyInfo?.keyHolderId.toString())
                }
                dismiss()
            }
        })
    }

    init {
        val contentView: View = layoutInflater.inflate(R.layout.trusteeship_house_detail_keyinfo_bottom_dialog, null)
        keyInfoTitleTv = contentView.findViewById(R.id.tv_keyinfo_title)
        keyInfoStoreTv = contentView.findViewById(R.id.tv_keyinfo_store)
        keyInfoUserTv = contentView.findViewById(R.id.tv_keyinfo_user)

        val close : TextView = contentView.findViewById(R.id.tv_close)
        close.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 点击事件已被消费时直接返回，不再继续向下传递
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return
                }
                dismiss()
            }
        })

        // Only the close button or a tap on the name dismisses the sheet.
        this.setCanceledOnTouchOutside(false)
        setContentView(contentView)
        initWindow()
        // This runs last, after the view fields are assigned, because setKeyInfoDate writes to
        // them.
        setKeyInfoDate(keyInfoData)
    }


}
