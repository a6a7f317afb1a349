/*
 * Holds a list of time strings used as a publish condition.
 */
package cydetec.link.lease.puzu.bean;

import java.util.ArrayList;

public class HousePublishCondition {

    public ArrayList<String> time;
}
