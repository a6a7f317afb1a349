/*
 * Keeps offline collection data for each delCode in two SPManager stores, both keyed by
 * delCode.toString(): the room bean as Gson JSON in one, and a caller-supplied status string in
 * the other. initHouseData deletes the local images for a code and then stores a fresh bean. The
 * two update methods load the stored bean, swap one entry, and write the whole bean back. They
 * share the companion's lock with setHouseInData, but getHouseInData and the image deletion run
 * outside it.
 */
package cydetec.link.lease.collect.utils

import com.google.gson.Gson
import com.cydetec.lease.common.LibConfig
import com.cydetec.lease.common.util.storage.SPManager
import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean

class OfflineDataUtil {
    companion object {
        private const val COLLECT_DATA_SP_NAME = "house_in_camera_collect_data"
        private const val COLLECT_STATUS_SP_NAME = "house_in_camera_collect_status"

        /**
         * Lazy, so the store is opened only when first used.
         */
        private val houseInDataSPManager: SPManager by lazy {
            SPManager.getInstance(COLLECT_DATA_SP_NAME)
        }

        private val houseInStatusSPManager: SPManager by lazy {
            SPManager.getInstance(COLLECT_STATUS_SP_NAME)
        }

        fun initHouseData(delCode: Long?, infoBean: HouseRoomSpiltInfoBean) {
            // A null code does nothing: no images are deleted and nothing is saved.
            delCode ?: return
            val context = LibConfig.getContext().applicationContext
            ImageSaveUtil.deleteLocalImages(context, delCode)
            setHouseInData(delCode, infoBean)
        }

        // 更新某个子项的照片
        @Synchronized
        fun updateItemImage(delCode: Long?, roomId: Long?, itemBean: HouseRoomSpiltInfoBean.ItemBean?) {
            delCode ?: return
            roomId ?: return
            itemBean ?: return
            // If nothing is stored for this code, the update is dropped and nothing is written.
            val data = getHouseInData(delCode) ?: return
            data.roomInfos?.forEach {
                if (it.roomId == roomId) {
                    // An entry matches only by localUrl. With no match, find returns null and
                    // remove(null) removes nothing, so the bean is simply appended. With a match,
                    // the old entry is removed and the new one goes to the end, so list order
                    // shifts.
                    val item = it.items.find { it1 -> it1.localUrl == itemBean.localUrl }
                    it.items.remove(item)
                    it.items.add(itemBean)
                }
            }
            data.extRoomInfos?.forEach {
                if (it.roomId == roomId) {
                    val item = it.items.find { it1 -> it1.localUrl == itemBean.localUrl }
                    it.items.remove(item)
                    it.items.add(itemBean)
                }
            }
            // The whole bean is serialized again, not just the changed room.
            setHouseInData(delCode, data)
        }

        // 更新步骤相关的照片
        @Synchronized
        fun updateStepImage(
            delCode: Long?,
            roomId: Long?,
            imageBean: HouseRoomSpiltInfoBean.ImageBean?
        ) {
            delCode ?: return
            roomId ?: return
            imageBean ?: return
            val data = getHouseInData(delCode) ?: return
            data.roomInfos?.forEach {
                if (it.roomId == roomId) {
                    // Uses the same localUrl match and append-at-end rule as updateItemImage,
                    // applied to the step images list.
                    val item = it.images.find { it1 -> it1.localUrl == imageBean.localUrl }
                    it.images.remove(item)
                    it.images.add(imageBean)
                }
            }
            data.extRoomInfos?.forEach {
                if (it.roomId == roomId) {
                    val item = it.images.find { it1 -> it1.localUrl == imageBean.localUrl }
                    it.images.remove(item)
                    it.images.add(imageBean)
                }
            }
            setHouseInData(delCode, data)
        }

        // 原始数据
        @Synchronized
        fun setHouseInData(
            delCode: Long,
            infoBean: HouseRoomSpiltInfoBean
        ) {
            // Overwrites any JSON already saved under this code.
            houseInDataSPManager.save(delCode.toString(), Gson().toJson(infoBean))
        }

        fun getHouseInData(delCode: Long): HouseRoomSpiltInfoBean? {
            val infoStr = houseInDataSPManager.getString(delCode.toString(), "")
            // The default is an empty string, so a missing key and an empty saved value both come
            // back as null.
            if (infoStr.isEmpty()) {
                return null
            }
            return Gson().fromJson(infoStr, HouseRoomSpiltInfoBean::class.java)
        }

        // 采集状态
        fun setCollectStatus(
            delCode: Long,
            statusJson: String
        ) {
            houseInStatusSPManager.save(delCode.toString(), statusJson)
        }

        fun getCollectStatus(delCode: Long): String? {
            // Passes null as the default, so callers must handle a missing status.
            return houseInStatusSPManager.getString(delCode.toString(), null)
        }
    }

}
