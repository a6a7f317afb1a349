/*
 * Pairs a chosen work city with the hasSelectChange flag, so both travel together as one object.
 */
package cydetec.link.lease.puzu.house_map_v2.bean;

public class MapWorkCityChangeWrapBean {
    public MapWorkCityBean.WorkCityVo cityVo;
    public boolean hasSelectChange;

    public MapWorkCityChangeWrapBean(MapWorkCityBean.WorkCityVo cityVo, boolean hasSelectChange) {
        this.cityVo = cityVo;
        this.hasSelectChange = hasSelectChange;
    }
}
