/*
 * Turns a room split result into a house condition record, copying each room and its configured
 * furnishings into RoomInfoItem and FurnishItem lists. Every field defaults to null except
 * roomInfos, which starts as an empty mutable list. vRecStartTime and vRecEndTime are vars and can
 * be changed after construction.
 */
package cydetec.link.lease.collect.bean

/**
 * @desc 房源基本情况信息
 */
data class HouseConditionInfoBean(
    val delCode: Long? = null,
    val cityCode: String? = null,
    val failReason: String? = null,
    val requestInterval: Int? = null,
    val roomInfos: MutableList<RoomInfoItem>? = mutableListOf(),
    var vRecStartTime: Long? = null,
    var vRecEndTime: Long? = null
) {
    companion object {
        /**
         * 由房间拆分信息组装房源情况：普通房间和扩展房间各生成一个 RoomInfoItem，末尾再追加一个“其他”房间。
         */
        fun buildFromHouseSplitInfo(splitInfo: HouseRoomSpiltInfoBean): HouseConditionInfoBean {
            // Result order is all roomInfos entries in source order, then all extRoomInfos
            // entries, then the 其他 room. For example, two rooms and one extension room give four
            // items.
            val roomInfoItems = mutableListOf<RoomInfoItem>()
            // A null roomInfos list is skipped and does not cause an error.
            splitInfo.roomInfos?.forEach {
                val roomId = it.roomId
                val roomType = it.roomType
                val roomTypeDesc = it.roomTypeDesc
                val roomName = it.roomName
                // Existing furniture goes into itemConfigs.
                val furnishCachedList: MutableList<FurnishItem> = mutableListOf()
                // A null configFurnishes gives an empty itemConfigs list, not null.
                it.configFurnishes?.forEach { configFurnishes ->
                    val furnishType = configFurnishes.furnishType
                    // Only furnishType and furnishName are taken from the source entry, and each
                    // copied furnishing gets level 0.
                    val furnishName = configFurnishes.furnishName
                    furnishCachedList.add(
                        FurnishItem(
                            level = 0,
                            furnishType = furnishType,
                            furnishName = furnishName
                        )
                    )
                }
                // Room id, type, type description and name are copied as they are, so a null
                // source value stays null.
                roomInfoItems.add(
                    RoomInfoItem(
                        roomId, roomType, roomTypeDesc, roomName,
                        itemConfigs = furnishCachedList
                    )
                )
            }
            // Extension rooms are copied the same way as regular rooms. A null configFurnishes
            // here also gives an empty list.
            splitInfo.extRoomInfos?.forEach {
                val roomId = it.roomId
                val roomType = it.roomType
                val roomTypeDesc = it.roomTypeDesc
                val roomName = it.roomName
                val furnishCachedList: MutableList<FurnishItem> = mutableListOf()
                it.configFurnishes?.forEach { configFurnishes ->
                    val furnishType = configFurnishes.furnishType
                    val furnishName = configFurnishes.furnishName
                    furnishCachedList.add(
                        FurnishItem(
                            level = 0,
                            furnishType = furnishType,
                            furnishName = furnishName
                        )
                    )
                }
                roomInfoItems.add(
                    RoomInfoItem(
                        roomId, roomType, roomTypeDesc, roomName,
                        itemConfigs = furnishCachedList
                    )
                )
            }
            // Always appended, even when both source lists are null, so at least one room exists.
            // Its itemConfigs is null, unlike the other rooms' lists.
            roomInfoItems.add(
                RoomInfoItem(
                    roomId = -1,
                    roomType = 99,
                    roomTypeDesc = ""
                    , roomName = "其他",
                    itemConfigs = null
                )
            )
            // delCode and cityCode come straight from the split info. vRecStartTime is set to the
            // current wall-clock time in milliseconds. failReason, requestInterval and vRecEndTime
            // stay null.
            return HouseConditionInfoBean(
                delCode = splitInfo.delCode,
                cityCode = splitInfo.cityCode,
                roomInfos = roomInfoItems,
                vRecStartTime = System.currentTimeMillis()
            )
        }
    }
}
