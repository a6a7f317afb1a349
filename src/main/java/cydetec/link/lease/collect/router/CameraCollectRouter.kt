/*
 * Top-level router functions with @Param-annotated string arguments that read and write a house's
 * collected data through OfflineDataUtil. Each function keys the data by delCode parsed as a Long,
 * and the data crosses the boundary as Gson JSON. Null inputs return JSON null or "{}", or do
 * nothing, instead of throwing.
 */
package cydetec.link.lease.collect.router

import com.google.gson.Gson
import com.cydetec.router2.annotation.Param

import java.io.File

import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean
import cydetec.link.lease.collect.utils.OfflineDataUtil

/**
 * 根据PLC编码获取当前房源最新信息
 */
fun getCollectJson(@Param(value = "delCode", desc = "房源编码") delCode: String?): String {
    return if (delCode == null) {
        Gson().toJson(null)
    } else {
        // toLong throws NumberFormatException on a non-numeric code; the same applies in
        // setCollectJson and getCollectStatus.
        val houseInData = OfflineDataUtil.getHouseInData(delCode.toLong())
        Gson().toJson(houseInData)
    }
}

/**
 * 根据PLC编码保存相关采集信息
 */
fun setCollectJson(
    @Param(value = "delCode", desc = "房源编码") delCode: String?,
    @Param(value = "jsonString", desc = "采集信息") jsonString: String?
) {
    if (delCode == null || jsonString == null) {
        return
    }
    // A JSON literal null parses to null, so nothing is saved in that case.
    val data = Gson().fromJson(jsonString, HouseRoomSpiltInfoBean::class.java)
        ?: return
    OfflineDataUtil.setHouseInData(delCode.toLong(), data)
}

/**
 * 删除采集图片
 */
fun deleteCollectImage(@Param(value = "localUrl", desc = "本地路径") localUrl: String?) {
    if (localUrl == null) {
        return
    }
    val file = File(localUrl)
    if (file.exists() && file.isFile)
        file.delete()
}

/**
 * 获取图片采集状态&拍摄游标
 */
fun getCollectStatus(@Param(value = "delCode", desc = "房源编码") delCode: String?): String {
    return if (delCode != null) {
        OfflineDataUtil.getCollectStatus(delCode.toLong()) ?: "{}"
    } else {
        "{}"
    }
}
