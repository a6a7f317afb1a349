/*
 * Keeps one house condition record per delCode as a JSON string in a named key-value store, using
 * the delCode's decimal text as the key. Every mutator runs the same read-modify-write cycle:
 * getHouseInVideoData parses the whole bean, the method changes it in memory, and
 * setHouseInVideoData serializes and saves it back. initHouseVideoData must run first for a
 * delCode, because mutators return silently when no record exists or when delCode or roomId is
 * null. All methods are @Synchronized on the companion and share one lock, so these cycles do not
 * interleave within the process.
 */
package cydetec.link.lease.collect.utils

import com.google.gson.Gson
import com.cydetec.lease.common.util.storage.SPManager
import cydetec.link.lease.collect.bean.FurnishItem
import cydetec.link.lease.collect.bean.HouseConditionInfoBean
import cydetec.link.lease.collect.bean.MediaItem
import cydetec.link.lease.collect.bean.MediaType
import cydetec.link.lease.collect.bean.RoomCollectStatus
import cydetec.link.lease.collect.bean.RoomInfoItem

class OfflineVideoDataUtil {
    companion object {
        private const val VIDEO_DATA_SP_NAME = "house_in_video_collect_data"
        /**
         * Store handle obtained on first use and reused by every method.
         */
        private val houseInVideoDataSPManager by lazy<SPManager> { SPManager.getInstance(VIDEO_DATA_SP_NAME) }

        /**
         * Overwrites any record already saved under this delCode.
         */
        fun initHouseVideoData(delCode: Long?, infoBean: HouseConditionInfoBean) {
            if (delCode == null) return
            setHouseInVideoData(delCode, infoBean)
        }

        @Synchronized
        fun updateStartTime(delCode: Long?, startTime: Long) {
            if (delCode == null) return
            // Returns without effect when nothing is stored for delCode, so times are only kept
            // after initHouseVideoData.
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            houseInVideoData.vRecStartTime = startTime
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Synchronized
        fun updateEndTime(delCode: Long?, endTime: Long) {
            if (delCode == null) return
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            houseInVideoData.vRecEndTime = endTime
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Synchronized
        fun getRoomFinishStatus(delCode: Long?, roomId: Long?): Boolean {
            if (delCode == null) return false
            if (roomId == null) return false
            val houseInVideoData = getHouseInVideoData(delCode)
            // Any missing link (no record, no room list, no matching room) reads as not finished.
            val roomInfos = houseInVideoData?.roomInfos ?: return false
            val roomData = roomInfos.find { it.roomId == roomId } ?: return false
            // finishTag is nullable, and null counts as false.
            return roomData.finishTag == true
        }

        /**
         * 房间拍摄状态更新
         *
         * @param collectStatus RoomCollectStatus.VIDEO_COMPLETED 完成
         */
        @Synchronized
        fun updateRoomFinishStatus(delCode: Long?, roomId: Long?, collectStatus: RoomCollectStatus) {
            if (delCode == null) return
            if (roomId == null) return
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            // Every room whose roomId matches is updated, not just the first.
            houseInVideoData.roomInfos?.forEach { item ->
                if (item.roomId == roomId) {
                    item.collectStatus = collectStatus
                    // finishTag is only ever set to true here. Moving a room to another status
                    // leaves an earlier true in place, and only removeMediaItem clears it.
                    if (collectStatus == RoomCollectStatus.VIDEO_COMPLETED) {
                        item.finishTag = true
                    }
                }
            }
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Deprecated(message = "使用updateMediaItem")
        @Synchronized
        fun addMediaItem(delCode: Long?, roomId: Long?, mediaItem: MediaItem) {
            if (delCode == null) return
            if (roomId == null) return
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            // Appends without checking localPath, so calling twice with the same item stores it
            // twice. updateMediaItem replaces by path instead.
            houseInVideoData.roomInfos?.forEach { item ->
                if (item.roomId == roomId) {
                    // An item whose mediaType matches neither IMAGE nor VIDEO value is not stored,
                    // and a null list skips the add as well.
                    if (mediaItem.mediaType == MediaType.IMAGE.value) item.imageInfos?.add(mediaItem)
                    if (mediaItem.mediaType == MediaType.VIDEO.value) item.videoInfos?.add(mediaItem)
                }
            }
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Synchronized
        fun removeMediaItem(delCode: Long?, roomId: Long?, mediaItem: MediaItem) {
            if (delCode == null) return
            if (roomId == null) return
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            houseInVideoData.roomInfos?.forEach { item ->
                if (item.roomId == roomId) {
                    if (mediaItem.mediaType == MediaType.IMAGE.value) {
                        // Items are matched by localPath, and only the first match is removed.
                        item.imageInfos?.find { it.localPath == mediaItem.localPath }?.let {
                            item.imageInfos?.remove(it)
                        }
                    }
                    if (mediaItem.mediaType == MediaType.VIDEO.value) {
                        item.videoInfos?.find { it.localPath == mediaItem.localPath }?.let {
                            item.videoInfos?.remove(it)
                        }
                    }
                }
                // This runs for every room in the record, not only roomId. Removing the last video
                // of room 5 clears room 5's finishTag, and room 7, if it has no videos, is reset
                // to false too.
                if (item.videoInfos.isNullOrEmpty()) item.finishTag = false
            }
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Synchronized
        fun updateMediaItem(delCode: Long?, roomId: Long?, mediaItem: MediaItem) {
            if (delCode == null) return
            if (roomId == null) return
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            houseInVideoData.roomInfos?.forEach { item ->
                if (item.roomId == roomId) {
                    // Upsert keyed by localPath. For images [a, b, c], updating b gives [a, c, b],
                    // so the updated item moves to the end.
                    if (mediaItem.mediaType == MediaType.IMAGE.value) {
                        item.imageInfos?.find { it.localPath == mediaItem.localPath }?.let {
                            item.imageInfos?.remove(it)
                        }
                        item.imageInfos?.add(mediaItem)
                    }
                    if (mediaItem.mediaType == MediaType.VIDEO.value) {
                        item.videoInfos?.find { it.localPath == mediaItem.localPath }?.let {
                            item.videoInfos?.remove(it)
                        }
                        item.videoInfos?.add(mediaItem)
                    }
                }
            }
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Synchronized
        fun removeConfigItem(delCode: Long?, roomId: Long?, furnishItem: FurnishItem) {
            if (delCode == null) return
            if (roomId == null) return
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            houseInVideoData.roomInfos?.forEach { item ->
                if (item.roomId == roomId) {
                    // Config items are keyed by furnishType, and only the first item with that
                    // type is removed.
                    item.itemConfigs?.find { it.furnishType == furnishItem.furnishType }
                        ?.let { item.itemConfigs?.remove(it) }
                }
            }
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Synchronized
        fun updateConfigItem(delCode: Long?, roomId: Long?, furnishItem: FurnishItem) {
            if (delCode == null) return
            if (roomId == null) return
            val houseInVideoData = getHouseInVideoData(delCode) ?: return
            houseInVideoData.roomInfos?.forEach { item ->
                if (item.roomId == roomId) {
                    // Same upsert as updateMediaItem, with furnishType as the key. The replaced
                    // item ends up last in itemConfigs.
                    item.itemConfigs?.find { it.furnishType == furnishItem.furnishType }
                        ?.let { item.itemConfigs?.remove(it) }
                    item.itemConfigs?.add(furnishItem)
                }
            }
            setHouseInVideoData(delCode, houseInVideoData)
        }

        @Synchronized
        private fun setHouseInVideoData(delCode: Long, infoBean: HouseConditionInfoBean) {
            // Serializes the whole bean on every change. For example, delCode 1024 is stored under
            // the key "1024".
            houseInVideoDataSPManager.save(delCode.toString(), Gson().toJson(infoBean))
        }

        @Synchronized
        fun getHouseInVideoData(delCode: Long?): HouseConditionInfoBean? {
            if (delCode == null) return null
            val jsonString = houseInVideoDataSPManager.getString(delCode.toString(), "")
            // The default value of the read is treated as no record.
            if (jsonString.isEmpty()) return null
            // Each call parses into a new bean. Changes a caller makes to it are not stored unless
            // they go through setHouseInVideoData.
            return Gson().fromJson(jsonString, HouseConditionInfoBean::class.java)
        }

        @Synchronized
        fun deleteFile(delCode: Long?) {
            if (delCode == null) return
            // After this, every mutator does nothing for delCode until initHouseVideoData saves a
            // record again.
            houseInVideoDataSPManager.delete(delCode.toString())
        }
    }
}
