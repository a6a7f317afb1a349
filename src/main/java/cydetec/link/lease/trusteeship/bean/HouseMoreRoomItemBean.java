/*
 * Room lists for a house, split into bedrooms and halls or kitchens, plus four booleans for the
 * config-done and start-config states and their buttons.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseMoreRoomItemBean {

    public boolean configDone;

    public boolean configDoneBtn;

    public boolean startConfig;

    public boolean startConfigBtn;

    public List<Room> bedroom;              //卧室

    public List<Room> hallkitchen;              //厅/厨

    /**
     * Every room field is a string, including the area and the balcony and bathroom flag pairs.
     */
    public static class Room {


        public String facilityInfo;


        public String orientation;


        public String roomArea;


        public String roomCode;


        public String roomName;


        public String roomStatus;


        public String roomStatusEnum;

        public String singleBalconyFlag;

        public String singleBalconyFlagNew;

        public String singleBathroomFlag;

        public String singleBathroomFlagNew;

    }
}
