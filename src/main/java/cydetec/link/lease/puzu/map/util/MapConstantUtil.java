/*
 * Holds shared constants for the rental map: overlay colors, bound and animation settings, storage
 * and intent keys, and filter item type codes, plus two mutable statics, the circle radius and the
 * map role, that any class can change.
 */
package cydetec.link.lease.puzu.map.util;

/**
 * 地图租赁静态变量
 */

public class MapConstantUtil {

    /**
     * 地图配置
     **/
    public static int MAP_CIRCLE_RADIUS = 1200;
    // 1. 绘制围栏的颜色
    public static final int LINK_CIRCLE_FILL_COLOR = 0x1A03BF6D;
    /**
     * Android ARGB ints: the link pair and the alliance pair each share one RGB value and differ
     * only in the alpha byte, the first of each pair being the more transparent.
     */
    public static final int LINK_CIRCLE_STROKE_COLOR = 0x5203BF6D;
    public static final int ALLIANCE_STROKE_COLOR = 0x190984F9;
    public static final int ALLIANCE_CIRCLE_STROKE_COLOR = 0x510984F9;

    // 2. 地图范围范围的边界扩大倍数
    public static final int DEFAULT_BOUND_MULTIPLE = 1;

    /**
     * In milliseconds; AnimateUtil uses it whole for hiding the title bar and halved, 100, for
     * showing it and lifting the menu.
     */
    public static final int DEFAULT_ANIMATION_DURATIONS = 200;

    public final static String KEY = "lease_map_house_search_history_";
    public final static String TYPE = "lease_map_house";
    public final static String CITY_ID = "cityId";

    // 搜索训结果最大点位数量
    public final static int MAX_POI_CACHE_NUM = 160;

    public static final String REQUEST_MAP = "requestMap"; //租房传给三方请求默认地图类型的key

    /**
     * 地图角色
     */
    public static String MAP_ROLE = "";


    public static final String SUG_DATA_INFO = "sug_data_info"; //存储3d地图查询的数据

    // 筛选条件Item 选择类型: 弹框、index
    public static final int MAP_FILTER_SELECT_ITEM_TYPE = 1;
    public static final int MAP_FILTER_INPUT_ITEM_TYPE = 0;

    // 筛选编号
    public static final int REQUEST_CODE = 0x99;

    public static final String TITLE_STATE = "more_tab_status";
    public static final String MORE_BACK_DATE = "more_back_data";
    public static final String COMMUNITY_ID = "community_id";
    public static final String COMMUNITY_NAME = "community_name";

    public static final int MAP_SUGGGEST_SEARCH_RESULTCODE = 30;

    //筛选 条件 栏 Item 类型
    public final static String FILTER_ITEM_SELECT_RADIO_TYPE = "radio";
    public final static String FILTER_ITEM_SELECT_CHECKBOX_TYPE = "checkbox";

    public static final String CONDITION = "condition";
    public static final String MORE_DATA = "data";
}
