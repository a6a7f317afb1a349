/*
 * Turns the chosen apartment share data and a server-provided QR code result into a list, captures
 * that list as a bitmap and shares it. start serializes the share data to JSON, and onCreate
 * decodes it into bean before super.onCreate. getLinkCall asks for QR code info for the apartment
 * and one layout, and fillView gives the adapter both the bean and the result. The right title
 * item triggers saveAndShare, which shoots the RecyclerView on a worker thread and opens the share
 * dialog; for the moments channel the bitmap is saved to a file and sent to WeChat, and the bitmap
 * is recycled afterward.
 */
package cydetec.link.lease.apartment.activity

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cydetec.alliance.share.ShareDialog
import com.cydetec.alliance.share.util.ImageUtil
import com.cydetec.alliance.share.util.ShareConstants
import com.cydetec.alliance.share.util.WeiXinShareUtil
import com.cydetec.httpservice.adapter.callAdapter.HttpCall
import com.cydetec.lease.common.LibConfig
import com.cydetec.lease.common.base.plugin.activity.PluginBaseLinkActivity
import com.cydetec.lease.common.util.GsonUtils
import com.cydetec.lease.common.util.ToastUtilWrapper
import com.cydetec.lease.common.util.image.BitmapUtils
import com.cydetec.lib.network.model.Result
import com.cydetec.lib.network.service.ServiceGenerator
import com.zeus.ui.bar.ZeusTitleBar
import com.zeus.ui.widget.ZeusReturnView
import com.zeus.ui.widget.ZeusTitle

import kotlin.concurrent.thread

import cydetec.link.lease.R
import cydetec.link.lease.apartment.adapter.ApartmentStorePuzzleShareAdapter
import cydetec.link.lease.apartment.api.ApartmentApi
import cydetec.link.lease.apartment.bean.ApartmentQrCodeBean
import cydetec.link.lease.apartment.bean.ApartmentStoreShareDataBean
import cydetec.link.lease.apartment.helper.ApartmentShareHelper
import cydetec.link.lease.apartment.helper.ShootUtils

class ApartmentStorePuzzleShareActivity : PluginBaseLinkActivity<ApartmentQrCodeBean>() {
    private val api: ApartmentApi by lazy {
        ServiceGenerator.createService(ApartmentApi::class.java)
    }

    /**
     * Decoded in onCreate from the data extra; getLinkCall and fillView both read it.
     */
    lateinit var bean: ApartmentStoreShareDataBean
    lateinit var adapter: ApartmentStorePuzzleShareAdapter
    lateinit var recyclerView: RecyclerView

    override fun getLayoutResId(): Int {

        return R.layout.lease_activity_apartment_store_puzzle_share
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Decodes the JSON string written by start under the data key; any exception shows a
            // toast and finishes the activity.
            bean = GsonUtils.getData(
                intent.getStringExtra("data"),
                ApartmentStoreShareDataBean::class.java
            )
        } catch (e: Exception) {
            ToastUtilWrapper.toast("系统异常，请重新填写信息")
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    override fun getLinkCall(): HttpCall<Result<ApartmentQrCodeBean>> {
        var layout = ""
        // Uses the first entry of selectLayoutList when the list has items, else firstLayoutCode,
        // and a null code becomes an empty string. Example: a list [A, B] gives A, while an empty
        // list with firstLayoutCode C gives C.
        if (bean.selectLayoutList.isNullOrEmpty().not()) {
            layout = bean.selectLayoutList?.first()?.layoutCode ?: ""
        } else {
            layout = bean.firstLayoutCode ?: ""
        }
        // The two string literals never match, so qrCodeType is always qrcode_gydc_pintu_aplus.
        val qrCodeType =
            if ("link" == "a_plus") "qrcode_gydc_pintu_link" else "qrcode_gydc_pintu_aplus"
        return api.getApartmentQRCodeInfo(bean.apartmentCode, layout, qrCodeType)
    }

    override fun initView(view: View) {
        val title = findViewById<ZeusTitleBar>(R.id.title_bar_puzzle_share)
        val ztTitle = ZeusTitle(this)
        ztTitle.setTitle(resources.getString(R.string.house_puzzle_share_title))
        title.addZeusTitle(ztTitle, true)

        val ztRight = ZeusTitle(this)
        ztRight.setTitle(resources.getString(R.string.house_puzzle_share_right))
        title.addZeusChild(ztRight, 2)
        title.addZeusChild(ZeusReturnView(this), 0)
        // Tapping the right-hand title item captures the whole list and opens sharing.
        ztRight.setOnClickListener {
            saveAndShare()
        }
        recyclerView = view.findViewById(R.id.recyclerview)

    }

    override fun fillView(data: ApartmentQrCodeBean) {
        // Built only after the QR code request returns, so the adapter gets the decoded bean
        // together with this result.
        adapter = ApartmentStorePuzzleShareAdapter(this, bean, data)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter

    }

    fun saveAndShare() {
        // Capture runs on a new thread rather than the UI thread; a null bitmap ends the thread
        // without opening the share dialog.
        thread {
            val shareBitmap = ShootUtils.shotRecyclerView(recyclerView)
            if (shareBitmap == null) {
                return@thread
            }
            ApartmentShareHelper.shareBitmap(this, shareBitmap, object : ShareDialog.IShareStateListener {
                override fun onShareExecute(
                    shareChannel: Int,
                    shareToThirdAppBean: ShareDialog.ShareToThirdAppBean?
                ) {
                    // Only the moments channel takes action here; the WeChat, work WeChat, link
                    // and other channels have empty branches.
                    when (shareChannel) {
                        ShareConstants.ShareChannel.SHARE_WEIXIN, ShareConstants.ShareChannel.SHARE_WORK_WECHAT -> {

                        }
                        ShareConstants.ShareChannel.SHARE_FRIEND -> {
                            //分享朋友圈
                            shareToThirdAppBean?.mBitmap = null
                            // Without write-storage permission the handler returns before saving,
                            // so no file is written and nothing is shared to moments.
                            if (ActivityCompat.checkSelfPermission(
                                    this@ApartmentStorePuzzleShareActivity,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                                )
                                != PackageManager.PERMISSION_GRANTED
                            ) {
                                return
                            }
                            shareToFriendCircle(
                                context = this@ApartmentStorePuzzleShareActivity,
                                shareBitmap
                            )
                        }
                        ShareConstants.ShareChannel.SHARE_LINK -> {

                        }
                        else -> {

                        }
                    }
                }

                override fun onShareSucc(
                    shareChannel: Int,
                    thirdApkList: List<String>?
                ) {
                    // A success on any channel recycles the captured bitmap.
                    BitmapUtils.recycleBitmap(shareBitmap)
                }
            })
        }
    }

    /** 先把图片保存为本地文件，再分享到微信朋友圈*/
    fun shareToFriendCircle(context: Context, bitmap: Bitmap?) {
        // A null bitmap returns at once; otherwise the bitmap is written to a file, and the file
        // path rather than the bitmap goes to WeChat.
        if (bitmap == null) {
            return
        }
        ImageUtil.saveImgToFileFromBitmap(context, bitmap, object : ImageUtil.OnSaveListener {
            override fun onSuccess(filePath: String) {
                // Uses the application context from LibConfig for the WeChat call instead of the
                // activity context passed in.
                WeiXinShareUtil.shareImgToWechat(
                    LibConfig.getContext().applicationContext,
                    filePath, true
                )
                // The bitmap is recycled in both callbacks, so it is freed whether saving succeeds
                // or fails.
                BitmapUtils.recycleBitmap(bitmap)
            }

            override fun onFail() {
                Toast.makeText(context, R.string.share_failed, Toast.LENGTH_LONG).show()
                BitmapUtils.recycleBitmap(bitmap)
            }
        })
    }

    companion object {
        /**
         * Serializes the share data to JSON under the data key, the same key onCreate decodes.
         */
        fun start (activity: Activity, data : ApartmentStoreShareDataBean) {
            val intent = Intent(activity, ApartmentStorePuzzleShareActivity::class.java)
            intent.putExtra("data", GsonUtils.toJson(data))
            activity.startActivity(intent)
        }
    }

}
