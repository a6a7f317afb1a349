/*
 * Survey photos grouped by position. Each group carries its kind, its room code and use, and image
 * entries with a primary flag and a type.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseSurveyBean {

    public List<SurveyItem> list;

    public static class SurveyItem {

        public int childType;

        public String name;

        public List<SurveyImageBean> imageList;

        public String delCode;

        /**主配图是否可改标*/
        public boolean canPrimary;

        /**真实类型，1为房间  2公区*/
        public int positionKey;

        public static class SurveyImageBean {

            public int primaryFlag;

            public String url;

            public int type;

            /**
             * Creates a non-primary image with primaryFlag 0 and type 1.
             */
            public SurveyImageBean(String url) {
                this.url = url;
                primaryFlag = 0;
                type = 1;
            }

            /**
             * Works like the one-argument form but lets the caller set primaryFlag; type is still
             * fixed at 1.
             */
            public SurveyImageBean(String url, int primaryFlag) {
                this.url = url;
                this.primaryFlag = primaryFlag;
                type = 1;
            }
        }

        /**
         * 房间code 公区为空
         */
        public String roomCode;

        /**
         * 房间用途
         */
        public String roomUse;
    }
}
