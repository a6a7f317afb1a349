package com.example.videocollectlib.camera

/**
 *  @description: 配置参数
 **/
interface ICameraConfig {
    /** 图片配置文件集合接口 */
    interface IBuilder {
        /**
         * 构建当前[ICameraConfig]接口实例，用于保存图片配置信息
         *
         * @return                  返回一个穿透当前接口的自身
         */
        fun build(): ICameraConfig
    }
}
