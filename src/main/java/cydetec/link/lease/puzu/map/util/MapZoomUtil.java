/*
 * Maps between map zoom levels and the grouping types "district", "bizcircle" and "community", for
 * the regular, commute and subway map modes. Fixed constants set where each band starts and how
 * far a click on an item of a type zooms in. The static methods turn a level into a group type, a
 * type into a target level, or a level into a level inside the next band. Six non-final level
 * fields are static state shared by all callers; setConfigLevel fills them, three getters read
 * them back, and they hold 0 until that call.
 */
package cydetec.link.lease.puzu.map.util;

import cydetec.link.lease.puzu.house_map_v2.bean.MapInitBean;

public class MapZoomUtil {
    //默认地图第二级别
    public static final float DEFAULT_MAP_LEVEL = 12;

    //区域级别
    public static final float DISTRICT_LEVEL = 8;
    //区域点击后缩放级别
    public static final float DISTRICT_CLICK_LEVEL = 12;

    //片区级别
    public static final float SEGMENT_LEVEL = 8;
    //片区点击后缩放级别
    public static final float SEGMENT_CLICK_LEVEL = 12;

    //商圈级别
    public static final float BIZCIRCLE_LEVEL = 14;
    //商圈点击后缩放级别
    public static final float BIZCIRCLE_CLICK_LEVEL = 15;

    //小区级别
    public static final float COMMUNITY_LEVEL = 17;
    //小区点击后缩放级别
    public static final float COMMUNITY_CLICK_LEVEL = 18;

    // 通勤
    //通勤商圈级别
    public static final float COMMUTE_BIZCIRCLE_LEVEL = 13;
    //通勤商圈点击后缩放级别
    public static final float COMMUTE_BIZCIRCLE_CLICK_LEVEL = 15;

    //通勤小区级别
    public static final float COMMUTE_COMMUNITY_LEVEL = 16;
    //通勤小区点击后缩放级别
    public static final float COMMUTE_COMMUNITY_CLICK_LEVEL = 17;


    // 从接口获取的缩放层级
    public static float maxDistrictLevel;
    public static float defaultDistrictLevel;
    public static float maxBizcircleLevel;
    public static float defaultBizcircleLevel;
    public static float defaultCommunityLevel;
    public static float minCircleLevel;

    //地铁
    public static final float STATION_LEVEL = 13;
    /**
     * Station clicks reuse the bizcircle click level, 15, and the subway community levels sit one
     * below the regular ones: 16 to show and 17 on click.
     */
    public static final float STATION_CLICK_LEVEL = BIZCIRCLE_CLICK_LEVEL;

    public static final float SUBWAY_COMMUNITY_LEVEL = COMMUNITY_LEVEL - 1;
    public static final float SUBWAY_COMMUNITY_CLICK_LEVEL = COMMUNITY_CLICK_LEVEL - 1;

    /**
     * Matches the exact string, and a null type throws NullPointerException from the String
     * switch; any type other than bizcircle and district, community included, gets 17.
     */
    public static float getLJCommuteClickZoomLevel(String curType) {
        switch (curType) {
            case "bizcircle":
                return COMMUTE_BIZCIRCLE_CLICK_LEVEL;
            case "district":
                return DISTRICT_CLICK_LEVEL;
            default:
                return COMMUTE_COMMUNITY_CLICK_LEVEL;
        }
    }

    /**
     * Example: station gives 15, community gives 17, and anything else falls back to the default
     * 12.
     */
    public static float getLJSubwayZommLevel(String curType) {
        switch (curType) {
            case "station":
                return STATION_CLICK_LEVEL;
            case "community":
                return SUBWAY_COMMUNITY_CLICK_LEVEL;
            default:
                return DEFAULT_MAP_LEVEL;
        }
    }

    /**
     * Returns the level at which a type starts to show rather than a click target: bizcircle 14,
     * community 17, and district or any other string 8.
     */
    public static float getLJSecondZoomLevel(String itemType) {
        switch (itemType) {
            case "bizcircle":
                return BIZCIRCLE_LEVEL;
            case "community":
                return COMMUNITY_LEVEL;

        }
        return DISTRICT_LEVEL;
    }

    /**
     * Click counterpart of getLJSecondZoomLevel; each type lands one or more levels past its show
     * level: bizcircle 15, community 18, otherwise 12.
     */
    public static float getLJSedClickZoomLevel(String itemType) {
        switch (itemType) {
            case "bizcircle":
                return BIZCIRCLE_CLICK_LEVEL;
            case "community":
                return COMMUNITY_CLICK_LEVEL;

        }
        return DISTRICT_CLICK_LEVEL;
    }

    /**
     * Zooms less far than getLJSedClickZoomLevel: bizcircle gives 14 and community gives 16, while
     * other types still get 12.
     */
    public static float getMapClickZoomLevel(String itemType) {
        switch (itemType) {
            case "bizcircle":
                return BIZCIRCLE_CLICK_LEVEL - 1;
            case "community":
                return COMMUNITY_CLICK_LEVEL - 2;

        }
        return DISTRICT_CLICK_LEVEL;
    }

    /**
     * 保存从接口获取到的层级对象
     */
    public static void setConfigLevel(MapInitBean.LevelConfig config) {
        // Config must be non-null. All six fields are overwritten, so a later call replaces every
        // earlier value rather than merging with it.
        maxDistrictLevel = config.maxDistrictLevel;
        defaultDistrictLevel = config.defaultDistrictLevel;
        maxBizcircleLevel = config.maxBizcircleLevel;
        defaultBizcircleLevel = config.defaultBizcircleLevel;
        defaultCommunityLevel = config.defaultCommunityLevel;
        minCircleLevel = config.minCircleLevel;
    }

    public static float getMaxBizCircleLevel() {
        return maxBizcircleLevel;
    }

    public static float getMaxDistrictLevel() {
        return maxDistrictLevel;
    }

    public static float getMinCircleLevel() {
        return minCircleLevel;
    }

    public static String getLJBubbleType(String subwayStation) {

        // The argument does not affect the result; every call yields the count bubble type.
        return "count";
    }

    /**
     * 获取分组的类型
     */
    public static String getMapGroupType(float level) {
        // Bands: 17 and up is community, 14 to just under 17 is bizcircle, and anything lower is
        // district. NaN also gives district, since every comparison with it is false. Example:
        // 16.5 gives bizcircle.
        if (level >= COMMUNITY_LEVEL) {
            return "community";
        } else if (level < COMMUNITY_LEVEL && level >= BIZCIRCLE_LEVEL) {
            return "bizcircle";
        }
        return "district";
    }

    public static String getMapNewGroupType(float level) {
        // Community covers 16 and above, and bizcircle covers 13 up to but not including 16.
        // Everything else returns district.
        if (level >= COMMUNITY_LEVEL - 1) {
            return "community";
        } else if (level >= BIZCIRCLE_LEVEL - 1 && level < COMMUNITY_LEVEL - 1) {
            return "bizcircle";
        }
        return "district";
    }

    /**
     * 本身及以下地图是可以创建分组聚合显示的
     */
    public static boolean isCanPaintGroupType(float level) {

        // False at the default level 12 and true from 14 upward.
        return level >= DEFAULT_MAP_LEVEL + 2;
    }

    public static String getLJCommuteGroupType(float level) {
        // Commute bands start lower than getMapGroupType's: 16 and up is community, 13 to under 16
        // is bizcircle, and below that is district.
        if (level >= COMMUTE_COMMUNITY_LEVEL) {
            return "community";
        } else if (level < COMMUTE_COMMUNITY_LEVEL && level >= COMMUTE_BIZCIRCLE_LEVEL) {
            return "bizcircle";
        }
        return "district";
    }

    public static float getLJCommuteNextLevel(float level) {
        // Returns a level inside the next commute band, so one jump changes the grouping: below 13
        // gives 15 (bizcircle), 13 to under 16 gives 17 (community), and 16 or more gives 0.
        if (level >= COMMUTE_COMMUNITY_LEVEL) {
            return 0;
        } else if (level < COMMUTE_COMMUNITY_LEVEL && level >= COMMUTE_BIZCIRCLE_LEVEL) {
            return COMMUTE_COMMUNITY_LEVEL + 1;
        }
        return COMMUTE_BIZCIRCLE_LEVEL + 2;
    }

    /**
     * 获取下一个分组的缩放层级，0表示当前缩放层级无分组
     */
    public static float getMapNextLevel(float level) {
        // Example: level 10 gives 15, which getMapGroupType reads as bizcircle, and 15 gives 18,
        // which it reads as community.
        if (level >= COMMUNITY_LEVEL) {
            return 0;
        } else if (level < COMMUNITY_LEVEL && level >= BIZCIRCLE_LEVEL) {
            return COMMUNITY_LEVEL + 1;
        }
        return BIZCIRCLE_LEVEL + 1;
    }
}
