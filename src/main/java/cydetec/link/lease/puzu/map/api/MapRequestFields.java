/*
 * Collects the string keys and values used in map requests: query and body field names, search and
 * bubble type values, map bounds keys and commute parameters. Several constants share a value,
 * such as SEARCH_RESBLOCK_TYPE and TYPE_RESBLOCK, SEARCH_LINE_TYPE and TYPE_SUBWAY_LINE, or
 * SEARCH_DISTRICT_TYPE and TYPE_DISTRICT, so a string compare cannot tell which constant produced
 * it.
 */
package cydetec.link.lease.puzu.map.api;

public class MapRequestFields {

    /**
     * Field names for the map view size.
     */
    public static final String HEIGHT = "height";
    public static final String WIDTH = "width";
    /**
     * Values naming the kind of a search result, from residential block to brand.
     */
    public static final String SEARCH_RESBLOCK_TYPE = "resblock";
    public static final String SEARCH_BIZCIRCLE_TYPE = "bizcircle";
    public static final String SEARCH_SHOP_TYPE = "shop";
    public static final String SEARCH_LINE_TYPE = "line";
    public static final String SEARCH_STATION_TYPE = "station";
    public static final String SEARCH_POI_TYPE = "poi";
    public static final String SEARCH_DISTRICT_TYPE = "district";
    public static final String SEARCH_CITY_TYPE = "city";
    public static final String SEARCH_BRAND_TYPE = "brand";
    public static final String GROUP_TYPE = "groupType";
    /**
     * Key for the bubble display mode; the three constants after it are its values.
     */
    public static final String BUBBLE_TYPE = "bubbleType";
    public static final String BUBBLE_TYPE_PRICE = "price";
    public static final String BUBBLE_TYPE_COUNT = "count";
    public static final String BUBBLE_TYPE_ALL = "all";
    public static final String DEL_TYPE = "delType";
    public static final String FILTER_CONDITION = "condition";
    /**
     * These four keys carry the corners of the visible map box, matching the fields of LJMapBound.
     */
    public static final String MIN_LON = "minLongitude";
    public static final String MIN_LAT = "minLatitude";
    public static final String MAX_LON = "maxLongitude";
    public static final String MAX_LAT = "maxLatitude";
    /**
     * Type values for map areas and subway parts; some repeat the search type values above.
     */
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_BIZCIRCLE = "bizcircle";
    public static final String TYPE_SUBWAY_SEGMENT = "segment";
    public static final String TYPE_SUBWAY_LINE = "line";
    public static final String TYPE_SUBWAY_STATION = "station";
    public static final String TYPE_COMMUNITY = "community";
    public static final String TYPE_DISTRICT = "district";
    public static final String TYPE_SHOP = "shop";
    public static final String TYPE_CITY = "city";
    public static final String SUBWAY_LINE_ID = "subway_line_id";
    public static final String TYPE_BUILD = "build";
    public static final String TYPE_ID = "type_id";
    public static final String TYPE_LEVEL = "level";
    /**
     * Used by MapApiService as query parameter names.
     */
    public static final String USERID = "userId";
    public static final String CITY_ID = "cityId";
    /**
     * Keys for the commute search point, way and time.
     */
    public static final String COMMUTE_LAT = "commute_latitude";
    public static final String COMMUTE_LON = "commute_longitude";
    public static final String COMMUTE_WAY = "commute_way";
    public static final String COMMUTE_TIME = "commute_time";
    public static final String TYPE_RESBLOCK = "resblock";

}
