/*
 * Parsed settings for the operations popup. Top-level flags decide whether and how it shows,
 * eventInfo carries the exposure and click event ids, and materials holds content entries with an
 * image, messages and button links.
 */
package cydetec.link.lease.puzu.bean;

import java.util.List;

/**
 * 运营弹窗配置：displayForm 为 1 且 isTargeted 时才弹出，只读取第一条物料。
 * taskType：1 待考试，3 提示；exam_state：1 未考试，2 考试未通过，4 已通过。
 */
public class OperationConfigVo {
    public int displayForm;
    public boolean isTargeted;
    public boolean needCountdown;
    /** 倒计时秒数 */
    public int countdownTime;
    public EventInfo eventInfo;
    public List<MaterialsBean> materials;

    public static class EventInfo {
        /**
         * The event ids sit one level down: they are read through eventInfo, then app, then
         * exposure or click, and any step may be null.
         */
        public AppEvent app;
    }

    public static class AppEvent {
        /** 曝光事件id */
        public String exposure;
        /** 点击事件id */
        public String click;
    }

    public static class MaterialsBean {
        public int taskId;
        public int taskType;
        public int exam_state;
        public String initMessage;
        public String failMessage;
        public SectionConfig sectionConfig;
        public ChannelConfig channelConfig;
    }

    public static class SectionConfig {
        public String imageURL;
    }

    public static class ChannelConfig {
        public String buttonMessage;
        public String buttonURL;
        public String redirectURL;
    }
}
