/*
 * Callback that receives a page of house list items as a ListVo of HouseListVo.
 */
package cydetec.link.lease.house.listener;

import com.cydetec.lease.common.model.ListVo;

import cydetec.link.lease.house.bean.HouseListVo;

public interface HouseFoucsListGuideViewListener {
    void onHouseFoucsListGuideViewListener(ListVo<HouseListVo> listVo);
}
