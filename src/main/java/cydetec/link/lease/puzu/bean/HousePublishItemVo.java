/*
 * List of publish entries for a house; each PublishItem records who published (owner, showing
 * agent or business district), their id and name, the time window, a forbidden-time id, an edit
 * permission flag and a note.
 */
package cydetec.link.lease.puzu.bean;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.List;

/**
 * @describe 发布
 */

public class HousePublishItemVo {

    public List<PublishItem> list;

    /**
     * Serializable, so a single item can be passed on by itself, as HousePublishVo does.
     */
    public static class PublishItem implements Serializable {

        /**
         * Allowed values of publisherType: 1, 2 and 3.
         */
        public static final int PROPRIETOR = 1;//房主
        public static final int AGENT = 2;//带看经纪人
        public static final int BUSINESS_DISTRICT = 3;//公盘经纪人即商圈

        /**
         * @describe 发布项类型
         */
        @Type
        public int publisherType;

        /**
         * Source-only marker for publisherType; it is not checked at compile time or at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @Target(ElementType.FIELD)
        @interface Type {
        }

        /**
         * @describe 代理人ucid
         */
        public String publisherUcid;
        /**
         * @describe 姓名
         */
        public String publisherName;
        /**
         * @describe 时间
         */
        public String startTime;
        /**
         * Closes the window that startTime opens; both are plain strings, so no ordering between
         * them is enforced here.
         */
        public  String endTime;
        public String dateStr;
        /**
         * @describe 发布禁止时间id 用来筛选禁止时间，0是表示没有时禁止时间
         */
        public String visitTimeId;
        /**
         * 是否有编辑或者删除时间的权限
         */
        public boolean editPermission;

        /**
         * @describe 备注
         */
        public String notice;

        
    }
}
