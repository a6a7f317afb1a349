package cydetec.link.lease.puzu.contract.bean;

import java.io.Serializable;

/**
 * 人脸结果页面显示的数据
 */
public class FaceSdkBusinessModel implements Serializable {
    /**
     * 流程类型，支持 onDemand 按次模式， periodic 周期模式。
     */
    public String type;

    /**
     * business json (JSON.toJSONString()),每次请求需要变更 bizFlowNo
     */
    public String businessJson;

    /**
     * Static and Serializable on its own, because the outer model carries it only as the
     * businessJson string. Give every request a new bizFlowNo.
     */
    public static class BusinessJsonModel implements Serializable {
        // 订单号
        public String bizFlowNo;
        // 商户唯一编号
        public String bizCode;
        // 认证环境（在线模式), 固定使用 online
        public String authSource;
        // 实名与活体比较类型(跟随流程设置), 固定使用 REALNAME_LIVENESS
        public String comparisonType;
        // 活体检测类型(跟随流程设置), 固定使用 live_png_password_reflect
        public String livenessType;
        // 手机号(看流程是否需要)
        public String phone;
        // 证件号码
        public String certNo;
        // 用户名
        public String userName;
        // 包名，比如com.cloudwalk
        public String packageName;
    }
}
