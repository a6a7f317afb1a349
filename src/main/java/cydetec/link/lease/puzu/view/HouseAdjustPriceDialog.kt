/*
 * A bottom dialog that shows a house's original price, takes a new price and submits it with
 * delCode through HouseSourceApi.adjustPrice. onCreate calls initView, which creates the API
 * service and wires both buttons. The submit button runs checkPrice, and only then
 * postAdjustPrice, and both read the same trimmed priceString. Every outcome goes to the
 * HouseAdjustPriceCallBack: a validation message, or the success or failure of the request, after
 * which the dialog closes.
 */
package cydetec.link.lease.puzu.view

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cydetec.lease.common.base.plugin.activity.PluginBaseActivity
import com.cydetec.lease.common.net.LeaseNetGenerator
import com.cydetec.lease.common.view.MyProgressBar
import com.cydetec.lease.common.view.dialog.DialogUtils
import com.cydetec.lease.common.view.dialog.SafeDialog
import com.cydetec.lib.network.callback.LinkCallbackAdapter
import com.cydetec.lib.network.model.Result
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge
import cydetec.link.lease.R
import cydetec.link.lease.biz.dig.HouseDigStaticsManager
import cydetec.link.lease.puzu.api.HouseSourceApi
import retrofit2.Response

/**
 * Desc:调整价格dialog
 */
class HouseAdjustPriceDialog(private val mContext: Context,
                             private val delCode: String,
                             private val originPrice: String,
                             private val callBack: HouseAdjustPriceCallBack
) : SafeDialog(mContext, R.style.dialog_at_bottom_ShowSoftInput) {

    // 原价格
    private var originValTextView: TextView? = null
    // 设置价格
    private var valEditText: EditText? = null

    private var houseSourceApi: HouseSourceApi? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.lease_house_adjust_price_dialog)
        initView()
    }


    /**
     * 得到调整的房源价格
     */
    val priceString: String
        get() = if (null != valEditText && null != valEditText!!.text) valEditText!!.text!!.trim().toString() else null.toString()

    /**
     * 初始化界面
     */
    fun initView() {
        houseSourceApi = LeaseNetGenerator.createService(HouseSourceApi::class.java)
        // Outside taps do not close the dialog; only cancel, or a finished request, dismisses it.
        this.setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 点击事件已被消费时直接返回
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return
                }
                dismiss()
            }
        })
        val submit = findViewById<View>(R.id.submit)
        submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // This is the same consumed-click check as on the cancel button; a consumed click
                // neither validates nor submits.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return
                }
                // The request is sent only when checkPrice accepts the input, so rejected prices
                // never reach the network.
                if (checkPrice()) postAdjustPrice()
            }
        })
        originValTextView = findViewById<View>(R.id.left_text) as TextView?
        valEditText = findViewById(R.id.et_adjust_price)
        originValTextView?.text = originPrice
    }

    /**
     * 提交调价的网络请求
     */
    private fun postAdjustPrice() {
        val bar = MyProgressBar(mContext)
        bar.show()
        val call = houseSourceApi?.adjustPrice(priceString, delCode)
        // The request is enqueued only when the context is a PluginBaseActivity, and that
        // activity's lifeCycle is given the call first.
        if (mContext is PluginBaseActivity) {
            mContext.lifeCycle(call)
            call?.enqueue(object : LinkCallbackAdapter<Result<Any>>(mContext) {
                override fun onResponse(entity: Result<Any>?, response: Response<*>?, throwable: Throwable?) {
                    // If the host activity is finishing, the response is dropped before it touches
                    // the progress bar, the callback or the dialog.
                    if (mContext is Activity && mContext.isFinishing) {
                        return
                    }
                    bar.dismiss()
                    // dataCorrect is read only after super.onResponse has processed the response.
                    super.onResponse(entity, response, throwable)
                    if (this.dataCorrect) {
                        callBack.onHouseAdjustPriceSuccess(entity?.error.toString())
                        HouseDigStaticsManager.postPuZuHouseAdjustPriceEvent("28313")
                    } else {
                        callBack.onHouseAdjustPriceFailed(entity?.error.toString())
                    }
                    // The dialog closes after either outcome, so a failed request also ends it.
                    dismiss()
                }

            })
        }
    }

    override fun show() {
        super.show()
        // This runs after super.show() on every show, so the layout is applied each time the
        // dialog appears.
        DialogUtils.layoutDialogMatchParent(this)
    }

    /**
     * 检验调整的价格
     * @return
     */
    private fun checkPrice(): Boolean {
        // The checks run in order (empty, zero, same as original), and the first failure sends its
        // message through onHouseAdjustPriceInputNullOrSame and stops.
        if (TextUtils.isEmpty(priceString)) {
            callBack.onHouseAdjustPriceInputNullOrSame("请填写修改价格")
            return false
        }
        if (priceString.toInt() == 0) {
            callBack.onHouseAdjustPriceInputNullOrSame("价格不能为0")
            return false
        }
        // This is plain string equality on trimmed text: with originPrice "3000", an input of "
        // 3000 " is rejected, while "03000" passes because it is neither zero nor the same string.
        if (priceString == this.originPrice) {
            callBack.onHouseAdjustPriceInputNullOrSame("调整价格不能与原来价格相同")
            return false
        }
        return true
    }

    /**
     * 回调
     */
    interface HouseAdjustPriceCallBack {
        //失败后的回调
        fun onHouseAdjustPriceFailed(msg: String)

        //成功后的回调
        fun onHouseAdjustPriceSuccess(msg: String)

        //空或者相同的回调
        fun onHouseAdjustPriceInputNullOrSame(msg: String)
    }

}
