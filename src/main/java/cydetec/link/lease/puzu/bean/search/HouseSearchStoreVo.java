/*
 * Bundles two option lists, list and data, each typed with a different HouseKeyInfoVo nested
 * class.
 */
package cydetec.link.lease.puzu.bean.search;

import java.util.List;

import cydetec.link.lease.puzu.bean.HouseKeyInfoVo;

public class HouseSearchStoreVo {

	public List<HouseKeyInfoVo.CustomerOptions> list;
	public List<HouseKeyInfoVo.LeaseCustomerOptions> data;
}
