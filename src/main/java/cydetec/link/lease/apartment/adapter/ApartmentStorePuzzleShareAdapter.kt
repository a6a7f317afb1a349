/*
 * Builds the vertical list behind a store share picture: position 0 is the store photo, position 1
 * the name, location and introduction, then one item per selected layout, and last an agent card
 * with avatar, name, phone and a QR code. All content comes from the constructor's selectData and
 * qrCodeBean plus ConfigRouter's agent info, and every string shown is passed to
 * SensitiveDataMonitor.monitor first. Image sizes are worked out from the screen width while
 * binding. Normal RecyclerView binding starts asynchronous Glide loads into the views.
 * onBindViewHolderSync runs the same binders but blocks on each image, so the holder is fully
 * filled when the call returns.
 */
package cydetec.link.lease.apartment.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.ke.secure.dataleakprotection.SensitiveDataMonitor
import com.cydetec.imageloader2.transform.RoundedCornersBorderTransformation
import com.cydetec.lease.common.bus.ConfigRouter
import com.cydetec.lease.common.util.DensityUtil
import com.cydetec.lease.common.util.PhoneNumberUtil
import com.cydetec.lease.common.util.UIUtils
import com.cydetec.lease.common.util.image.ImageUtil

import cydetec.link.lease.R
import cydetec.link.lease.apartment.bean.ApartmentQrCodeBean
import cydetec.link.lease.apartment.bean.ApartmentStoreDetailBean
import cydetec.link.lease.apartment.bean.ApartmentStoreShareDataBean
import cydetec.link.lease.apartment.helper.GlideRoundConnerTransformation

/**
 * selectData supplies every store and layout field. qrCodeBean may be null; then all three QR
 * checks in onBindBottom see an empty value, no QR image is set and the QR background is hidden.
 */
class ApartmentStorePuzzleShareAdapter(val context: Context,private val selectData: ApartmentStoreShareDataBean,private val qrCodeBean: ApartmentQrCodeBean?) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemViewType only returns TYPE_TITLE_IMAGE, TYPE_TITLE, TYPE_LAYOUT and TYPE_BOTTOM, and
     * onCreateViewHolder matches on those four values.
     */
    companion object {
        private const val TYPE_TITLE_IMAGE: Int = 10//title的大图

        private const val TYPE_TITLE: Int = 11

        private const val TYPE_TITLE_INTRODUCE = 11

        private const val TYPE_LAYOUT: Int = 12

        private const val TYPE_DECORATION = 13

        private const val TYPE_BOTTOM: Int = 13
    }

    /**
     * Its image height is not fixed by the layout; onBindTitleImage sets it from the screen width
     * on every bind.
     */
    inner class TitleImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivTitleImage: ImageView = itemView.findViewById<ImageView>(R.id.iv_title_store)
    }

    /**
     * tvLayoutTitle is the heading above the layout items and is hidden when no layout is
     * selected.
     */
    inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvApartmentName: TextView = itemView.findViewById<TextView>(R.id.tv_apartment_name)
        val tvLocation: TextView = itemView.findViewById<TextView>(R.id.tv_location)

        val tvStoreIntroduce: TextView = itemView.findViewById<TextView>(R.id.tv_store_card_intro_title)

        val tvLayoutTitle: TextView = itemView.findViewById<TextView>(R.id.tv_layout_title)
        val llStoreIntroduce: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_store_introduce)
    }


    /**
     * Shows one layout: picture 0 of selectedPic goes into the main image, and pictures from index
     * 1 go into the small images.
     */
    inner class LayoutViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val tvLayoutIndex: TextView = itemView.findViewById<TextView>(R.id.tv_layout_index)
        val ivLayoutMain: ImageView = itemView.findViewById<ImageView>(R.id.iv_layout_main)
        val ivLayoutSmall1: ImageView = itemView.findViewById<ImageView>(R.id.iv_small_image_1)
        val ivLayoutSmall2: ImageView = itemView.findViewById<ImageView>(R.id.iv_small_image_2)
        val ivLayoutSmall3: ImageView = itemView.findViewById<ImageView>(R.id.iv_small_image_3)
        val tvLayoutName: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_name)
        val tvLayoutInfo: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_info)
        val tvLayoutPrice: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_price)
        val tvLayoutPriceUnit: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_price_unit)
        val tvLayoutIntroduce: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_introduce)
        val llLayoutIntroduce: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_item_layout_introduce)
        val llDecoration: LinearLayout = itemView.findViewById<LinearLayout>(R.id.ll_decoration)
        val ivStoreShareGradient: ImageView = itemView.findViewById<ImageView>(R.id.iv_store_share_gradient)
        val flLayout:FrameLayout = itemView.findViewById(R.id.fl_frame_layout)

        /**
         * Indices 1–3 map to the three small views, and any other index falls back to the first
         * one. With five pictures, the binding loop asks for index 4, and that picture also lands
         * in ivLayoutSmall1.
         */
        fun getImageView(index: Int): ImageView {
            return when (index) {
                1 -> ivLayoutSmall1
                2 -> ivLayoutSmall2
                3 -> ivLayoutSmall3
                else -> ivLayoutSmall1
            }
        }
    }

    /**
     * The QR views are filled from qrCodeBean, and the name, phone and avatar views from
     * ConfigRouter agent info.
     */
    inner class BottomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPortrait: ImageView = itemView.findViewById<ImageView>(R.id.iv_item_layout_agent_portrait)
        val ivQR: ImageView = itemView.findViewById<ImageView>(R.id.tv_item_layout_agent_qr)
        val ivQRBg: ImageView = itemView.findViewById<ImageView>(R.id.tv_item_layout_agent_qr_bg)
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_agent_name)
        val tvMobile: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_agent_mobile)
        val tvAgentDesc: TextView = itemView.findViewById<TextView>(R.id.tv_item_layout_agent_desc)

    }

    /**
     * Any view type other than the three header/footer types inflates the layout item, so an
     * unknown value still gets a working LayoutViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            TYPE_TITLE_IMAGE -> {
                val view: View? = LayoutInflater.from(context).inflate(R.layout.lease_item_apartment_store_puzzle_share_title_image, parent, false)
                return TitleImageViewHolder(view!!)
            }
            TYPE_TITLE -> {
                val view: View? = LayoutInflater.from(context).inflate(R.layout.lease_item_apartment_store_puzzle_share_title, parent, false)
                return TitleViewHolder(view!!)
            }
            TYPE_LAYOUT -> {
                val layoutViewHolder: View? = LayoutInflater.from(context).inflate(R.layout.lease_item_apartment_store_puzzle_share_layout, parent, false)
                return LayoutViewHolder(layoutViewHolder!!)
            }
            TYPE_BOTTOM -> {
                val view: View? = LayoutInflater.from(context).inflate(R.layout.lease_item_apartment_store_puzzle_share_bottom, parent, false)
                return BottomViewHolder(view!!)
            }
            else -> {
                val view: View? = LayoutInflater.from(context).inflate(R.layout.lease_item_apartment_store_puzzle_share_layout, parent, false)
                return LayoutViewHolder(view!!)
            }
        }
    }

    /**
     * Two header items, one item per selected layout and one bottom item. For example, 3 layouts
     * give 6 items, and a null list gives 3.
     */
    override fun getItemCount(): Int {
        return 1 + 1 + (selectData.selectLayoutList?.size ?: 0) + 1
    }

    /**
     * With 3 layouts, position 0 is the image, 1 the title, 2–4 the layouts and 5 the bottom. With
     * no layouts, position 2 is already the bottom item.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_TITLE_IMAGE
        } else if (position == 1) {
            return TYPE_TITLE
        } else if (position == itemCount - 1) {
            return TYPE_BOTTOM
        }else {
            return TYPE_LAYOUT
        }
    }

    /**
     * Asynchronous path: every binder runs with syncForShot left false, so images arrive later
     * through Glide into the views.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is TitleImageViewHolder -> onBindTitleImage(holder,position)
            is TitleViewHolder -> onBindTitle(holder,position)
            is LayoutViewHolder -> onBindLayout(holder,position)
            is BottomViewHolder -> onBindBottom(holder,position)
        }

    }

    /**
     * Calls the same binders with syncForShot set to true; onBindTitle loads no image and takes no
     * flag. Each image is fetched with Glide's blocking get(), so this must run off the main
     * thread, and it returns only after every picture is set.
     */
    fun onBindViewHolderSync(holder: RecyclerView.ViewHolder,position: Int){
        when(holder){
            is TitleImageViewHolder -> onBindTitleImage(holder,position, true)
            is TitleViewHolder -> onBindTitle(holder,position)
            is LayoutViewHolder -> onBindLayout(holder,position,true)
            is BottomViewHolder -> onBindBottom(holder,position, true)
        }
    }

    private fun onBindTitleImage(holder: TitleImageViewHolder, position: Int,syncForShot: Boolean = false){
        //需要动态设置高度
        val height = (UIUtils.getScreenWidth() - context.dp2px(32)) *198 / 343
        holder.ivTitleImage.layoutParams.apply {
            this.height = height
        }
        if(syncForShot) {
            // The sync path downloads the original file and decodes it at full size. Unlike the
            // async branch, it applies no crop and no rounded corners.
            val file = Glide.with(context)
                .load(selectData.storePicUrl)
                .downloadOnly(0, 0)
                .get()
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            holder.ivTitleImage.setImageBitmap(bitmap)
        }else{
            // Center-crops the picture, then rounds only the two top corners by 4dp. The
            // constructor order is leftTop, rightTop, rightBottom, leftBottom.
            Glide.with(context)
                .asBitmap()
                .load(selectData.storePicUrl)
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        GlideRoundConnerTransformation(
                            DensityUtil.dip2px(context, 4f).toFloat(),
                            DensityUtil.dip2px(context, 4f).toFloat(),0f,0f
                        )
                    )
                ).into(holder.ivTitleImage)
        }
    }

    private fun onBindTitle(holder: TitleViewHolder, position: Int){
        //拼接品牌和门店
        val apartmentName = selectData.brandName + "·" + selectData.storeName
        SensitiveDataMonitor.monitor(apartmentName)
        holder.tvApartmentName.text = apartmentName
        val location = selectData.locationDesc
        SensitiveDataMonitor.monitor(location)
        holder.tvLocation.text = location
        val introduce = selectData.storeIntroduce
        // The introduction block is hidden when the text is empty, but the text is still assigned
        // below.
        if(introduce.isNullOrEmpty()){
            //需要隐藏introduce
            holder.llStoreIntroduce.visibility = View.GONE
        }
        SensitiveDataMonitor.monitor(introduce)
        holder.tvStoreIntroduce.text = introduce
        // The layout heading shows only if at least one layout follows.
        holder.tvLayoutTitle.visibility =  if(selectData.selectLayoutList.isNullOrEmpty()){
            View.GONE
        }else{
            View.VISIBLE
        }
    }


    private fun onBindLayout(holder: LayoutViewHolder, position: Int,syncForShot: Boolean = false){
        // The layout at itemCount − 2 sits directly above the bottom card and hides its
        // decoration; every other layout shows it. Both states are set because holders are
        // recycled.
        if (position == itemCount - 2) {
            holder.llDecoration.visibility = View.GONE
        }else{
            holder.llDecoration.visibility = View.VISIBLE
        }
        // Layout items start at position 2, so the first one is numbered 1.
        val realIndex = position - 1
        val indexText = "房型$realIndex"
        SensitiveDataMonitor.monitor(indexText)
        holder.tvLayoutIndex.text = indexText
        // The main image is the screen width minus 64dp, at a 312:208 ratio. At 1080px and density
        // 3, width 888 and height 592. Each small image is 888 / 3 = 296 wide and 296 × 63 / 92 =
        // 202 tall.
        val imageWidth = (UIUtils.getScreenWidth() - context.dp2px(32)*2)
        val imageHeight = imageWidth * 208 / 312
        holder.ivLayoutMain.layoutParams.apply {
            this.height = imageHeight
        }
        val smallImageWidth = imageWidth / 3
        val smallImageHeight = smallImageWidth * 63 / 92
        // The two header items are subtracted to index into selectLayoutList.
        val realPosition = position - 2
        val layout = selectData.selectLayoutList[realPosition]
        // count is the number of pictures for this layout: index 0 feeds the main image and
        // indices 1 and up feed the small images.
        val count = layout?.selectedPic?.size ?: 0
        // A layout with no pictures gets its main image cleared instead of loaded, and the name,
        // info, price and introduce texts below are still set for that holder.
        if(count <= 0) {
            Glide.with(context).clear(holder.ivLayoutMain)
        } else if(syncForShot) {
            // Blocks until the picture is decoded at exactly the main image size, center-cropped,
            // with 6dp rounded corners.
            val file = Glide.with(context)
                .asBitmap()
                .load(layout.selectedPic[0])
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(DensityUtil.dip2px(context, 6f)),
                    )
                ).submit(imageWidth,imageHeight)
                .get()
            holder.ivLayoutMain.setImageBitmap(file)
        }else{
            // Same transforms as the sync branch, but the target size comes from the view once it
            // is laid out.
            Glide.with(context)
                .asBitmap()
                .load(layout.selectedPic[0])
                .transform(
                    MultiTransformation(
                        CenterCrop(),
                        RoundedCorners(DensityUtil.dip2px(context, 6f)),
                    )
                )
                .into(holder.ivLayoutMain)
        }
        (1..3).forEach { index ->
            holder.getImageView(index)?.layoutParams?.let {
                // Each of the three small views gets the computed size, even when there are fewer
                // pictures than views.
                it.width = smallImageWidth
                it.height = smallImageHeight
            }
            // The gradient overlay shows only when at least one small picture exists (count > 1).
            // The test does not depend on index, so all three passes set the same value.
            if(count > 1){
                //展示遮罩层
                holder.ivStoreShareGradient.visibility  = View.VISIBLE
            }else{
                holder.ivStoreShareGradient.visibility  = View.GONE
            }
        }
        (1 until count).forEach { index ->
                val smallImageUrl = layout.selectedPic[index]
                // In sync mode, the frame is fixed to the main image height before each small
                // picture is fetched. Each picture is then loaded at the small size with crop, 6dp
                // corners and a 1dp white border.
                if(syncForShot) {
                    holder.flLayout.layoutParams.apply {
                        this.height = imageHeight
                    }
                    val file = Glide.with(context)
                        .asBitmap()
                        .load(smallImageUrl)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(DensityUtil.dip2px(context, 6f)),
                                RoundedCornersBorderTransformation(
                                    context,
                                    DensityUtil.dip2px(context, 1f),
                                    DensityUtil.dip2px(context, 6f),
                                    Color.WHITE
                                )
                            )
                        )
                        .submit(smallImageWidth, smallImageHeight)
                        .get()
                    holder.getImageView(index)?.run {
                        this.setImageBitmap(file)
                    }
                }else{
                    // Async load with the same transforms. The frame height is set after the load
                    // starts, and the image arrives later.
                    Glide.with(context)
                        .asBitmap()
                        .load(smallImageUrl)
                        .transform(
                            MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(DensityUtil.dip2px(context, 6f)),
                                RoundedCornersBorderTransformation(
                                    context,
                                    DensityUtil.dip2px(context, 1f),
                                    DensityUtil.dip2px(context, 6f),
                                    Color.WHITE
                                )
                            )
                        )
                        .into(holder.getImageView(index)!!)

                    holder.flLayout.layoutParams.apply {
                        this.height = imageHeight
                    }
                }
            }

            SensitiveDataMonitor.monitor(layout.layoutName)
            holder.tvLayoutName.text = layout.layoutName
            // A range needs both areas. Equal values show once (30 and 30 → "30"), different ones
            // show as "30-45". If either is missing the area is empty, giving for example
            // "㎡/2室1厅".
            val areaStr = if (layout.rentMinArea != null && layout.rentMaxArea != null) {
                if (layout.rentMinArea == null) {
                    layout.rentMaxArea
                } else {
                    if (layout.rentMaxArea == null) {
                        layout.rentMaxArea
                    } else {
                        if (layout.rentMinArea == layout.rentMaxArea) {
                            layout.rentMaxArea
                        } else {
                            "${layout.rentMinArea}-${layout.rentMaxArea}"
                        }
                    }
                }
            } else {
                ""
            }
            val infoStr = "$areaStr㎡/${layout.roomNum}室${layout.hallNum}厅"
            SensitiveDataMonitor.monitor(infoStr)
            holder.tvLayoutInfo.text = infoStr
            // The unit is reset to visible first, because the no-price branches below hide it and
            // holders are recycled.
            holder.tvLayoutPriceUnit.visibility = View.VISIBLE
            // A null or zero price on either side gives "暂无价格" with no unit. Otherwise, with a
            // positive minimum: 2000 and 3500 → "2000-3500", while 3500 and 2000 → "3500". A
            // negative minimum shows the maximum alone, so -1 and 3000 → "3000".
            val priceStr = if (layout.minPrice == null || layout.maxPrice == null) {
                holder.tvLayoutPriceUnit.visibility = View.GONE
                "暂无价格"
            } else if (layout.minPrice == 0 || layout.maxPrice == 0) {
                holder.tvLayoutPriceUnit.visibility = View.GONE
                "暂无价格"
            } else if (layout.minPrice != null && layout.minPrice!! > 0) {
                if (layout.maxPrice == null || layout.maxPrice!! <= 0) {
                    "${layout.minPrice}"
                } else {
                    if (layout.maxPrice!! > layout.minPrice!!) {
                        if (layout.minPrice == layout.maxPrice) {
                            "${layout.minPrice}"
                        } else {
                            "${layout.minPrice}-${layout.maxPrice}"
                        }
                    } else {
                        "${layout.minPrice}"
                    }
                }
            } else {
                "${layout.maxPrice}"
            }
            SensitiveDataMonitor.monitor(priceStr)
            holder.tvLayoutPrice.text = priceStr
            // Visibility is set both ways, so a recycled holder does not keep the previous
            // layout's introduction.
            if (layout.introduce.isNullOrEmpty()) {
                holder.llLayoutIntroduce.visibility = View.GONE
            } else {
                holder.llLayoutIntroduce.visibility = View.VISIBLE
                SensitiveDataMonitor.monitor(layout.introduce)
                holder.tvLayoutIntroduce.text = layout.introduce
            }

    }

    private fun onBindBottom(holder: BottomViewHolder, position: Int,syncForShot: Boolean = false){
        //设置上头像，上二维码，和信息
        val agentInfo = ConfigRouter.getAgentInfo()
        //头像
        if (syncForShot) {
            // The avatar is fetched at the size in ivPortrait's layout params and cut into a
            // circle. Any exception, such as a failed download, falls back to the placeholder
            // drawable.
            try {
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(agentInfo?.avatar)
                    .placeholder(ContextCompat.getDrawable(context,R.drawable.house_icon_avator_placeholder))    //设置占位图
                    .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                    .submit(
                        holder.ivPortrait.layoutParams.width,
                        holder.ivPortrait.layoutParams.height
                    )
                    .get()
                holder.ivPortrait.setImageBitmap(bitmap)
            }catch (error:Exception){
                holder.ivPortrait.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.house_icon_avator_placeholder))
            }
        } else {
            Glide.with(context)
                .load(agentInfo?.avatar)
                .placeholder(ContextCompat.getDrawable(context,R.drawable.house_icon_avator_placeholder))    //设置占位图
                .transform(MultiTransformation(CenterCrop(), CircleCrop()))
                .into(holder.ivPortrait)
        }
        //设置名称
        holder.tvName.text = agentInfo?.name.orEmpty().also { SensitiveDataMonitor.monitor(it) }
        // A null agent or mobile is handed to PhoneNumberUtil as null; the name falls back to an
        // empty string.
        holder.tvMobile.text =
            PhoneNumberUtil.formatPhoneNumber(agentInfo?.mobile).also { SensitiveDataMonitor.monitor(it) }
        // This default description stays only when none of the QR sources below is present. A null
        // qrCodeBean leaves it null.
        holder.tvAgentDesc.text = qrCodeBean?.weChatAppletDesc.also { SensitiveDataMonitor.monitor(it) }

        // QR sources are tried in order: a base64 image decoded locally, then the applet URL, then
        // the agent's WeChat URL. The first two keep the QR background as inflated; the third and
        // the no-QR case hide it.
        if(!TextUtils.isEmpty(qrCodeBean?.wechatAppletUrlBase64)){
            val base64 = qrCodeBean?.wechatAppletUrlBase64.orEmpty()
            val bitmap = ImageUtil.getBitmapFromBase64(base64)
            holder.ivQR.setImageBitmap(bitmap)
            holder.tvAgentDesc.text = "长按识别二维码，查看更多门店详情".also { SensitiveDataMonitor.monitor(it) }
        }else if(!TextUtils.isEmpty(qrCodeBean?.weChatAppletUrl)){
            // Blocks for a 72dp square, fitted inside with CenterInside and rounded by 28dp.
            if(syncForShot){
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(qrCodeBean?.weChatAppletUrl)
                    .transform(
                        MultiTransformation(
                            CenterInside(),
                            RoundedCorners(context.dp2px(28))
                        )
                    )
                    .submit(context.dp2px(72),(context.dp2px(72)))
                    .get()
                holder.ivQR.setImageBitmap(bitmap)
            }else{
                Glide.with(context)
                    .asBitmap()
                    .load(qrCodeBean?.weChatAppletUrl)
                    .transform(
                        MultiTransformation(
                            CenterInside(),
                            RoundedCorners(context.dp2px(28))
                        )
                    )
                    .into(holder.ivQR)
            }
            holder.tvAgentDesc.text = "长按识别二维码，查看更多门店详情".also { SensitiveDataMonitor.monitor(it) }
        }else if(!TextUtils.isEmpty(qrCodeBean?.agentWeChatUrl)){
            // submit() with no size loads the picture at its original size.
            if(syncForShot) {
                val bitmap = Glide.with(context)
                    .asBitmap()
                    .load(qrCodeBean?.agentWeChatUrl)
                    .transform(MultiTransformation(CenterInside()))
                    .submit()
                    .get()
                holder.ivQR.setImageBitmap(bitmap)
            }else{
                Glide.with(context)
                    .asBitmap()
                    .load(qrCodeBean?.agentWeChatUrl)
                    .transform(MultiTransformation(CenterInside()))
                    .into(holder.ivQR)
            }
            holder.ivQRBg.visibility = View.GONE
            holder.tvAgentDesc.text = "长按识别二维码，添加我的企业微信".also { SensitiveDataMonitor.monitor(it) }
        }else{
            //隐藏二维码背景
            holder.ivQRBg.visibility = View.GONE
        }
    }

    /**
     * Converts through the display metrics and truncates toward zero. At density 2.75, 32dp gives
     * 88px and 72dp gives 198px.
     */
    private fun Context.dp2px(dp:Int):Int{
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(), this.resources.displayMetrics).toInt()
    }
}
