/*
 * Callback for split-room data: a load failure, the loaded bean, or the room currently selected
 * with its index.
 */
package cydetec.link.lease.collect.listener

import cydetec.link.lease.collect.bean.HouseRoomSpiltInfoBean

interface HouseSpiltRoomInfoListener {
    fun onError()
    fun onSpiltRoomInfo(roomSpiltInfoBean: HouseRoomSpiltInfoBean)
    fun onCurrentSelectedRoom(roomInfo: HouseRoomSpiltInfoBean.RoomInfo,currentIndex:Int)
}
