/*
 * Holds the sort options from getHouseOrderConfig: a default value plus entries of key, name,
 * value and a selected flag.
 */
package cydetec.link.lease.apartment.bean;

import java.util.List;

public class ApartmentHouseSortConfig {

    public String defaultValue;
    public List<Config> list;

    public static class Config {
        public String key;
        public String name;
        public String value;
        public boolean isSelected;

    }

}
