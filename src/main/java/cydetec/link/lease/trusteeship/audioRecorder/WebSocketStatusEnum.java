/*
 * Gives each connection status the int code the service puts in its broadcast extra, and turns a
 * code back into its status.
 */
package cydetec.link.lease.trusteeship.audioRecorder;

public class WebSocketStatusEnum {
    public enum Enum {
        CONNECT(1),
        DISCONNECT(2),
        ERROR(3),
        TIME_OUT(4),
        PAUSE(5);

        private final int value;

        Enum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans the constants one by one; a code with no match, such as 0 or 6, throws
         * IllegalArgumentException.
         */
        public static Enum fromValue(int value) {
            for (Enum status : Enum.values()) {
                if (status.value == value) {
                    return status;
                }
            }
            throw new IllegalArgumentException("Unknown " + value);
        }
    }
}
