/*
 * Splits rooms into configured and unconfigured lists by code and name; the configured count is
 * held as a string.
 */
package cydetec.link.lease.trusteeship.bean;

import java.util.List;

public class HouseconfigDoneBean {

    public String configDoneCount;
    public List<RoomStatus> configDone;
    public List<RoomStatus> notConfigDone;

    public static class RoomStatus {
        public String roomCode;
        public String roomName;
    }


}
