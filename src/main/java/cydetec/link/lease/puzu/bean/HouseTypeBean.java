/*
 * Serializable house layout holding the room, living-room, kitchen and toilet counts as strings,
 * with getters and setters for each.
 */
package cydetec.link.lease.puzu.bean;

import java.io.Serializable;

public class HouseTypeBean implements Serializable {
    /**
     * Defaults give "1" room and "0" of the others, so a bean made with the no-arg constructor
     * reads as one room.
     */
    private String roomString = "1";
    private String livingString = "0";
    private String kitchenString = "0";
    private String toiletString = "0";

    /**
     * Keeps the field defaults.
     */
    public HouseTypeBean(){

    }

    /**
     * Replaces all four defaults with the arguments as given, with no check, so null or
     * non-numeric text is stored unchanged.
     */
    public HouseTypeBean(String room,String living,String kitchen,String toilet){
        roomString = room;
        livingString = living;
        kitchenString = kitchen;
        toiletString = toilet;
    }

    public String getRoomString() {
        return roomString;
    }

    public void setRoomString(String roomString) {
        this.roomString = roomString;
    }

    public String getLivingString() {
        return livingString;
    }

    public void setLivingString(String livingString) {
        this.livingString = livingString;
    }

    public String getKitchenString() {
        return kitchenString;
    }

    public void setKitchenString(String kitchenString) {
        this.kitchenString = kitchenString;
    }

    public String getToiletString() {
        return toiletString;
    }

    public void setToiletString(String toiletString) {
        this.toiletString = toiletString;
    }
}
