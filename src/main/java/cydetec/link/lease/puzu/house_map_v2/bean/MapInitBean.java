/*
 * Holds the map-initialization response: city, role, starting coordinates and level, group type,
 * and the two city-change flags. It also holds a LevelConfig of default, maximum and minimum map
 * levels for the district, business-circle and community layers.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

public class MapInitBean {
    public String cityName;
    public String cityId;
    public String role;
    public String lat;//：当前角色此城市的坐标
    public String lng;//：当前角色此城市的坐标
    public float level; //: 相对应角色的坐标对应的级别
    public String groupType;//: 室内/室外图  indoor:室內图  bustop:公交路线图  subway:地铁路线图 ,
    public boolean hasCityChange;//: 该用户是否有切换城市权限 ,
    public boolean multipleWorkCity;//: 切换城市后是否需要切换到有权限的城市（例如当地图在北京市，人员是上海和北京的角色，如切换到上海则得选择有哪些角色）
    public LevelConfig levelConfig;

    public static class LevelConfig {
        public float defaultDistrictLevel;
        public float defaultBizcircleLevel;
        public float defaultCommunityLevel;


        public float maxDistrictLevel;
        public float maxBizcircleLevel;

        public float minCircleLevel;


    }
}
