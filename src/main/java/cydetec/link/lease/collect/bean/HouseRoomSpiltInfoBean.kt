/*
 * Models room-splitting data: a top-level record of rooms, plus nested types for each room's
 * furnishings, shooting requirements, captured items and images. ImageBean and ItemBean hold media
 * paths that begin as local files and are later replaced by network URLs, and their setters delete
 * the earlier local file when that happens. RoomInfo mixes configuration with mutable page state.
 */
package cydetec.link.lease.collect.bean

import java.io.File

//房间拆分信息
data class HouseRoomSpiltInfoBean(
    val delCode: Long? = null,
    val cityCode: String? = null,
    val roomInfos: List<RoomInfo>? = null,
    val extRoomInfos: List<RoomInfo>? = null,
    var vRecStartTime: Long? = null,
    var vRecEndTime: Long? = null,
    var displayRoomInfos: MutableList<RoomInfo>? = null, //主次卧分割需展示的房间列表
) {
    /**
     * The constructor's imageUrl sets the backing field directly, so the setter's cleanup runs
     * only on later assignments.
     */
    class ImageBean(var gatherType: Long?, imageUrl: String?, var localUrl: String?) {

        //网络图片url
        var imageUrl: String? = imageUrl
            set(value) {
                if (
                    !this.imageUrl.isNullOrEmpty()
                    && !this.imageUrl!!.startsWith("http")
                ) {
                    //表示是从本地图片地址迁移到网络地址
                    //删除本地存储的资源文件
                    try {
                        // deleteRecursively also removes a whole directory tree if the path names
                        // one.
                        File(this.imageUrl!!).deleteRecursively()
                    } catch (e: Exception) {
                        // A failed delete is only printed, so the assignment below still happens.
                        e.printStackTrace()
                    }
                }
                field = value
            }
    }

    /**
     * localUrl is the only non-null field; imageUrl and mediaUrl follow the same local-to-network
     * cleanup as ImageBean.
     */
    class ItemBean(
        var furnishType: Int? = null,//细项家具家电标识
        var furnishName: String? = null,//细项名
        var localUrl: String,
        imageUrl: String? = null,
        mediaUrl: String? = null,
        var levelType: Int? = null,//细项维修标注等级：0-正常，1-轻微维修，2-严重维修
        var levelName: String? = null//细项维修标注描述
    ) {

        //网络图片url
        var imageUrl: String? = imageUrl
            set(value) {
                if (
                    !this.imageUrl.isNullOrEmpty()
                    && !this.imageUrl!!.startsWith("http")
                ) {
                    //表示是从本地图片地址迁移到网络地址
                    //删除本地存储的资源文件
                    try {
                        File(this.imageUrl!!).deleteRecursively()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                field = value
            }

        //网络视频
        var mediaUrl: String? = mediaUrl
            set(value) {
                // Same rule as imageUrl but checked on its own, so a stale video file is removed
                // even when the image path is unchanged.
                if (
                    !this.mediaUrl.isNullOrEmpty()
                    && !this.mediaUrl!!.startsWith("http")
                ) {
                    //表示是从本地图片地址迁移到网络地址
                    //删除本地存储的资源文件
                    try {
                        File(this.mediaUrl!!).deleteRecursively()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                field = value
            }
    }

    /**
     * Equality, hashCode and copy include the mutable page-state fields; copy is shallow, so a
     * copied RoomInfo shares the same items, images and multiChildRoom lists.
     */
    data class RoomInfo(
        var roomId: Long? = null, //房间id
        val roomType: Int? = null, //房间类型
        val roomTypeDesc: String? = null, //房间类型描述
        val roomName: String? = null, //房间名称
        val configFurnishes: List<ConfigFurnish>? = null, //需要拍摄照片的房间家具家电
        val diagonalConfig: ShootConfig? = null, //对角照拍摄要求配置
        val surroundConfig: ShootConfig? = null, //环视拍摄要求配置
        val detailConfig: ShootConfig? = null, //细节拍摄要求配置
        var hasShootCompleted: Boolean = false, //该房间下的必拍照片是否填写完成(进行次卧优化合并时使用)

        val configs: List<ShootConfig.Configs>? = null, //拍摄要求配置
        //具体房间展示的房间数据
        val multiChildRoom: MutableList<RoomInfo> = mutableListOf(), //需要展示的多个房间(仅显示在页面)
        var items: MutableList<ItemBean> = mutableListOf(), //图片集（本地存储及页面显示）
        var images: MutableList<ImageBean> = mutableListOf(), //图片集（本地存储及页面显示）
    ) {
        data class ConfigFurnish(
            val furnishType: Int? = null, //家具家电标识
            val furnishName: String? = null, //家具家电名称
            val furnishIcon: String? = null  //家具家电图标
        )

        data class ShootConfig(
            val needShooting: Boolean? = null, //是否需要拍摄
            val needPicCount: Int? = null, //需要拍摄的图片数量
            val configs: List<Configs>? = null, //拍摄要求配置
        ) {
            data class Configs(
                val imageUrl: String? = null, //拍摄要求所需示例图
                val toasts: String? = null  //拍摄要求
            )
        }

        /**
         * Codes are sparse (1 to 6, then 98 and 99), and desc is not unique: SECONDARY_ROOM and
         * OPTIMIZED_ROOM both show "次卧", so only code tells them apart.
         */
        enum class RoomType(val code: Int, val desc: String) {
            MASTER_ROOM(1, "主卧"), //主卧
            SECONDARY_ROOM(2, "次卧"), //次卧
            OPTIMIZED_ROOM(3, "次卧"), //优化房间
            LIVING_ROOM(4, "客厅"), //客厅
            KITCHEN(5, "厨房"), //厨房
            BATHROOM(6, "卫生间"), //卫生间
            FLAW(98, "瑕疵"), //瑕疵
            OTHER(99, "其他"), //其他
        }
    }
}
